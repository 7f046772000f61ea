/*
 * Runs one callback thread that hands queued work to the a_2 callback set through a(a_2).
 * Producers queue o packets with a(o), which blocks while ten are pending, and tokens with a(e),
 * which has no limit. Each queue wakes the thread through lock j. Each pass of run() delivers at
 * most one token, then one packet, and then signals k for blocked producers. a() starts the
 * thread, c() stops packet delivery and b() ends the thread.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;

import java.util.Vector;

public class c implements Runnable {

    private Thread i; // callback thread
    private boolean f = false; // running
    private boolean g = false; // quiescing

    private Object h = new Object(); // signalled when the thread stops
    private Object j = new Object(); // signalled when work is queued
    private Object k = new Object(); // signalled when queue space frees up

    private boolean l = false; // a message is being delivered

    private com.ibm.micro.client.mqttv3.a.a.a_2 m;
    private a_2 c;
    private com.ibm.micro.client.mqttv3.a_2 b;

    private Vector d; // pending messages
    private Vector e; // pending completions

    private static int a = 10; // queue capacity

    c(com.ibm.micro.client.mqttv3.a.a.a_2 logger, a_2 clientState) {
        this.m = logger;
        this.c = clientState;
        this.d = new Vector(a);
        this.e = new Vector(a);
    }

    /**
     * Does nothing unless c.a() is true and a callback is set. The callback receives c.a(topic)
     * for the packet's topic, together with message.h(). When h().c() is 1, a k packet is then
     * passed to c.b. When it is 2, c.a(message) runs before an l packet is passed to c.b.
     * Exceptions are reported through c.a, so the thread keeps running.
     */
    private void b(com.ibm.micro.client.mqttv3.a.b.o message) {
        if (c.a() && (b != null)) {
            String topic = message.g();
            com.ibm.micro.client.mqttv3.h socketInfo = null;

            if (topic != null) {
                socketInfo = c.a(topic);
            }

            try {
                if (m.a()) {
                	Object[] args = new Object[]{socketInfo.a(),new Integer(message.j())};
                	m.a((byte)1, 713, args);
                }
             
                b.a(socketInfo, message.h());

                if (message.h().c() == 1) {
                    c.b(new com.ibm.micro.client.mqttv3.a.b.k(message));
                }
                else if (message.h().c() == 2) {
                    c.a(message);

                    com.ibm.micro.client.mqttv3.a.b.l pubcomp = new com.ibm.micro.client.mqttv3.a.b.l(message);
                    c.b(pubcomp);
                }
            }
            catch (Exception ex) {
            	m.a((byte)1, 714, null, ex);
                c.a(new MqttException(ex));
            }
        }
    }

    /**
     * Resets g so that a restarted thread delivers packets again after an earlier c().
     */
    public void a() {
        if (!f) {
            f = true;
            g = false;
            i = new Thread(this, "Micro Client Callback");
            i.start();
        }
    }

    /**
     * When ten packets are pending, the caller waits once on k, which run() signals after each
     * pass and c() signals when quiescing. The packet is added only if c() has not been called, so
     * packets that arrive after c() are dropped.
     */
    public void a(com.ibm.micro.client.mqttv3.a.b.o message) {
        if (b != null) {
            synchronized (k) {
                if ((!g) && (d.size() >= a)) {
                    try {
                    	m.a((byte)1, 709);
                        k.wait();
                    }
                    catch (java.lang.InterruptedException e) {
                    }
                }
            }

            if (!g) {
                d.addElement(message);
                synchronized (j) {
                	m.a((byte)1, 710);
                    j.notifyAll();
                }
            }
        }
    }

    public void a(com.ibm.micro.client.mqttv3.a_2 mqttCallback) {
        this.b = mqttCallback;
    }

    public void a(com.ibm.micro.client.mqttv3.e token) {
        if (b != null) {
            e.addElement(token);
            synchronized (j) {
                if (m.a()) {
                	Object[] args = new Object[]{token};
                	m.a((byte)1, 715, args);
                }                	
                j.notifyAll();
            }
        }
    }

    public void a(Throwable throwable) {
        if (b != null) {
        	m.a((byte)1, 708, null, throwable);
            b.a(throwable);
        }
    }

    /**
     * Taking h before signalling j means run() cannot reach its final notify on h until this
     * caller is already waiting. Called on the callback thread itself, it only clears f, because
     * waiting there would never end.
     */
    public void b() {
        if (f) {
            m.a((byte)1, 700);

            f = false;

            if (!Thread.currentThread().equals(i)) {
                try {
                    synchronized (h) {
                        synchronized (j) {
                        	m.a((byte)1, 701);
                            j.notifyAll();
                        }

                        m.a((byte)1, 702);
                        h.wait();
                    }
                }
                catch (java.lang.InterruptedException ex) {
                }
            }
            m.a((byte)1, 703);
        }
    }

    /**
     * Wakes producers blocked in a(o), which then drop their packet, and waits once for run() to
     * finish a delivery already in progress.
     */
    public void c() {
        g = true;

        synchronized (k) {
        	m.a((byte)1, 711);
            k.notifyAll();
        }

        synchronized (k) {
            if (l) {
                try {
                	m.a((byte)1, 712);
                    k.wait();
                }
                catch (java.lang.InterruptedException ex) {
                }
            }
        }
    }

    protected Thread d() {
        return i;
    }

    @Override
    public void run() {
        // Waits on j only while both queues are empty. The f check afterwards lets b() end the
        // loop by waking that wait.
        while (f) {
            try {
                synchronized (j) {
                    if (d.isEmpty() && e.isEmpty()) {
                    	m.a((byte)1, 704);
                        j.wait();
                    }
                }
            }
            catch (java.lang.InterruptedException ex) {
            }

            if (f) {
                if (!e.isEmpty() && b != null) {
                    com.ibm.micro.client.mqttv3.e token = (com.ibm.micro.client.mqttv3.e)e.elementAt(0);
                    e.removeElementAt(0);
                    if (m.a()) {
                    	Object[] args = new Object[]{token};
                    	m.a((byte)1, 705, args);
                    }
                    b.a(token);
                }

                // While quiescing, all pending packets are discarded at once. While c.a() is
                // false, packets stay queued for a later pass.
                if (!d.isEmpty()) {
                    if (g) {
                        d.clear();
                    }
                    else if (c.a()) {
                        l = true;
                        com.ibm.micro.client.mqttv3.a.b.o message = (com.ibm.micro.client.mqttv3.a.b.o)d.elementAt(0);
                        d.removeElementAt(0);
                        b(message);
                        l = false;
                    }
                }
            }

            synchronized (k) {
            	m.a((byte)1, 706);
                k.notifyAll();
            }
        }

        // Packets still queued at shutdown are discarded before b() is released.
        d.clear();

        synchronized (h) {
        	m.a((byte)1, 707);
            h.notifyAll();
        }
    }
}
