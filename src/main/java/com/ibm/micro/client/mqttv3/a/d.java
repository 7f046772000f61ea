/*
 * Runs a receiver thread that reads packets through an a.b.f reader over the input stream and
 * passes each one to the handler's c(u_2). A b packet that has a token in the f store is handed
 * over while holding that token's lock. The loop ends on a failure, which is reported to the a_2
 * object, after a c packet whose a_() is nonzero, or once b() clears the running flag.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.a.b.b;
import com.ibm.micro.client.mqttv3.a.b.u_2;

import java.io.InputStream;

public class d implements Runnable {

    private boolean a = false; // running
    private Object b = new Object(); // stop lock
    private b_2 c = null;
    private a_2 d = null;
    private f f = null;
    private com.ibm.micro.client.mqttv3.a.a.a_2 h;
    private boolean g = false; // closing
    private com.ibm.micro.client.mqttv3.a.b.f e;

    public d(com.ibm.micro.client.mqttv3.a.a.a_2 logger, a_2 clientState, b_2 commsHandler, f tokenStore, InputStream in) {
        this.e = new com.ibm.micro.client.mqttv3.a.b.f(in);
        this.d = clientState;
        this.c = commsHandler;
        this.f = tokenStore;
        this.h = logger;
    }

    public void a() {
        if (!a) {
            a = true;
            new Thread(this, "Micro Client Comms Receiver").start();
        }
    }

    /**
     * Marks the close as expected. A later read failure is then reported as null instead of as
     * reason 32109.
     */
    public void a(boolean closing) {
    	Object[] args1 = new Object[]{new Boolean(closing)};
    	h.a((byte) 1,855,args1);
    	
        this.g = closing;
    }

    /**
     * Clears the running flag and waits on b until run() notifies on exit. The flag is checked
     * only between reads, so the wait lasts until the current read returns or fails.
     */
    public void b() {
        synchronized (b) {
        	h.a((byte)1,850);
        	
            if (a) {
                a = false;

                try {
                	h.a((byte)1,851);
                    b.wait();

                }
                catch (InterruptedException ex) {
                	
                }
            }
        }
    }

    @Override
    public void run() {
        while (a && (e != null)) {
            try {
            	h.a((byte) 1,852);
            	
                u_2 message = e.a();

                if ( message instanceof b ) {
                    m token = f.a(message);
                    if (token != null) {
                        synchronized (token) {
                            c.c(message);

                            if ((message instanceof com.ibm.micro.client.mqttv3.a.b.c) &&
                                (((com.ibm.micro.client.mqttv3.a.b.c)message).a_() != 0x00)) {
                                synchronized ( b ) {
                                    a = false;
                                }
                            }
                        }
                    } else {
                        c.c(message);
                    }
                }
                else {
                    c.c(message);
                }
            }
            catch (com.ibm.micro.client.mqttv3.MqttException ex) {
                a = false;
                d.a(ex);
            }
            catch (Exception ex) {
            	// Other exceptions are reported as reason 32109, which j maps to Connection lost,
            	// unless a(true) marked the close as expected.
            	h.a((byte) 1, 853, null, ex);
                a = false;
                if (!g) {
                	
                    d.a(new com.ibm.micro.client.mqttv3.MqttException(32109, ex));
                }
                else {
                	d.a((MqttException) null);
                }
            }
        }
        synchronized (b) {
        	h.a((byte)1, 854);
            b.notifyAll();
        }
    }
}
