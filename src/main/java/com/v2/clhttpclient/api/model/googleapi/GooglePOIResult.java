/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.v2.clhttpclient.api.model.googleapi;

public class GooglePOIResult {
}
