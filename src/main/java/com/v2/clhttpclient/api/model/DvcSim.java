/*
 * Groups SIM card fields, each wrapped in a one-string value holder.
 */
package com.v2.clhttpclient.api.model;

public class DvcSim {
	public DvcSimValue iccid;
	public DvcSimValue sn;
	public DvcSimValue status;
	public DvcSimValue type;
	public int support;

	public class DvcSimValue {
		public String value;
	}
}
