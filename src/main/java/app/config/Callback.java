/*
 * Receives one result; invoke simply forwards the value to onResult.
 */
package app.config;

public interface Callback<Type> {
  void onResult(Type value);

  default void invoke(Type value) {
    onResult(value);
  }
}
