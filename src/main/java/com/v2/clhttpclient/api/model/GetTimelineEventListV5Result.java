package com.v2.clhttpclient.api.model;

public class GetTimelineEventListV5Result {
}
