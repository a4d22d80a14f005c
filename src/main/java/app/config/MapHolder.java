/*
 * Keeps the given HashMap by reference, so later changes to its entries show through.
 */
package app.config;

import java.util.HashMap;

public final class MapHolder {
  public final HashMap<?, ?> map;

  public static final Companion companion = new Companion();

  public MapHolder(HashMap<?, ?> map) {
    this.map = map;
  }

  public static final class Companion {
  }

}
