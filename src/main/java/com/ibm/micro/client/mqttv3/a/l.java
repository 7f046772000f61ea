/*
 * Holds one shared subclass instance, chosen on first use, and routes each reason-code lookup
 * through its a(int).
 */
package com.ibm.micro.client.mqttv3.a;

/**
 * This class provides a human readable message for an MqttException.
 */
public abstract class l {

    private static l a = null;

    protected abstract String a(int id);
    
    /**
     * Picks o when java.util.ResourceBundle can be loaded, and otherwise j. If creating the
     * instance throws, for example because o cannot find its bundle, the empty string is returned,
     * nothing is cached, and the next call tries again.
     */
    public final static String b(int reasonCode) {
        String msg = "";
        if (a == null) {
            boolean resourceBundleAvailable = h.a("java.util.ResourceBundle");

            try {
                if (resourceBundleAvailable) {
                    a = (l)(Class.forName("com.ibm.micro.client.mqttv3.a.o").newInstance());
                }
                else if (h.a("com.ibm.micro.client.mqttv3.a.j")) {
                    a = (l)(Class.forName("com.ibm.micro.client.mqttv3.a.j").newInstance());
                }
            }
            catch (Exception e) {
                return msg;
            }
        }
        msg = a.a(reasonCode);
        return msg;
    }
}
