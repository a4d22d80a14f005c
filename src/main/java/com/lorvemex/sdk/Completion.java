/*
 * Callback interface that hands one result of the chosen type to done.
 */
package com.lorvemex.sdk;

public interface Completion<Type> {
  void done(Type result);
}
