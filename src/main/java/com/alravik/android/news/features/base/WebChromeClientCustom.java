/*
 * Handles a page's request to open a new window by giving it a throwaway WebView. The new view's
 * first navigation is passed to whichever app handles the URL through an ACTION_VIEW intent, and
 * the view is then destroyed.
 */
package com.alravik.android.news.features.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebChromeClientCustom extends WebChromeClient {
  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    WebView targetWebView = new WebView(view.getContext());
    targetWebView.setWebViewClient(new TempWebClient());
    // The message's payload is the transport the opener waits on; sending the message hands it the
    // new view.
    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    transport.setWebView(targetWebView);
    resultMsg.sendToTarget();
    return true;
  }

  public static class TempWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      String url = request.getUrl().toString();
      // NEW_TASK is needed when the view's context is not an Activity.
      Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        view.getContext().startActivity(intent);
      } catch (ActivityNotFoundException e) {
        /* no-op */
      } finally {
        // Runs whether or not an app was found; returning true stops the WebView from loading the
        // URL itself.
        view.destroy();
      }
      return true;
    }
  }
}
