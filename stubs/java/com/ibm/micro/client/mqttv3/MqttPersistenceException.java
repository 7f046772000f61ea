// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** The message store failed; wraps Paho's persistence exception. */
public class MqttPersistenceException extends MqttException {
    private static final long serialVersionUID = 1L;

    MqttPersistenceException(org.eclipse.paho.client.mqttv3.MqttPersistenceException cause) {
        super(cause);
    }
}
