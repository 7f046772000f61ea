// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

/** Options for connecting to the MQTT server, held as Paho connect options. */
public class MqttConnectOptions {
    private final org.eclipse.paho.client.mqttv3.MqttConnectOptions options =
            new org.eclipse.paho.client.mqttv3.MqttConnectOptions();

    /** false keeps subscriptions and undelivered QoS 1/2 messages across reconnects. */
    public void setCleanSession(boolean cleanSession) {
        options.setCleanSession(cleanSession);
    }

    org.eclipse.paho.client.mqttv3.MqttConnectOptions toPaho() {
        return options;
    }
}
