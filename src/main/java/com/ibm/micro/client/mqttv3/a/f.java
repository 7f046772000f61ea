/*
 * Keeps the tokens of in-flight packets in one Hashtable. Entries are keyed by the packet's j() id
 * or, for the ping, connect and disconnect kinds, by the fixed token object itself. c(u_2)
 * registers a token before a packet goes out, and a(u_2) finds it again. a(b) removes the matching
 * token when a response arrives and hands the response to it. a(MqttException) fails every stored
 * token, and newly registered tokens keep failing until a d packet is registered.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.a.b.b;
import com.ibm.micro.client.mqttv3.a.b.u_2;

import java.util.Enumeration;
import java.util.Hashtable;

public class f {

    private Hashtable a; // keyed by message id, or by the fixed ping/connect/disconnect token itself

    private MqttException e = null;
    private boolean f = false;
    private com.ibm.micro.client.mqttv3.a.a.a_2 g;
    private m b; // ping token
    private m c; // connect token
    private m d; // disconnect token
    
    public f(com.ibm.micro.client.mqttv3.a.a.a_2 logger) {
        this.g = logger;
        a = new Hashtable();
        b = new m(logger);
        c = new m(logger);
        d = new m(logger);
    }

    /**
     * Finds the token for a response. A j packet maps to the ping token b and a c packet to the
     * connect token c, with no table lookup. Anything else uses the entry under its j() id, or
     * null when there is none.
     */
    private m d(u_2 message) {
        m token = null;

        if (message instanceof com.ibm.micro.client.mqttv3.a.b.j) {
            token = b;
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.c) {
            token = c;
        }
        else {
            Integer key = new Integer(message.j());
            token = (m)a.get(key);
        }

        return token;
    }

    /**
     * Returns the token stored under the packet's id, or creates one carrying the packet and
     * stores it. For id 7, the first call stores a new m and the second call returns that same m.
     */
    protected m a(com.ibm.micro.client.mqttv3.a.b.o message) {

        Integer key = new Integer(message.j());
        m token = null;

        if (a.containsKey(key)) {
            token = (m)a.get(key);
            if (g.a()) {
            	Object[] args = new Object[]{message, key, token};
            	g.a((byte)1, 302, args);
            }
        }
        else {
            token = new m(g, message);
            a.put(key,token);
            if (g.a()) {
            	Object[] args = new Object[]{message, key, token};
            	g.a((byte)1, 303, args);
            }
        }
        return token;
    }

    /**
     * Looks up without changing the table. b packets go through d(). i, d and e packets use the
     * fixed token objects as keys, and the rest use their j() id. Returns null when nothing
     * matches.
     */
    public m a(u_2 message) {


        m token = null;

        if ( message instanceof b) {
            token = d((b)message);
        }
        else {
            Object key;

            if (message instanceof com.ibm.micro.client.mqttv3.a.b.i) {
                key = b;
            }
            else if ((message instanceof com.ibm.micro.client.mqttv3.a.b.d)) {
                key = c;
            }
            else if ((message instanceof com.ibm.micro.client.mqttv3.a.b.e)) {
                key = d;
            }
            else {
                key = new Integer(message.j());
            }

            token = (m)a.get(key);
        }
        return token;
    }
    
    public void a() {
    	g.a((byte)1, 305);
        a.clear();
    }

    protected void a(MqttException exception) {

        f = true;
        e = exception;

        Enumeration keys = a.elements();

        g.a((byte)1, 304, null, exception);

        while (keys.hasMoreElements()) {
        	Object token = keys.nextElement();
        	if (token != null) {
            	synchronized (token) {
                	((m) token).a(exception);
            	}
            }
        }
    }

    /**
     * The entry is removed before the token receives the response. For example, if c() stored a
     * token under id 5, a response with id 5 is found by d(), removed under key 5 and passed to
     * token.a(message).
     */
    protected void a(b message) {
        m token = d(message);
        b(message);
        if (token != null) {
            token.a(message);
        }
    }

    public m b(u_2 message) {
        Object key;
        if (message instanceof com.ibm.micro.client.mqttv3.a.b.c) {
            key = c;
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.e) {
            key = d;
        }
        else {
            key = new Integer(message.j());
        }

        if (g.a()) {
        	Object[] args = new Object[]{message, key};
        	g.a((byte)1, 301, args);
        }
        return (m)a.remove(key);
    }

    /**
     * An i packet reuses the single ping token. A d packet clears the recorded failure and gets a
     * new connect token, and an e packet gets a new disconnect token. An n packet reuses a token
     * already stored under its id, found through a(u_2), or else gets a fresh one. An o packet
     * gets a token carrying that packet, and anything else gets a plain new token. The put
     * replaces any earlier entry under the same key.
     */
    protected m c(u_2 message) {

        m token = null;
        Object key;

        if (message instanceof com.ibm.micro.client.mqttv3.a.b.i) {
            token = b;
            key = token;
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.d) {
            f = false;
            e = null;
            c = new m(g);
            token = c;
            key = token;
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.e) {
            d = new m(g);
            token = d;
            key = token;
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.n) {
            key = new Integer(message.j());
            token = a(message);
            if (token == null) {
                token = new m(g);
            }
        }
        else if (message instanceof com.ibm.micro.client.mqttv3.a.b.o) {
            key = new Integer(message.j());
            token = new m(g, (com.ibm.micro.client.mqttv3.a.b.o)message);
        }
        else { // Normal MQTT message id
            key = new Integer(message.j());
            token = new m(g);
        }

        if (g.a()) {
        	Object[] args = new Object[]{message, key, token.toString()};
        	g.a((byte)1, 300, args);
        }
        a.put(key,token);

        // A failure recorded by a(MqttException) is passed to the new token at once, so its
        // waiters are not left blocked.
        if (f) {
            token.a(e);
        }

        return token;
    }
}
