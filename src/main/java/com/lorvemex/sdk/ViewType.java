/*
 * Enumerates view kinds, with WebView as its single constant.
 */
package com.lorvemex.sdk;

public enum ViewType {

  WebView;

}
