package tv.brivato.android.mqtt;

import android.os.Handler;

import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttConnectOptions;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttPersistenceException;
import com.ibm.micro.client.mqttv3.MqttTopic;

/**
 * 1. MQTT连接控制
    2. MQTT消息发布
 */
public class MqttManager {
	private static MqttClient client = null;
	private static MqttTopic topic = null;
	
	/**
	 * MQTT断开连接
	 */
	public static boolean disconnect(){
		try {
			client.disconnect();
			return true; 
		} catch (MqttException e) {
			e.printStackTrace();
		}
		return false; 
	}
	
	/**
	 * MQTT连接创建
	 * @param clientId 客户端Id
	 */
	public static boolean connect(Handler handler, String host, String port, String clientId, String subscribeTopic){

		try {
			String url = "tcp://" + host + ":" + port;
			client = new MqttClient(url, clientId, null);
			// Stored for publish, so messages go to the same topic that was subscribed.
			topic = client.getTopic(subscribeTopic);
			// 创建 MQTT回调
			MqttCallbackHandler clientCallback = new MqttCallbackHandler(clientId, handler);
			client.setCallback(clientCallback);
			MqttConnectOptions conOpt = new MqttConnectOptions();
			// Without a clean session the broker keeps this client id's subscription and queued
			// QoS 1 messages across reconnects.
			conOpt.setCleanSession(false);
			client.connect(conOpt);
			// QoS 1 asks for at least once delivery, so a message may arrive more than once.
			client.subscribe(subscribeTopic, 1);
			return true; 
		} catch (MqttException e) {
			e.printStackTrace();
		}
		return false; 
	}
	
	/**
	 * 发布MQTT消息
	 * @param msg 消息内容
	 * @param qos 服务质量等级
	 */	
	public static boolean publish(String msg, int qos){
		
		// getBytes uses the platform default charset to encode the text.
		MqttMessage message = new MqttMessage(msg.getBytes());
		message.setQos(qos);
		try {
			MqttDeliveryToken delToken = topic.publish(message);
			// Waits in one-second slices until delivery completes, blocking the calling thread, so
			// this should not run on the Android main thread.
			while (!delToken.isComplete()){
				delToken.waitForCompletion(1000L);
			}
			return true; 
		} catch (MqttPersistenceException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		return false; 
	}
}
