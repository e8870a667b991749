package com.v2.clhttpclient.api.model;

/** A {code, data, msg} reply of the share and trial calls, whose code 0 is success. */
public class BaseResponse<T> extends BaseServiceResponse<T> {
}
