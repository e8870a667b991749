/*
 * Sends encrypted JSON requests to a device over sockets and passes the decoded replies to
 * callbacks. Each request gets a numeric type, a millisecond session id and a local time from
 * buildRequest, is encrypted through CryptoUtil and is sent by a fresh SocketClient. The decrypted
 * reply is parsed by Gson, and the request-reply methods report null on an empty reply or any
 * exception. The device info query broadcasts to port 9999 with the default key and IV, while the
 * other requests use the caller's key, iv, address and port. The battery listener instead keeps
 * one shared client on port 8085 until stopListening closes it.
 */
package welrovo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v2.clsdk.welrovo.model.CLXWelroVoBattery;
import com.v2.clsdk.welrovo.model.CLXWelroVoInfo;
import com.v2.clsdk.welrovo.model.CLXApGetDeviceInfoResult;
import com.v2.clsdk.welrovo.model.CLXApSetPassword;
import com.v2.clsdk.welrovo.model.CLXApVerifyResult;
import com.v2.clsdk.common.ApConstants;
import com.v2.clsdk.common.Logger;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import executor.ExecutorHolder;

import org.json.JSONException;
import org.json.JSONObject;

import transport.SocketClient;

import utils.CryptoUtil;
import utils.NetUtil;

public class WelroVoManager {

    private static final String TAG = "CLXWelroVoManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads. The second null check inside the lock keeps two racing callers from each
     * creating one.
     */
    public static volatile WelroVoManager instance = null;

    /**
     * Long-lived listening client of the battery listener, replaced on each startBatteryListener
     * and closed by stopListening. Request-reply calls use their own local clients instead.
     */
    private SocketClient client;


    /**
     * Decoder handed to client.receive for incoming battery packets. It is cleared when listening
     * stops.
     */
    private ResponseCallback<byte[]> batteryCallback;

    private WelroVoManager() {

    }

    /**
     * Builds the common request header. Example: buildRequest(6) yields request 6, a sessionid
     * equal to the current milliseconds as text, and a time such as yyyy-MM-dd HH:mm:ss in the
     * default locale. The formatter is created per call because SimpleDateFormat is not
     * thread-safe, and this method runs on several threads.
     */
    private JSONObject buildRequest(final int requestType) throws JSONException {
        JSONObject request = new JSONObject();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        //  add request
        request.put("request", requestType);
        //  add session id
        request.put("sessionid", String.valueOf(System.currentTimeMillis()));

        request.put("time", dateFormat.format(new Date()));

        return request;
    }

    public static WelroVoManager getInstance() {
        if (instance == null) {
            synchronized (WelroVoManager.class) {
                if (instance == null) {
                    instance = new WelroVoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the parsed object, or null after printing the trace when the text is not valid JSON
     * for the class. Other Gson failures propagate to the caller's catch.
     */
    private <T> T parseJson(String paramString, Class<T> clazz) {
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(paramString, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    //取消监听
    public void stopListening() {
        // Does nothing when no listener was ever started. Otherwise it closes the client and drops
        // the decoder.
        if (client != null) {
            client.close();
            batteryCallback = null;
        }
    }

    //验证用户名和密码
    public void verifyUser(final String username, final String password, final String iv, final String key, final String deviceIp, final int devicePort, final ResponseCallback<CLXApVerifyResult> callback) {
        // Runs on a new thread rather than the shared executor, so the caller returns at once and
        // the callback fires on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "verifyUserId userId : " + username + " deviceIp : " + deviceIp + " devicePort : " + devicePort);
                try {
                    // A missing key, iv or address, or a port of 0, is answered with null and no
                    // network traffic. The log asks the caller to fetch device info first.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(deviceIp) || devicePort == 0) {
                        Logger.error(TAG, "error: DeviceInfo is invalid, getDeviceInfo first");
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }
                    //获取需要发送的数据
                    JSONObject request = buildRequest(6);
                    // Request type 6 carries the user name and password inside the encrypted body.
                    request.put("username", username);
                    request.put("password", password);
                    byte[] encryptData = CryptoUtil.encrypt(request.toString().getBytes(), key, iv);
                    // A new client is created for each call; it sends the encrypted bytes to the
                    // given address and port and returns the reply bytes.
                    SocketClient clientManager = new SocketClient(encryptData, encryptData.length, deviceIp, devicePort, 5);
                    byte[] bytes = clientManager.sendAndReceive();
                    String result = CryptoUtil.decrypt(bytes, key, iv);
                    // An empty decrypted reply is reported as null. A parse failure also reaches
                    // the callback as null through parseJson.
                    if (!TextUtils.isEmpty(result)) {
                        CLXApVerifyResult CLXApVerifyResult = parseJson(result, CLXApVerifyResult.class);
                        callback.onResponse(CLXApVerifyResult);
                    } else {
                        callback.onResponse(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (SocketException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }).start();
    }

    public void getDeviceInfo(ResponseCallback<CLXApGetDeviceInfoResult> callback) {
        // Delegates with an empty offset.
        getDeviceInfo("", callback);
    }

    public void getDeviceInfo(final String offset, final ResponseCallback<CLXApGetDeviceInfoResult> callback) {
        // Without a callback there is nobody to report to, so no thread is started and no traffic
        // is sent.
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(TAG, "getDeviceInfo start");
                    //获取需要发送的数据
                    JSONObject request = buildRequest(1);
                    request.put("offset", offset);
                    byte[] data = request.toString().getBytes();
                    byte[] encryptData = CryptoUtil.encrypt(data, ApConstants.DEFAULT_KEY, ApConstants.DEFAULT_IV);
                    // No device address is known yet, so the request goes to the network broadcast
                    // address, encrypted with the built-in key and IV.
                    String broadCastIP = NetUtil.getBroadcastIp();
                    Logger.debug(TAG, "getDeviceInfo broadCastIP : " + broadCastIP);
                    SocketClient clientManager = new SocketClient(encryptData, encryptData.length, broadCastIP, 9999, 5);
                    byte[] bytes = clientManager.sendAndReceive();
                    String deviceInfo = CryptoUtil.decrypt(bytes, ApConstants.DEFAULT_KEY, ApConstants.DEFAULT_IV);
                    Logger.debug(TAG, "getDeviceInfo deviceInfo : " + deviceInfo + " recv data length : " + bytes.length);
                    if (TextUtils.isEmpty(deviceInfo)) {
                        callback.onResponse(null);
                    } else {
                        CLXApGetDeviceInfoResult CLXApGetDeviceInfoResult = parseJson(deviceInfo, CLXApGetDeviceInfoResult.class);
                        // An unparseable reply is reported as null.
                        if (CLXApGetDeviceInfoResult == null) {
                            callback.onResponse(null);
                            return;
                        }
                        CLXWelroVoInfo deviceInfoResult = CLXApGetDeviceInfoResult.getDeviceInfo();
                        // The address from getRemoteIp is stored in the device info, so the result
                        // carries the device address that the broadcast request itself lacked.
                        if (deviceInfoResult != null) {
                            //给 DeviceInfo 里的 ip 赋值
                            deviceInfoResult.setIp(clientManager.getRemoteIp());
                        }
                        callback.onResponse(CLXApGetDeviceInfoResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }).start();
    }

    public void startBatteryListener(final String key, final String iv, final ResponseCallback<CLXWelroVoBattery> callback) {
        // Closes any earlier listener first so the field is not overwritten while a socket is
        // still open.
        stopListening();
        // This client carries no payload and no remote address; it only listens on local port
        // 8085.
        client = new SocketClient(null, 0, null, -1, 5);
        client.listen(null, 8085);
        // Decrypts each packet with the caller's key and iv and forwards only replies whose
        // response code is 9. Null packets and other codes are dropped, and errors are only
        // logged, so this callback never receives null.
        batteryCallback = new ResponseCallback<byte[]>() {
            @Override
            public void onResponse(byte[] result) {
                if (result == null) {
                    return;
                }
                String battery = null;
                try {
                    battery = CryptoUtil.decrypt(result, key, iv);
                    Logger.debug(TAG, "batteryInfo result: " + battery);
                    if (!TextUtils.isEmpty(battery)) {
                        CLXWelroVoBattery CLXWelroVoBattery = parseJson(battery, CLXWelroVoBattery.class);
                        if (CLXWelroVoBattery.getResponse() == 9) {
                            callback.onResponse(CLXWelroVoBattery);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "setBatteryLisenter callback error: " + e.getMessage());
                }
            }
        };
        // Receiving runs on the shared executor. The client and decoder fields are read when the
        // task starts, not when it is queued.
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.receive(batteryCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike verifyUser and changePassword, this method runs on the shared executor, takes key
     * before iv and does no up-front check of its inputs. A bad key or address therefore surfaces
     * as a null result from the catch.
     */
    public void setPassword(final String password, final String key, final String iv, final String deviceIp, final int devicePort,final ResponseCallback<CLXApSetPassword> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(TAG, "setPassword");
                    //获取需要发送的数据
                    JSONObject request = buildRequest(8);
                    // Request type 8 sends only the new password.
                    request.put("password", password);
                    byte[] encryptData = CryptoUtil.encrypt(request.toString().getBytes(), key, iv);
                    SocketClient clientManager = new SocketClient(encryptData, encryptData.length, deviceIp, devicePort, 5);
                    byte[] bytes = clientManager.sendAndReceive();
                    String result = CryptoUtil.decrypt(bytes, key, iv);
                    Logger.debug(TAG, "setPassword result: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        CLXApSetPassword CLXApSetPassword = parseJson(result, CLXApSetPassword.class);
                        callback.onResponse(CLXApSetPassword);
                    } else {
                        callback.onResponse(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * Follows the same flow as verifyUser, but with request type 7, and carries both the new and
     * the old password. Note that iv comes before key in the parameters, as in verifyUser.
     */
    public void changePassword(final String oldPassword, final String password, final String iv, final String key, final String deviceIp, final int devicePort, final ResponseCallback<CLXApVerifyResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Applies the same input check as verifyUser, so invalid input gives a null
                    // result and no traffic.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(deviceIp) || devicePort == 0) {
                        Logger.error(TAG, "error: DeviceInfo is invalid, getDeviceInfo first");
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }
                    //获取需要发送的数据
                    JSONObject request = buildRequest(7);
                    request.put("password", password);
                    request.put("oldpassword", oldPassword);
                    byte[] encryptData = CryptoUtil.encrypt(request.toString().getBytes(), key, iv);
                    SocketClient clientManager = new SocketClient(encryptData, encryptData.length, deviceIp, devicePort, 5);
                    byte[] bytes = clientManager.sendAndReceive();
                    String result = CryptoUtil.decrypt(bytes, key, iv);
                    if (!TextUtils.isEmpty(result)) {
                        CLXApVerifyResult CLXApVerifyResult = parseJson(result, CLXApVerifyResult.class);
                        callback.onResponse(CLXApVerifyResult);
                    } else {
                        callback.onResponse(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (SocketException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }).start();
    }
}
