/*
 * Runs a sender thread that takes packets from the handler's c(), writes each one through an a.b.g
 * writer over the output stream and flushes it. Non-b packets are written while holding their
 * token's lock from the f store, and are then reported through c.b(message). The loop ends when
 * c() returns null, after an e packet is sent, on a failure reported to the a_2 object, or once
 * b() clears the running flag.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.a.b.b;
import com.ibm.micro.client.mqttv3.a.b.u_2;

import java.io.OutputStream;

public class e implements Runnable {

    private boolean a = false; // running
    private Object b = new Object(); // stop lock
    private b_2 c = null;
    private a_2 e = null;
    private f f = null;
    private com.ibm.micro.client.mqttv3.a.a.a_2 g;
    private com.ibm.micro.client.mqttv3.a.b.g d;
    
    public e(com.ibm.micro.client.mqttv3.a.a.a_2 logger, a_2 clientState, b_2 commsHandler, f tokens, OutputStream out) {
        this.g = logger;
        this.d = new com.ibm.micro.client.mqttv3.a.b.g(out);
        this.e = clientState;
        this.c = commsHandler;
        this.f = tokens;
    }

    public void a() {
        if (!a) {
            a = true;

            new Thread(this, "Micro Client Comms Sender").start();
        }
    }

    /**
     * Clears the running flag and waits on b until run() exits. The flag is checked only after
     * c.c() returns, so the wait lasts until the next packet or a null arrives.
     */
    public void b() {
        synchronized (b) {
        	g.a((byte)1,800);
            if (a) {
                a = false;
                try {
                	g.a((byte)1,801);
                    b.wait();
                }
                catch (InterruptedException ex) {
                	
                }
            }
        }
    }

    @Override
    public void run() {
        u_2 message = null;
        while (a && (d != null)) {
            try {
            	g.a((byte)1,802);
            	
                message = c.c();
                if (message != null) {
  
                    if (message instanceof b) {
                        d.a(message);
                        d.flush();
                    }
                    else {
                        m token = f.a(message);
                        // The receiver handles a response under the same token's lock, so handling
                        // a response for this token waits until this write, flush and c.b call
                        // finish.
                        synchronized (token) {
                            d.a(message);
                            d.flush();
                            c.b(message);
                        }
                    }

                    if ((message instanceof com.ibm.micro.client.mqttv3.a.b.e)) {
                        synchronized (b) {
                        	
                            g.a((byte)1,803);
                            a = false;
                        }
                    }

                }
                else {
                    synchronized (b) {
                        a = false;
                    }

                }
            }
            catch (MqttException ex) {
                synchronized (b) {
                    a = false;
                }
                e.a(ex);
            }
            catch (Exception ex) {
            	// On an unexpected failure, an e packet is still passed to c.b, and the loss is
            	// reported as reason 32109.
            	g.a((byte)1,804, null, ex);
                if ((message != null) && (message instanceof com.ibm.micro.client.mqttv3.a.b.e)) {
                    c.b(message);
                }
                a = false;
                e.a(new MqttException(32109, ex));
            }
        }


        synchronized (b) {
        	g.a((byte)1,805);
            b.notifyAll();
        }
    }
}
