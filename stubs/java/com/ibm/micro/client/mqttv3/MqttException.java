// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** An MQTT failure; carries the Paho exception that caused it. */
public class MqttException extends Exception {
    private static final long serialVersionUID = 1L;

    MqttException(org.eclipse.paho.client.mqttv3.MqttException cause) {
        super(cause.getMessage(), cause);
    }

    /** Turns a Paho exception into the stand-in exception of the matching kind. */
    static MqttException wrap(org.eclipse.paho.client.mqttv3.MqttException cause) {
        if (cause instanceof org.eclipse.paho.client.mqttv3.MqttSecurityException) {
            return new MqttSecurityException((org.eclipse.paho.client.mqttv3.MqttSecurityException) cause);
        }
        if (cause instanceof org.eclipse.paho.client.mqttv3.MqttPersistenceException) {
            return new MqttPersistenceException((org.eclipse.paho.client.mqttv3.MqttPersistenceException) cause);
        }
        return new MqttException(cause);
    }
}
