package com.alravik.android.content.nav.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The app's navigation (nav_config): its modules, less those this device or app can't show — a
 * module whose URL the app can't display, or one that needs AR where AR is not supported.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Navigation {
  /**
   * The default accepts every URL. Both settings are static and apply to every Navigation,
   * including ones already built, because filtering happens on each read.
   */
  private static volatile Function1<String, Boolean> navModuleUrlChecker = url -> true;
  /**
   * Stays false until setARSupported(true), so modules that require AR are hidden by default.
   */
  private static volatile boolean arSupported;

  @JsonProperty("modules") private List<NavModule> modules = new ArrayList<>();

  public static void setNavModuleUrlChecker(Function1<String, Boolean> checker) {
    navModuleUrlChecker = checker;
  }

  public static void setARSupported(boolean supported) {
    arSupported = supported;
  }

  /**
   * A module with a null or empty URL skips the URL check, and both checks must pass.
   */
  private static boolean isShown(NavModule module) {
    String url = module.getUrl();
    return (url == null || url.isEmpty() || navModuleUrlChecker.invoke(url)) && (arSupported || !module.requiresAR());
  }

  /** The top-level modules that are shown. */
  public List<NavModule> getAllModules() {
    // Rebuilt on every call, so a changed checker or AR setting shows on the next read.
    List<NavModule> shown = new ArrayList<>();
    for (NavModule module : modules) {
      if (isShown(module)) shown.add(module);
    }
    // A read-only view of a fresh copy; the modules list itself is never exposed.
    return Collections.unmodifiableList(shown);
  }

  /** The names of every shown module, folders' children included. */
  public List<String> getAllModulesNames() {
    List<String> names = new ArrayList<>();
    for (NavModule module : everyModule()) names.add(module.getName());
    return names;
  }

  /**
   * Searches the same order as everyModule and returns null when no shown module matches.
   */
  public NavModule getModuleByName(String name) {
    for (NavModule module : everyModule()) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }

  /**
   * Returns the first match in everyModule's order, a parent before its children, or null.
   */
  public NavModule getFirstModuleOfType(NavModule.NavType type) {
    for (NavModule module : everyModule()) {
      if (module.getNavigationType() == type) return module;
    }
    return null;
  }

  /**
   * Goes only one level deep, and only shown top-level modules are expanded, so the child of a
   * hidden folder never appears.
   */
  private List<NavModule> everyModule() {
    List<NavModule> all = new ArrayList<>();
    for (NavModule module : getAllModules()) {
      all.add(module);
      for (NavModule child : module.getChildren()) {
        if (isShown(child)) all.add(child);
      }
    }
    return all;
  }
}
