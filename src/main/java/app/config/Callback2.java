package app.config;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface Callback2<Type> {
  void accept(Type value);
}
