/*
 * Defines two filter modes, each keeping the fixed text label its constant passes to the enum
 * constructor.
 */
package com.lorvemex.sdk;

public enum FilterMode {

  AllowUnlessInBlacklistUnlessInWhitelist("allow<-blacklist<-whitelist"),

  DisallowUnlessInWhitelistUnlessInBlacklist("disallow<-whitelist<-blacklist");

  public final String label;

  FilterMode(String a) {
    this.label = a;
  }

  public static final a_2 b = new a_2();

  public static final class a_2 {}

}
