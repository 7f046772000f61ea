/*
 * Maps reason codes to fixed English messages held in a table built by the constructor. l uses
 * this class when java.util.ResourceBundle cannot be loaded.
 */
package com.ibm.micro.client.mqttv3.a;

import java.util.Hashtable;

public class j extends l {

    /**
     * Keys are Integer reason codes and values are the message strings.
     */
    Hashtable a;

    public j() {

        a = new Hashtable();

        a.put(new Integer(1), "Invalid protocol version");

        a.put(new Integer(2), "Invalid client ID");

        a.put(new Integer(3), "Broker unavailable");

        a.put(new Integer(4), "Bad user name or password");

        a.put(new Integer(5), "Not authorized to connect");
        
        a.put(new Integer(32000), "Timed out waiting for a response from the server");

        a.put(new Integer(32100), "Client already connected");

        a.put(new Integer(32101), "Client already disconnected");

        a.put(new Integer(32102), "Client is currently disconnecting");

        a.put(new Integer(32103), "Unable to connect to server");

        a.put(new Integer(32104), "Client is not connected");

        a.put(new Integer(32105), "The specified SocketFactory type does not match the broker URI");

        a.put(new Integer(32106), "SSL configuration error");
        
        a.put(new Integer(32107), "Disconnecting is not allowed from a callback method");

        a.put(new Integer(32108), "Unrecognized packet");
        
        a.put(new Integer(32109), "Connection lost");

    }
  
    /**
     * Unknown codes fall back to the text MqttException. For example, a(32109) gives Connection
     * lost, while a(6) gives the fallback.
     */
    @Override
    protected String a(int id) {
        return (a.containsKey(new Integer(id)) ? (String)a.get(new Integer(id)) : "MqttException");
    }
}
