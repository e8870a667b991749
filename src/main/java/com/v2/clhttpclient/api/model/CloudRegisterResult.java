package com.v2.clhttpclient.api.model;

/** Reply of a registration: the new account signed in, as a login reply. */
public class CloudRegisterResult extends CloudLoginResult {
}
