package com.lorvemex.sdk;

public enum f {

  /**
   * Single constant, so switches over this enum have one case.
   */
  WebView;

}
