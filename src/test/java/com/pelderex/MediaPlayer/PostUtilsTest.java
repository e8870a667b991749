/*
 * Starts a JDK HttpServer on a free local port, points PostUtils at it through the
 * analytics.record.url system property, and checks Post. An empty record sends nothing. A filled
 * record arrives as form fields with the access key, a content field that no longer contains the
 * plain text, and a signature equal to generateSignature over the other fields. The checks after
 * each Post read the received body at once, so they rely on Post having finished its request by
 * the time it returns.
 */
package com.pelderex.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** A player analytics record is posted signed, its content encrypted and zipped; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class PostUtilsTest {
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("analytics.record.url");
        server.stop(0);
    }

    @Test
    public void recordIsPostedSignedAndEmptyOneIsNot() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back when the URL property is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/acquisition/record", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The declared length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("analytics.record.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/acquisition/record");

        PostUtils.Post("");
        assertNull(received.get());

        PostUtils.Post("{\"event\":\"play\",\"duration\":12}");
        HashMap<String, Object> fields = new HashMap<>();
        for (String pair : received.get().split("&")) {
            // The limit of 2 splits only at the first '=', so an '=' inside a value stays part of
            // that value.
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(PostUtils.ACCESSKEY, fields.get("accessKey"));
        assertFalse(((String) fields.get("content")).contains("play"));
        // The signature is removed so that it is recomputed over the remaining fields, the access
        // key and the content among them.
        String signature = (String) fields.remove("signature");
        assertEquals(PostUtils.generateSignature(fields, PostUtils.ACCESSSECREY), signature);
    }
}
