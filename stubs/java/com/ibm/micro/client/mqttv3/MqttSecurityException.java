// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** The server refused the client's credentials or authorisation; wraps Paho's security exception. */
public class MqttSecurityException extends MqttException {
    private static final long serialVersionUID = 1L;

    MqttSecurityException(org.eclipse.paho.client.mqttv3.MqttSecurityException cause) {
        super(cause);
    }
}
