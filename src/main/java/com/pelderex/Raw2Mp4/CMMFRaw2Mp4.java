/*
 * Java front end for a native raw-to-MP4 converter, which it reaches only through the handle
 * stored in nativeHandle. create gets the handle from native code and passes it the listener for
 * progress and file-path reports. setBaseFileName, setMp4Path, start and stop call into native
 * code only while the handle is nonzero. destroy releases the handle and resets it to zero, so
 * create must come before the other calls. The native libraries are loaded when the class is first
 * initialised.
 */
package com.pelderex.Raw2Mp4;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class CMMFRaw2Mp4 {

    /**
     * Zero means no native instance exists; each forwarding method checks this before calling
     * native code.
     */
    private long nativeHandle = 0;
    public Raw2Mp4Listener listener = null;

    public CMMFRaw2Mp4(){
    }
    public boolean create(int iloglevel, Raw2Mp4Listener listener) throws IOException, IllegalArgumentException, IllegalStateException{
        Log.i("CMMFRaw2Mp4", "create iloglevel:"+iloglevel+", listener:"+listener);
        this.listener = listener;
        // The listener goes to native code as well as staying in the field. A zero handle raises
        // an IllegalStateException instead of returning false.
        nativeHandle = _Raw2Mp4Create(iloglevel, listener);
        if (nativeHandle == 0)
        {
            Log.i("CMMFRaw2Mp4", "create fail");
            throw new IllegalStateException("Raw2Mp4Create fail");
        }
        return true;
    }
    public void destroy(){
        Log.i("CMMFRaw2Mp4", "destroy");
        if (nativeHandle != 0)
        {
            _Raw2Mp4Destroy(nativeHandle);
            // Resetting the handle makes a second destroy do nothing and keeps later calls away
            // from the released instance.
            nativeHandle = 0;
        }
    }

    public boolean setBaseFileName(String baseFileName){
        Log.i("CMMFRaw2Mp4", "setMp4BaseFileName");
        int iRet = 0;
        if (nativeHandle != 0)
        {
            // Native code reports success as 0; any other value becomes false.
            iRet = _Raw2Mp4SetBaseFileName(nativeHandle, baseFileName);
        }
        if (iRet == 0)
        {
            return true;
        }
        return false;
    }

    public boolean setMp4Path(String mp4Path){
        Log.i("CMMFRaw2Mp4", "setMp4Path");
        int iRet = 0;
        if (nativeHandle != 0)
        {
            iRet = _Raw2Mp4SetMp4Path(nativeHandle, mp4Path);
        }
        if (iRet == 0)
        {
            return true;
        }
        return false;
    }


    public boolean start(String path, Map<String, String> headers, long[] timelineList) throws IllegalArgumentException, IllegalStateException, IOException{
        Log.i("CMMFRaw2Mp4", "start");
        int iRet = 0;
        Log.i("CMMFRaw2Mp4", "setDataSource path sdk version:" + Build.VERSION.SDK_INT);

        if (nativeHandle != 0)
        {
            // A timeline list, when given, is passed before opening, so it is in place for the
            // open call. Null skips this step.
            if (timelineList != null)
            {
                _Raw2Mp4SetTimelineList(nativeHandle, timelineList);
            }
            // path and headers go straight to the native open; a nonzero result makes start return
            // false.
            iRet = _Raw2Mp4Open(nativeHandle, path, headers);
        }
        if (iRet != 0)
        {
            Log.i("CMMFRaw2Mp4", "start fail");
            return false;
        }
        return true;
    }

    public boolean stop(){
        Log.i("CMMFRaw2Mp4", "stop");
        if (nativeHandle != 0)
            return _Raw2Mp4Close(nativeHandle);
        else
            return false;
    }

    // native
    private native long _Raw2Mp4Create(int iloglevel, Object listener) throws IOException, IllegalArgumentException, IllegalStateException;
    private native long _Raw2Mp4Create2(int iloglevel, Object listener, Object hostContext) throws IOException, IllegalArgumentException, IllegalStateException;
    private native void _Raw2Mp4Destroy(long nativeHandle);

    private native int _Raw2Mp4Open(long nativeHandle, String url, Map<String, String> headers) throws IOException, IllegalArgumentException, IllegalStateException;

    private native boolean _Raw2Mp4Close(long nativeHandle);

    private native int _Raw2Mp4SetBaseFileName(long nativeHandle, String sBaseFileName);
    private native int _Raw2Mp4SetMp4Path(long nativeHandle, String sMp4Path);
    private native int _Raw2Mp4SetMp4FileLength(long nativeHandle, float mp4FileLength);
    private native int _Raw2Mp4SetTimelineList(long nativeHandle, long[] timelineList);
    private native int _Raw2Mp4SetWaterMarkInfo(long nativeHandle, String folderPath, String content, int fontSize, float alpha);   // 水印嵌入
    private native int _Raw2Mp4SetHttpsCertFile(long handle,  String certFile);                                                      // 暂时未用

    static {
        // These load once, at class initialisation and in this order, before any native method of
        // this class can run. A missing library makes class loading fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("mv3_platform");
        System.loadLibrary("mv3_common");

        System.loadLibrary("mp4mux");
        System.loadLibrary("mp4muxproxy");
        System.loadLibrary("mv3_sourceparser");
        System.loadLibrary("mv3_raw2mp4");
    }


    /** The muxer's reports: how far into the range it has written, then the file it wrote. */
    public interface Raw2Mp4Listener {
        void onProgressChange(long progress, boolean isDone);

        void onFilePath(String filePath, boolean isDone);
    }
}
