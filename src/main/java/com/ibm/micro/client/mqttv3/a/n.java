/*
 * Declares four methods: a() may throw MqttException, b() and c() supply the input and output
 * streams, and d() may throw IOException.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface n {

    public void a() throws MqttException, IOException;

    public InputStream b() throws IOException;

    public OutputStream c() throws IOException;

    public void d() throws IOException;
}
