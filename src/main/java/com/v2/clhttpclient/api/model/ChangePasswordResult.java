/*
 * Adds nothing to SMBRequestResult, so the reply is read wholly through the parent.
 */
package com.v2.clhttpclient.api.model;

public class ChangePasswordResult extends SMBRequestResult {
}
