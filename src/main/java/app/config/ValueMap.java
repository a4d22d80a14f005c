/*
 * Stores the caller's HashMap without copying it; only the reference is final.
 */
package app.config;

import java.util.HashMap;

public final class ValueMap {
  public final HashMap<?, ?> map;

  public static final Companion companion = new Companion();

  public ValueMap(HashMap<?, ?> map) {
    this.map = map;
  }

  public static final class Companion {
  }

}
