// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** An MQTT message (payload and quality of service), held as a Paho message. */
public class MqttMessage {
    private final org.eclipse.paho.client.mqttv3.MqttMessage message;

    public MqttMessage(byte[] payload) {
        this(new org.eclipse.paho.client.mqttv3.MqttMessage(payload));
    }

    MqttMessage(org.eclipse.paho.client.mqttv3.MqttMessage message) {
        this.message = message;
    }

    /** Sets the quality of service (0, 1 or 2). */
    public void setQos(int qos) {
        message.setQos(qos);
    }

    /** The payload as text. */
    @Override
    public String toString() {
        return message.toString();
    }

    org.eclipse.paho.client.mqttv3.MqttMessage toPaho() {
        return message;
    }
}
