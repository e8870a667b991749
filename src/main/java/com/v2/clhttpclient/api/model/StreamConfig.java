package com.v2.clhttpclient.api.model;

import java.util.List;

/** The video streams a camera sends (general/deviceStreamConfig of its settings profile). */
public class StreamConfig {
    public List<Stream> stm;

    public static class Stream {
        public String id;
        /** The stream's channel name, as the player configs name it. */
        public String name;
        /** Where the stream sits in a spliced picture: 1 top, 2 bottom, 3 left, 4 right, else whole. */
        public int part;
    }
}
