/*
 * Encrypts and compresses a text payload, signs it, and sends it as a URL-encoded form POST to a
 * recording endpoint. Post first turns the text into content through DESUtil, which is built with
 * the access key, and then through ZipUtil. It puts accessKey and content into a map and adds a
 * signature that generateSignature derives from that map and the secret. getPostDataString then
 * turns the map into the request body. The response body is read and logged on HTTP 200, other
 * status codes are only logged, and I/O failures are rethrown after the connection is closed.
 */
package com.pelderex.MediaPlayer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PostUtils {
    public final static String ACCESSKEY = "YOUR_ACCESS_KEY";
    public final static String ACCESSSECREY = "YOUR_ACCESS_SECRET"; //秘钥，对应 access key

    public static void Post(String PostString) throws Exception{
        // Null or empty input sends nothing and returns without error.
        if(PostString == null || PostString.length() == 0)
            return;

        DESUtil des = new DESUtil(ACCESSKEY);
        String content = ZipUtil.compress(des.encrypt(PostString));
        java.util.HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessKey", ACCESSKEY);
        params.put("content", content);
        // The signature is computed after accessKey and content are in the map, so it covers both.
        // It is added last, and the signer skips any signature key anyway.
        params.put("signature", generateSignature(params,ACCESSSECREY));

        // a setting points the record at this machine (tests); unset, the address the code names
        String recordUrl = System.getProperty("analytics.record.url", "http://analytics.example/v1/acquisition/record");
        URL url = new URL(recordUrl);
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

        try {
            urlConnection.setReadTimeout(15000);
            // Connecting and reading each wait at most 15 seconds before the connection throws.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(params));

            writer.flush();
            writer.close();
            os.close();

            // Reading the status code completes the request. Only a 200 leads to reading the body;
            // any other code is logged and Post returns normally.
            int responseCode = urlConnection.getResponseCode();

            StringBuilder sb = new StringBuilder();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                Log.d("PostUtils", "httpPost success!! " + sb);
                System.out.println(sb);
            } else {
                Log.e("PostUtils", "HTTP error code: " + responseCode);
            }
        }catch (Exception e){
            e.printStackTrace();
            // The exception is rethrown after its stack trace is printed, and the finally block
            // still disconnects.
            throw e;
        } finally {
            urlConnection.disconnect();
        }

    }

    public static String generateSignature(HashMap<String, Object> params, String accesssecret){
        List<String> pNameList = new ArrayList<String>(params.keySet());
        // Case-insensitive sorting fixes the key order no matter how the HashMap iterates:
        // accessKey comes before content. With secret S, the signed text is S + "accessKey=" + key
        // + "content=" + content, with no separator between pairs.
        Collections.sort(pNameList, String.CASE_INSENSITIVE_ORDER);
        //secretkey
        StringBuilder builder = new StringBuilder(accesssecret);
        for(String pname : pNameList){
            // Null values and the signature entry itself are left out, so signing a map that
            // already holds a signature gives the same result.
            if(params.get(pname) != null && !pname.equals("signature")){
                builder.append(pname).append("=").append(params.get(pname));
            }
        }
        // getBytes uses the platform default charset, so non-ASCII values are hashed in that
        // encoding.
        return getMD5(builder.toString().getBytes());
    }

    public static String getMD5(byte[] input) {
        {
            char[] hexDigits = "0123456789abcdef".toCharArray();

            String md = null;
            try {
                MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");
                messageDigest.update(input);
                byte[] encodedPassword = messageDigest.digest();
                char[] str = new char[16 * 2];
                int k = 0;
                // An MD5 digest is always 16 bytes, which gives a 32-character lowercase hex
                // string.
                for (int i = 0; i < 16; i++) {
                    byte byte0 = encodedPassword[i];
                    // The shift works on the sign-extended int, so the mask keeps only the high
                    // nibble. Byte 0xA3 becomes int 0xFFFFFFA3, which shifts to 0x0FFFFFFA and
                    // masks to 0xA. With the low nibble 3, the pair is "a3".
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                md = new String(str);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Returns null if the platform has no MD5 provider.
            return md;
        }
    }

    private static String getPostDataString(HashMap<String, Object> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs appear in HashMap iteration order. Unlike the signature, the body does not depend
        // on any sorting.
        for(Map.Entry<String, Object> entry : params.entrySet()){
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // Keys and values are UTF-8 URL-encoded, so an '=' or '&' inside the content cannot
            // split a pair. Each value must be non-null, because toString is called on it.
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }
}
