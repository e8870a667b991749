package com.v3.clsdk.console;

/** Parameters of a console session; the tree passes it along without reading members. */
public class ConsoleParam {
}
