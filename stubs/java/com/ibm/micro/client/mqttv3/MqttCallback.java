// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** Receives the events of an MqttClient: lost connection, arrived messages, finished deliveries. */
public interface MqttCallback {
    void connectionLost(Throwable cause);

    void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;

    void deliveryComplete(MqttDeliveryToken token);
}
