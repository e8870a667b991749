/*
 * Dispatches an H5 "activity" name by reflection to every registered protocol object that has a
 * public method of that name taking one ProtocolData. Each object is called in registration order
 * with its own freshly built ProtocolData. When no object handles the name and the control switch
 * is on, the registered class names are logged with a stack trace.
 */
package com.arcsoft.closeli.h5.webview;

import com.arcsoft.privarex.AppSetting;
import com.privarex.cljsbridge.BridgeWebView;
import com.privarex.cljsbridge.P2PConnector;
import com.v2.clsdk.common.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HandlerProtocolPresenter {
    private static final String TAG = "HandlerProtocolPresenter";
    /**
     * Duplicates are allowed; an object registered twice is invoked twice.
     */
    private List<Object> classInsList = new ArrayList<>();

    private BridgeWebView jsclBridgeWebView;

    public HandlerProtocolPresenter(BridgeWebView webView) {
        jsclBridgeWebView = webView;
    }

    /**
     * 打印调试信息，包括当前所有已注册的协议处理类
     * 
     * @param methodName 方法名，用于定位问题
     */
    private void printDebugInfo(String methodName) {
        // 仅当注册了设备设置协议时打印
        boolean isDeviceSettingRequest = false;
        for (Object ins : classInsList) {
            if (ins instanceof NormalDeviceSettingProtocol) {
                isDeviceSettingRequest = true;
                break;
            }
        }

        // Logs only when a NormalDeviceSettingProtocol is registered, for example
        // "[NormalMessageProtocol;NormalDeviceSettingProtocol;]".
        if (isDeviceSettingRequest) {
            // 输出调试信息和调用堆栈
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Object ins : classInsList) {
                sb.append(ins.getClass().getSimpleName()).append(";");
            }
            sb.append("]");
            Logger.trace(TAG, "HandlerProtocolPresenter#handleMessage- methodName=" + methodName +
                    ", classInsList=" + sb, new Throwable());
        }
    }

    public void handleMessage(String methodName, JSONObject jsonObject, P2PConnector callBackFunction) {
        boolean hasHandler = false;
        for (Object ins : classInsList) {
            ProtocolData protocolData = new ProtocolData(jsclBridgeWebView);
            protocolData.jsonObject = jsonObject;
            protocolData.protocolMethods = new ProtocolMethods(jsclBridgeWebView, callBackFunction);
            protocolData.callBackFunction = callBackFunction;
            protocolData.subData = jsonObject.toString();
            try {
                // getMethod finds only public methods, inherited ones included; objects without a
                // match are skipped.
                Method method = ins.getClass().getMethod(methodName, new Class[] { ProtocolData.class });
                method.invoke(ins, protocolData);
                hasHandler = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // 如果没有处理器处理该消息, 且调试开关打开了，则打印调试信息
        if (!hasHandler && AppSetting.INSTANCE.getControlOpen()) {
            printDebugInfo(methodName);
        }
    }

    public void registerIml(Object o) {
        classInsList.add(o);
    }
}
