/*
 * Repeatedly multicasts a discover message built by MessageCodec and hands each reply to a pool
 * thread that parses it and reports it through DeviceDiscoverCallback. start() clears the stop
 * flag and launches a new broadcast thread, which opens the shared MulticastSocket and then loops
 * through send, wait for one reply, and sleep. The loop and its cleanup check that
 * mBroadcastThread still names the running thread, so a later start() or stop() retires an older
 * loop. Parameters and a callback must be set before start().
 */
package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import md.MessageCodec;

public class DeviceDiscoverTask {
	/**
	 * Volatile so that the double-checked locking in getInstance() sees a fully built object.
	 */
	private static volatile DeviceDiscoverTask instance;
    // Buffer Size
    private final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;
    
    private DeviceDiscoverParams mDeviceDiscoverParam;
    private DeviceDiscoverCallback callback;
    /**
     * Identifies the one loop allowed to run; broadcastMessage compares it with the current thread
     * on every iteration and in its finally block.
     */
    private volatile Thread mBroadcastThread;
    private MulticastSocket mMulticastSocket;
    /**
     * start() clears this and stop() sets it; when it is true the loop exits and no timeout
     * callback is made.
     */
    private volatile boolean mStopSend = false;
    private ExecutorService mExecutorService;
    
    public interface DeviceDiscoverCallback{
    	void onReceiveDeviceInfo(DeviceDiscoverResult result);
    	void onDiscoverTimeout();
    }
    
    public DeviceDiscoverTask() {
    	mExecutorService = Executors.newCachedThreadPool();
    }
    
    /**
     * constructor | 构造函数
     * @param searchParameters discovery parameters 搜索参数
     * @param callback the message receiver callback 消息接收回调
     */
    private DeviceDiscoverTask(DeviceDiscoverParams searchParameters, DeviceDiscoverCallback callback) {
		this.mDeviceDiscoverParam = searchParameters;
    	this.callback = callback;
    	mExecutorService = Executors.newCachedThreadPool();
    	System.out.println("discover param: " + mDeviceDiscoverParam);
    }
    

	/**
     * Discover device thread | 发现设备线程
     */
    private void broadcastMessage( ) {
        try{
    		InetAddress group = InetAddress.getByName(mDeviceDiscoverParam.getBroadcastAddress());
    		if(null == mMulticastSocket || mMulticastSocket.isClosed()){
    		    mMulticastSocket = new MulticastSocket();
    			mMulticastSocket.joinGroup(group);
    			// The broadcast interval is also the receive timeout, so each send waits at most
    			// that long for a reply; an interval of 0 makes receive block until a reply
    			// arrives or the socket is closed.
    			mMulticastSocket.setSoTimeout(mDeviceDiscoverParam.getBroadcastIntervalMs());
    		}
    		byte[] sendData=new byte[0];
        	//发送数据
        	DatagramPacket sendPacket = new DatagramPacket(sendData, 0, group, mDeviceDiscoverParam.getBroadcastPort());
        	//接收数据
        	byte[] recData = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
        	DatagramPacket recPacket = new DatagramPacket(recData, recData.length );
        	int sendCount = 0;
        	// Example: with broadcastTimes 3 and an interval of 1000 ms, at most three messages go
        	// out and each reads at most one reply; a receive timeout skips the sleep, so the loop
        	// lasts roughly 3 to 6 seconds.
        	while(!mStopSend && mBroadcastThread == Thread.currentThread() && sendCount<mDeviceDiscoverParam.getBroadcastTimes()){
        		try {
        			sendData = MessageCodec.buildDiscoverMessage(mDeviceDiscoverParam.getSessionId(), mDeviceDiscoverParam.getBroadcastType());
        			sendPacket.setData(sendData);
        			sendPacket.setLength(sendData.length);
        			sendCount++;
        			mMulticastSocket.send(sendPacket);
        			System.out.println(String.format("broadcast send data lens=[%s]", sendData.length));
        		    // Each reply gets a new packet and buffer, because the previous one may still
        		    // be parsed on a pool thread.
        		    recPacket = new DatagramPacket(new byte[MAX_RECEIVE_UDP_BUFFER_SIZE], MAX_RECEIVE_UDP_BUFFER_SIZE);
        		    mMulticastSocket.receive(recPacket);
        		    mExecutorService.execute(new DiscoverResponseHandler(recPacket, callback));
        		    Thread.sleep(mDeviceDiscoverParam.getBroadcastIntervalMs());
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }catch(Exception e){
             e.printStackTrace();
        } finally {
        	// Only the current loop closes the socket; after stop() cleared the field, stop() has
        	// already closed it, and after a newer start() the newer loop may be using it.
        	if(mMulticastSocket!=null && mBroadcastThread == Thread.currentThread()) {
        		mMulticastSocket.close();
        		mMulticastSocket = null;
        	}
        	// This fires whenever the loop ends without stop() or a newer start(), even if devices
        	// answered or socket setup failed.
        	if(callback!=null && !mStopSend && mBroadcastThread == Thread.currentThread())
        		callback.onDiscoverTimeout();
        }
	}
    
   
    
    /**
     * Response processing thread<br>
     * discover device response processing
     */
	private class DiscoverResponseHandler implements Runnable {
    	private DeviceDiscoverCallback callback;
    	private DatagramPacket packet;
    	public DiscoverResponseHandler(DatagramPacket packet, DeviceDiscoverCallback callback) {
    		this.packet = packet;
    		this.callback = callback;
    	}

		@Override
		public void run() {
			try {
				DeviceDiscoverResult result = MessageCodec.parseDiscoverResult(packet);
				System.out.printf("Device discover, code=[%s]", result.getCode());
				if (callback != null) {
					System.out.println("discover device: " +result.toString());
					callback.onReceiveDeviceInfo(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    }
    
    /**
     * The instance has no parameters or callback; without setDeviceDiscoverParams,
     * broadcastMessage fails on null parameters and then reports onDiscoverTimeout if a callback
     * is set.
     */
    public static DeviceDiscoverTask getInstance() {
    	if (instance == null) {  
            // First look, if the instance already exists, you don't need to go down the lock.  
            synchronized (DeviceDiscoverTask.class) {  
                // Check again while holding the lock.
                if (instance == null) { 
                    // No instance yet, create a new DeviceDiscoverTask.
                	instance = new DeviceDiscoverTask();  
                }
            }
        }
        return instance;  
    }
    
    /**
     * start discover device | 开始搜索设备
     */
	private void startBroadcastMessage() {
		try {
			if (mBroadcastThread != null) {
				// Any earlier broadcast thread is interrupted; it ends once it is no longer current,
				// so only one loop uses the shared socket.
				mBroadcastThread.interrupt();
				mBroadcastThread = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The field is assigned before the thread starts, so the loop's identity check passes from
		// its first iteration.
		mBroadcastThread = new Thread(new Runnable() {
			public void run() {
				broadcastMessage();
			}
		});
		if (!mBroadcastThread.isAlive())
			mBroadcastThread.start();
	}
    
    public void setDeviceDiscoverCallback(DeviceDiscoverCallback callback){
    	this.callback = callback;
    }
    
    public void setDeviceDiscoverParams(DeviceDiscoverParams searchParameters){
    	this.mDeviceDiscoverParam = searchParameters;
    }
    
    /**
     * start discover device | 开始搜索设备
     */
    public void start(){
    	System.out.println("start discover device");
    	mStopSend = false;
    	startBroadcastMessage();
    }
    
    /**
     * stop discover device | 结束搜索设备
     */
    public void stop(){
    	System.out.println("stop discover device");
    	mStopSend = true;
        try {
            if (mBroadcastThread != null) {
                mBroadcastThread.interrupt();
                mBroadcastThread = null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Closing the socket makes a blocked receive throw, and the set flag and cleared field
        // then end the loop without a timeout callback.
        try {
            if(mMulticastSocket != null) {
            	mMulticastSocket.close();
            	mMulticastSocket = null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
