/*
 * Holds integer resource identifiers for raw resources; the private constructor prevents
 * instances.
 */
package com.android.billingclient;

public final class R$raw {
  public static final int com_android_billingclient_heterodyne_info = 2131755067;
  
  public static final int com_android_billingclient_registration_info = 2131755068;
  
  private R$raw() {}
}
