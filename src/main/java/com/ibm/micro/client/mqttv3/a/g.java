/*
 * Declares one lookup from a topic string to a com.ibm.micro.client.mqttv3.h value.
 */
package com.ibm.micro.client.mqttv3.a;

public interface g {
    com.ibm.micro.client.mqttv3.h a(String topicString);
}
