package com.v2.clhttpclient.api.model;

/** Reply of deleting the user: code 0 when the account is gone. */
public class CloudDeleteUserResult extends CloudRequestResult {
}
