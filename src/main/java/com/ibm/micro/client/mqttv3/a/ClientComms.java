/*
 * Drives one client connection through connect, send and shutdown. connect opens the network
 * module, which setNetwork must supply first, then builds and starts the sender and receiver on
 * values taken from it, starts the callback, and sends the connect packet through flows to wait
 * for the reply. Sends go through sendInternal, which hands each message to flows for a token.
 * shutdown tears these pieces down in a fixed order. The connected, disconnecting and
 * callingThread fields are shared state that decides which calls are allowed.
 */
package com.ibm.micro.client.mqttv3.a;

import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.a.b.u_2;
import com.ibm.micro.client.mqttv3.a.a.a_2;

import java.io.IOException;

/**
 * Handles connecting, sending and shutting down for a client.
 */
public class ClientComms {

	private boolean connected;

	private n network;
	private e receiver;
	private d sender;
	private c callback;
	private a_2 clientState;
	private f persistence;
	private g topicFactory;
	private b_2 flows;
	/**
	 * Set by shutdown and cleared only by connect; while true, sendInternal rejects every message.
	 */
	private boolean disconnecting = false;
	private int keepAliveInterval;
	/**
	 * When set, only this thread may run shutdown. connect and disconnect set it around their own
	 * shutdown call and clear it afterwards.
	 */
	private Thread callingThread = null;
	private com.ibm.micro.client.mqttv3.c client;
	
	/**
	 * Creates a new ClientComms object. The network module is set
	 * separately with setNetwork.
	 */
	public ClientComms(g topicFactory, com.ibm.micro.client.mqttv3.c client, a_2 clientState) throws MqttException {
		this.clientState = clientState;
		this.callback = new c(clientState, this);
		this.connected = false;
		this.persistence = new f(clientState);
		this.topicFactory = topicFactory;
		this.flows = new b_2(clientState, client, this.persistence, callback);
		this.client = client;
	}

	/**
	 * Fails with 32104 unless connected and not disconnecting. For an o message it waits on the
	 * token between flows.e() and flows.f(). On failure it hands the message back through
	 * flows.a(o) and rethrows, and f runs either way.
	 */
	private m sendInternal(u_2 message) throws MqttException {
		
		if(clientState.a()) {
			clientState.a((byte)1, 200, new Object[]{message.getClass().getName()});
		}

		if (disconnecting || !connected) {
			clientState.a((byte)1, 208, new Object[]{new Boolean(disconnecting), new Boolean(connected)});
			throw h.a(32104);
		}
		
		m token = flows.a(message);
		
		if(message instanceof com.ibm.micro.client.mqttv3.a.b.o) {
			try {
				flows.e();
				token.b();
			}
			catch(MqttException ex) {
				if(clientState.a()) {
					clientState.a((byte)1, 202, null, ex);
				}
				flows.a((com.ibm.micro.client.mqttv3.a.b.o)message);
				throw ex;
			} finally {
				flows.f();
			}
		}
		
		return token;

	}
	
	/**
	 * A second connect while connected fails with 32100. Every failure path calls client.a()
	 * before throwing, and an IOException is wrapped by h.a(ex). The callback starts only after
	 * both the sender and the receiver have started.
	 */
	public com.ibm.micro.client.mqttv3.a.b.c connect(com.ibm.micro.client.mqttv3.a.b.d conOptions, int keepAliveInterval, long quiesceInterval, boolean cleanSession) throws MqttException {
		if(connected) {
			clientState.a((byte)1, 207);
			throw h.a(32100);
		}

		this.disconnecting = false;

		this.keepAliveInterval = keepAliveInterval;
		this.flows.a(quiesceInterval);
		this.flows.a(cleanSession);
		
		try {
			network.a();
			this.sender = new d(clientState, this, flows, persistence, network.b());
			sender.a();
			this.receiver = new e(clientState, this, flows, persistence, network.c());
			this.receiver.a();
		} catch (IOException ex) {
			clientState.a((byte)1, 209, null, ex);
			client.a();
			throw h.a(ex);
		} catch (MqttException ex) {
			clientState.a((byte)1, 212, null, ex);
			client.a();
			throw ex;
		}
		this.callback.a();
		
		try {
			// Send the connect message and wait for the server's reply
			u_2 packet = flows.a(conOptions).b(keepAliveInterval * 1000);
			
			if(packet == null) {
				clientState.a((byte)1, 203);
				client.a();
				throw h.a(32000);
			}
			
			if(!(packet instanceof com.ibm.micro.client.mqttv3.a.b.c)) {
				clientState.a((byte)1, 205, new Object[]{packet});
				client.a();
				throw h.a(6);
			}
	
			com.ibm.micro.client.mqttv3.a.b.c connectMessage = (com.ibm.micro.client.mqttv3.a.b.c)packet;
			
			// For a non-zero return code, callingThread is set so the nested shutdown passes its
			// guard. The thrown exception is then caught below, and that second shutdown only
			// clears connected, because disconnecting is already true.
			if (connectMessage.a_() != 0 ) {
				clientState.a((byte)1, 204, new Object[]{new Integer(connectMessage.a_())});
				client.a();
				this.callingThread = Thread.currentThread();
				shutdown(null);
				this.callingThread = null;
				throw h.a(connectMessage.a_());
			}
			// connected becomes true only after a reply with return code zero.
			connected = true;
			return (com.ibm.micro.client.mqttv3.a.b.c) packet;
		}
		catch(MqttException ex) {
			clientState.a((byte)1, 206, null, ex);
			shutdown(null);
			throw ex;
		}
	}

	protected com.ibm.micro.client.mqttv3.h getSocketInfo(String token) {
		return topicFactory.a(token);
	}

	public void shutdown(MqttException mex) {
		// Only the thread that started a disconnect may shut down while it runs
		if ((callingThread == null) || (callingThread.equals(Thread.currentThread()))) {	
			
			if(clientState.a()) {
				clientState.a((byte)1, 201, new Object[]{new Boolean(disconnecting)}, mex);
			}
			
			// Only the first call does the teardown; later calls only clear connected. connected
			// is read before teardown so the callback is told only when a live connection is lost
			// with a non-null cause. An IOException on network close is ignored so the sender,
			// flows and receiver still get stopped.
			if(!disconnecting) {
				boolean wasConnected = connected;
				disconnecting = true;
				flows.a(mex);
				callback.b();
				try {
					network.d();
				} catch (IOException ignore) {}
				sender.b();
				flows.b(mex);
				receiver.b();
				connected = false;
				// Tell the callback that we shutdown
				if(wasConnected && mex != null) {
					callback.a(mex);
				}
			}
			else {
				connected = false;
			}
		}
	}

	public void disconnect(com.ibm.micro.client.mqttv3.a.b.e disc, long quiesceTimeout) {
		try {
			if(!connected) {
				clientState.a((byte)1, 211);
				throw h.a(32101);
			}
			
			// Disconnecting from the callback's own thread is refused with 32107.
			if (Thread.currentThread() == callback.d()) {
				clientState.a((byte)1, 210);
				throw h.a(32107);
			}
			
			flows.b(quiesceTimeout);
			
			this.sender.a(true);
			try
			{
				callingThread = Thread.currentThread();
				m tok = sendAsync(disc);
				tok.b();
			}
			finally {
				// Runs even when sending or waiting fails, so a disconnect attempt always ends in
				// shutdown.
				shutdown(null);
				callingThread = null;
			}
		} catch (Throwable thrown) {
			// Rethrows any throwable unchanged, including a checked MqttException that this method
			// does not declare.
			throw sneakyThrow(thrown);
		}

	}

	protected void ackReceived(com.ibm.micro.client.mqttv3.a.b.o ack) {
		flows.b(ack);
	}

	public void sendAndWait(u_2 message) throws MqttException {
		// Waits up to keepAliveInterval seconds, converted to milliseconds.
		sendInternal(message).a(keepAliveInterval * 1000);
	}

	public void setNetwork(n network) {
		this.network = network;
	}

	public void setCallback(com.ibm.micro.client.mqttv3.a_2 mqttCallback) {
		this.callback.a(mqttCallback);
	}


	public boolean isConnected() {
		return this.connected;
	}

	public m sendAsync(u_2 message) throws MqttException {
		return sendInternal(message);
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is thrown as is. The return type
		// only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
