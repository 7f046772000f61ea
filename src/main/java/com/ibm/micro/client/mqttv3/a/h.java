package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.MqttSecurityException;

public class h {

    /**
     * Constructs an MqttException from a reason code; codes 4 and 5 give an MqttSecurityException.
     * 
     * @param reasonCode the reason code for the exception
     * @return the exception for the reason code
     */
    public static MqttException a(int reasonCode) {
        if ((reasonCode == 4)
            || (reasonCode == 5)) {
            return new MqttSecurityException(reasonCode);
        }
        else {
            return new MqttException(reasonCode);
        }
    }

    /**
     * Matches the exact class name only; subclasses of GeneralSecurityException give a plain
     * MqttException.
     */
    public static MqttException a(Throwable cause) {
        if (cause.getClass().getName().equals("java.security.GeneralSecurityException")) {
            return new MqttSecurityException(cause);
        }
        else {
            return new MqttException(cause);
        }
    }

    /**
     * Tests whether a class can be loaded, used to pick what the runtime provides.
     */
    public static boolean a(String name) {
        boolean available = false;

        try {
            Class.forName(name);
            available = true;
        }
        catch (ClassNotFoundException e) {
            available = false;
        }

        return available;
    }
}
