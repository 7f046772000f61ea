// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** A topic of a connected client, through which messages are published; wraps a Paho topic. */
public class MqttTopic {
    private final org.eclipse.paho.client.mqttv3.MqttTopic topic;

    MqttTopic(org.eclipse.paho.client.mqttv3.MqttTopic topic) {
        this.topic = topic;
    }

    /** Publishes the message to this topic without waiting; the token tracks its delivery. */
    public MqttDeliveryToken publish(MqttMessage message) throws MqttException, MqttPersistenceException {
        try {
            return new MqttDeliveryToken(topic.publish(message.toPaho()));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw MqttException.wrap(e);
        }
    }
}
