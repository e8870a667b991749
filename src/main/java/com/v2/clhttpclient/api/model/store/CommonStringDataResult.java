package com.v2.clhttpclient.api.model.store;

public class CommonStringDataResult {
}
