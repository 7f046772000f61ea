/*
 * Tracks one packet for the threads waiting on it: whether it was sent, whether a response
 * arrived, and any failure. Lock a guards the response, the responded flag and the failure, while
 * lock b guards the sent flag. c() marks the packet sent, a(u_2) stores a response, and
 * a(MqttException) stores a failure and wakes waiters on both locks. b() waits for the send, and
 * b(long) waits for the response.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.a.b.b;
import com.ibm.micro.client.mqttv3.a.b.u_2;

public class m implements com.ibm.micro.client.mqttv3.e {

    private Object a    = new Object(); // response lock
    private Object b = new Object(); // completion lock
    private u_2 d = null; // response
    private MqttException e = null;
    private boolean f = false; // sent
    private boolean g = false; // responded
    private com.ibm.micro.client.mqttv3.f c = null;
    private int h_3 = 0; // message id
    private com.ibm.micro.client.mqttv3.a.a.a_2 i;

    
    m(com.ibm.micro.client.mqttv3.a.a.a_2 logger) {
        this.i = logger;
    };

    m(com.ibm.micro.client.mqttv3.a.a.a_2 logger, com.ibm.micro.client.mqttv3.a.b.o sendPacket) {
        this.i = logger;
        this.c = sendPacket.h();
        this.h_3 = sendPacket.j();
    };

    @Override
    public boolean a() {
        return this.g;
    }

    /**
     * With no response and no failure, a(5000) gets null from b(5000) after about five seconds and
     * throws reason 32000. A timeout of -1 waits without limit.
     */
    @Override
    public void a(long timeout) throws MqttException {
        u_2 response = this.b(timeout);
        if (response == null && this.g == false) {
        	if (i.a()) {
        		Object[] args = new Object[]{new Long(timeout)};
        		i.a((byte) 1,406,args);
        	}
            throw new MqttException(32000);
        }
    }

    protected void a(MqttException ex) {
    	Object[] args = new Object[]{this};
    	i.a((byte) 1,405,args,ex);
    	
        synchronized (this.a) {
            this.e = ex;
            this.a.notifyAll();
        }
        synchronized (this.b) {
            this.b.notifyAll();
        }
    }

    protected void a(u_2 resp) {
    	Object[] args = new Object[]{this,resp};
    	i.a((byte) 1,404,args);
    	
        synchronized (this.a) {
            if (resp instanceof b) {
                c = null;
            }
            this.d = resp;
            this.g = true;
            this.a.notifyAll();
        }
    }

    /**
     * Returns at once if a response has already arrived. Otherwise it waits once, unless a failure
     * is already stored. A stored failure is thrown only when no response came, and the result may
     * be null after a timeout.
     */
    protected u_2 b(long timeout) throws MqttException {
        synchronized (this.a) {
        	if (i.a()) {
        		Object[] args = new Object[]{this,new Long(timeout),new Boolean(this.f), new Boolean(this.g),
						(this.e == null ? "false" : "true"),this.d};
        			i.a((byte) 1,400,args,e);
        	}
            if (this.g) {
                return this.d;
            }

            if (this.e == null) {
                try {
                    if (timeout == -1) {
                        this.a.wait();
                    }
                    else {
                        this.a.wait(timeout);
                    }
                }
                catch (InterruptedException ex) {
                }
            }

            if ((this.g != true) && this.e != null) {
                MqttException ex = e;
                i.a((byte) 1,401, null, ex);
                throw ex;
            }
        }

        i.a((byte)1,402, new Object[]{this.d});
        return d;
    }

    /**
     * Throws a stored failure straight away. Otherwise it waits once on b, and if the packet is
     * still unsent afterwards, it throws the stored failure, or reason 6 when there is none.
     */
    protected void b() throws MqttException {
        synchronized (this.b) {
            synchronized (this.a) {
                if (this.e != null) {
                    throw this.e;
                }
            }

            if (this.f != true) {
                try {
                    this.b.wait();
                } catch (java.lang.InterruptedException ex) {
                }
            }

            if (this.f != true) {
                if (this.e == null) {
                    throw h.a(6);
                }
                else {
                    throw this.e;
                }
            }
        }
    }

    /**
     * The response is cleared before f is set, so a response left from an earlier use of this
     * token, such as the reused ping token, does not count as the reply to this send.
     */
    protected void c() {
        i.a((byte) 1,403, new Object[] {this} );
        
        synchronized (this.a) {
            this.d = null;
            this.g = false;
        }
        synchronized (this.b) {
            this.f=true;
            this.b.notifyAll();
        }
    }
}
