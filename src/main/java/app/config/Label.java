/*
 * Wraps a single label string in a final public field.
 */
package app.config;

public final class Label {
  public final String text;

  public Label(String text) {
    this.text = text;
  }

}
