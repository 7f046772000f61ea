/*
 * MQTT callback that passes each arrived message to an Android Handler, as a Message with what set
 * to 2 and the message text under the "content" bundle key; delivery-complete and connection-lost
 * events do nothing. MqttManager registers it on the client while connecting.
 */
package tv.brivato.android.mqtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;

/**
 * MQTT回调
 */
public class MqttCallbackHandler implements MqttCallback {
	private String clientId = "";
	private Handler handler;
	
	public MqttCallbackHandler(String clientId, Handler handler){
		this.clientId = clientId;
		this.handler = handler;
	}

	@Override
	public void deliveryComplete(MqttDeliveryToken arg0) {
		
	}

	@Override
	public void connectionLost(Throwable arg0) {
		
	}

	/**
	 * MQTT收到消息,将收到的数据发送给客户端
	 * @param arg0 主题
	 * @param arg1 消息
	 */
	@Override
	public void messageArrived(MqttTopic arg0, MqttMessage arg1) {
		try {
			// Takes a Message from Android's pool instead of allocating one.
			Message message = Message.obtain();
			Bundle data = new Bundle();
			data.putString("content", arg1.toString());
			message.what = 2;
			message.setData(data);
			// The message is handled later on the Handler's thread, not on the MQTT client thread
			// calling this method.
			handler.sendMessage(message);
		} catch (Exception e) {
			// Any failure, such as a null handler, is printed and the message is not passed on.
			e.printStackTrace();
		}
	}

}
