/*
 * Holds one double in a final field that cannot change after construction.
 */
package app.config;

public final class DoubleHolder {
  public final double value;

  /**
   * Shared instance of an empty nested class with no state.
   */
  public static final Companion companion = new Companion();

  public DoubleHolder(double value) {
    this.value = value;
  }

  public static final class Companion {
  }

}
