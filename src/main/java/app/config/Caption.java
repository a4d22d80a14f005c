/*
 * Wraps a single caption string in a final public field.
 */
package app.config;

public final class Caption {
  public final String text;

  public Caption(String text) {
    this.text = text;
  }

}
