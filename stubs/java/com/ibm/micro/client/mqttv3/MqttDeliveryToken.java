// Stands in for the IBM MQTT client com.ibm.micro.client.mqttv3 (on no registry) and hands the work on to Eclipse Paho.
package com.ibm.micro.client.mqttv3;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** Tracks the delivery of one published message through its Paho delivery token. */
public class MqttDeliveryToken {
    private final IMqttDeliveryToken token;

    MqttDeliveryToken(IMqttDeliveryToken token) {
        this.token = token;
    }

    /** Whether the delivery has finished, successfully or not. */
    public boolean isComplete() {
        return token.isComplete();
    }

    /**
     * Waits up to timeout ms for the delivery to finish and returns quietly if it has not yet
     * (Paho's own timed wait would mark the token as failed); throws if the delivery failed.
     */
    public void waitForCompletion(long timeout) throws MqttException, MqttSecurityException {
        if (!token.isComplete()) {
            final CountDownLatch done = new CountDownLatch(1);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    done.countDown();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    done.countDown();
                }
            });
            if (!token.isComplete()) {
                try {
                    done.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (token.isComplete() && token.getException() != null) {
            throw MqttException.wrap(token.getException());
        }
    }
}
