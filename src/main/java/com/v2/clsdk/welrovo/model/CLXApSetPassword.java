package com.v2.clsdk.welrovo.model;

/** The AP camera's answer to a new password. */
public class CLXApSetPassword {
}
