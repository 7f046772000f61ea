/*
 * Looks up reason-code messages in a ResourceBundle, using the code's decimal string as the key.
 */
package com.ibm.micro.client.mqttv3.a;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides a human readable message for an MqttException.
 */
public class o extends l {

    private ResourceBundle a;
    
    /**
     * getBundle throws MissingResourceException when the bundle is absent, which makes l.b return
     * an empty message.
     */
    public o() {

        a = ResourceBundle.getBundle("com.ibm.micro.client.mqttv3.internal.nls.messages");
    }
  
    /**
     * A code missing from the bundle yields MqttException, the same fallback that j uses.
     */
    @Override
    protected String a(int id) {
        String msg = "MqttException";
        try {
            msg = a.getString(Integer.toString(id));
        }
        catch (MissingResourceException mre) {
        }
        return msg;
    }
}
