// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** A blocking MQTT client for one server and client id; a Paho MqttClient does the work. */
public class MqttClient {
    private final org.eclipse.paho.client.mqttv3.MqttClient client;

    /** A null persistence keeps in-flight messages in memory only. */
    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence)
            throws MqttException {
        try {
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
                    persistence != null ? persistence : new MemoryPersistence());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw MqttException.wrap(e);
        }
    }

    /** The topic of the given name, for publishing. */
    public MqttTopic getTopic(String topic) {
        return new MqttTopic(client.getTopic(topic));
    }

    /** Passes Paho's connection events on to the given callback (null removes it). */
    public void setCallback(final MqttCallback callback) {
        if (callback == null) {
            client.setCallback(null);
            return;
        }
        client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause instanceof org.eclipse.paho.client.mqttv3.MqttException
                        ? MqttException.wrap((org.eclipse.paho.client.mqttv3.MqttException) cause) : cause);
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message)
                    throws Exception {
                callback.messageArrived(getTopic(topic), new MqttMessage(message));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                callback.deliveryComplete(new MqttDeliveryToken(token));
            }
        });
    }

    public void connect(MqttConnectOptions options) throws MqttSecurityException, MqttException {
        try {
            client.connect(options.toPaho());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw MqttException.wrap(e);
        }
    }

    /** Subscribes to the topic filter with the given quality of service. */
    public void subscribe(String topicFilter, int qos) throws MqttSecurityException, MqttException {
        try {
            client.subscribe(topicFilter, qos);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw MqttException.wrap(e);
        }
    }

    public void disconnect() throws MqttException {
        try {
            client.disconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw MqttException.wrap(e);
        }
    }
}
