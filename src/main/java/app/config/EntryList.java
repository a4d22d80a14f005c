/*
 * Stores name and value string pairs in an array whose reference is final but whose slots stay
 * writable.
 */
package app.config;

public final class EntryList {
  public final NamedValue[] entries;

  public static final Companion companion = new Companion();

  /**
   * Pair of two strings, both fixed once constructed.
   */
  public static final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
      this.name = name;
      this.value = value;
    }
  }

  public static final class Companion {
  }

  public EntryList(NamedValue[] entries) {
    this.entries = entries;
  }

}
