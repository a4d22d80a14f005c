/*
 * Stateless singleton: the private constructor leaves INSTANCE as the only object.
 */
package com.lorvemex.sdk;

public final class Nothing {

  public static final Nothing INSTANCE = new Nothing();

  private Nothing() {}

}
