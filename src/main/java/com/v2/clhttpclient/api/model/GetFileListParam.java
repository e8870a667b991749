/*
 * Declares only an empty nested OutParam type; neither class holds any fields.
 */
package com.v2.clhttpclient.api.model;

public class GetFileListParam {
    public static class OutParam {
    }
}
