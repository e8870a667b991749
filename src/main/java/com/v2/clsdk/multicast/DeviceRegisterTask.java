/*
 * Sends one register message, built by MessageCodec from the parameters, to the device's address
 * and port, and waits up to the configured timeout for a single reply. A pool thread parses the
 * reply and delivers it through DeviceRegisterCallback.onResult; a timeout or send error is only
 * printed and produces no callback. start() closes any earlier socket and thread before launching
 * a new one, and stop() closes the socket so that a waiting receive ends.
 */
package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import md.MessageCodec;

public class DeviceRegisterTask {
	// Buffer Size
	private final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;
	/**
	 * Because only one send is allowed, the loop in registerMessage runs at most once.
	 */
	private final int MAX_SEND_COUNT = 1;
	private Thread mRegisterThread;
	private DatagramSocket mRegisterSocket;
	private boolean mStopSend = false;
	private DeviceRegisterParams mParams;
	private DeviceRegisterCallback mCallback;
	private ExecutorService mExecutorService;

	public interface DeviceRegisterCallback {
		void onResult(DeviceRegisterResult deviceInfo);
	}

	/**
	 * Register device thread | 注册设备线程
	 */
	private void registerMessage() {
		// This local copy lets the finally block close the socket this thread used, even if
		// start() or stop() has replaced or cleared the field.
		DatagramSocket socket = mRegisterSocket;
		try {
			if (null == socket || socket.isClosed()) {
				socket = new DatagramSocket();
				// A receive that waits longer than getTimeout() milliseconds throws, which ends
				// the attempt without a result.
				socket.setSoTimeout(mParams.getTimeout());
				mRegisterSocket = socket;
			}
			byte[] sendData = MessageCodec.buildRegisterMessage(mParams);
			byte[] emptyData = new byte[0];
			// create send packet
			DatagramPacket sendPacket = new DatagramPacket(emptyData, 0, mParams.getDeviceInfo().getInetAddress(), mParams.getDeviceInfo().getPort());
			sendPacket.setData(sendData);
			sendPacket.setLength(sendData.length);
			// create receive packet
			byte[] recData = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
			DatagramPacket recPacket = new DatagramPacket(recData, recData.length);
			int sendCount = 0;
			while (!mStopSend && sendCount < MAX_SEND_COUNT) {
				sendCount++;
				try {
					socket.send(sendPacket);
					System.out.println(String.format("send data lens=[%s]", sendData.length));
					socket.receive(recPacket);
					mExecutorService.execute(new RegisterResponseHandler(recPacket, mCallback));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
				// The field is cleared only if it still holds this socket, so a socket opened by a
				// newer thread stays in place.
				if (mRegisterSocket == socket) {
					mRegisterSocket = null;
				}
			}
		}
	}

	/**
	 * Response processing thread<br>
	 * register device response processing
	 */
	public class RegisterResponseHandler implements Runnable {
		private DeviceRegisterCallback callback;
		private DatagramPacket packet;

		public RegisterResponseHandler(DatagramPacket packet, DeviceRegisterCallback callback) {
			this.packet = packet;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				DeviceRegisterResult result = MessageCodec.parseRegisterResult(packet);
				System.out.println(String.format("register device result code=[%s]", result.getCode()));
				if (callback != null) {
					System.out.println("register device: " + result);
					callback.onResult(result);
					// Setting the stop flag makes the loop condition in registerMessage false on
					// its next check.
					mStopSend = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * constructor | 构造函数
	 * 
	 * @param params
	 *            register parameters 注册参数
	 * @param callback
	 *            the message receiver callback 消息接收回调
	 */
	public DeviceRegisterTask(DeviceRegisterParams params,
			DeviceRegisterCallback callback) {
		this.mParams = params;
		this.mCallback = callback;
		mExecutorService = Executors.newCachedThreadPool();
		System.out.println("register param: " + mParams);
	}

	private void startSendRegisterMessage() {
		try {
			if (mRegisterThread != null) {
				// A previous register thread is released from its wait before a new one starts.
				if (mRegisterSocket != null) {
					mRegisterSocket.close();
					mRegisterSocket = null;
				}
				mRegisterThread.interrupt();
				mRegisterThread = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mRegisterThread = new Thread(new Runnable() {
			public void run() {
				registerMessage();
			}
		});
		if (!mRegisterThread.isAlive())
			mRegisterThread.start();
	}

	/**
	 * start register device | 开始注册设备
	 */
	public void start() {
		mStopSend = false;
		startSendRegisterMessage();
	}

	/**
	 * stop register device | 结束注册设备
	 */
	public void stop() {
		// Closing the socket ends a blocked receive with an exception, and the stop flag then
		// keeps the loop from sending again.
		mStopSend = true;
		try {
			if (mRegisterSocket != null) {
				mRegisterSocket.close();
				mRegisterSocket = null;
			}
			if (mRegisterThread != null) {
				mRegisterThread.interrupt();
				mRegisterThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
