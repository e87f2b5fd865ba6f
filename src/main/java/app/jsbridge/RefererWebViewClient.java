/*
 * Wraps an optional WebViewClient, forwarding interception and URL-loading decisions to it and
 * falling back to default WebViewClient behavior when it is absent or returns no response. It also
 * records, into the shared RefererCache, the Referer header of requests whose Referer host matches
 * one fixed host, keeping only the latest value.
 */
package app.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.centauri.comm.CTILog;

import web.RefererCache;

public final class RefererWebViewClient extends WebViewClient {
   public final RefererCache refererHolder;
   /**
    * Null after the single-argument constructor, which gives plain WebViewClient behavior; it is
    * public and not final, so it can be set after construction.
    */
   public WebViewClient delegate;

   public RefererWebViewClient(RefererCache refererHolder) {
      this.refererHolder = refererHolder;
   }

   public RefererWebViewClient(RefererCache refererHolder, WebViewClient delegate) {
      this.refererHolder = refererHolder;
      this.delegate = delegate;
   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      // A response from the delegate is returned at once, so the Referer of any request it serves
      // is never recorded.
      if (this.delegate != null) {
         WebResourceResponse response = this.delegate.shouldInterceptRequest(view, request);
         if (response != null) {
            return response;
         }
      }

      if (request != null && request.getRequestHeaders() != null) {
         String referer = request.getRequestHeaders().get("Referer");
         // Only a non-empty Referer whose parsed host equals the fixed host is stored, and each
         // match overwrites the previous value.
         if (!TextUtils.isEmpty(referer) && "wx.tenpay.com".equals(Uri.parse(referer).getHost())) {
            this.refererHolder.referer = referer;
            CTILog.d("MUrlIntercept", "Cache wx.tenpay.com Referer: " + referer);
         }
      }

      return super.shouldInterceptRequest(view, request);
   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      if (this.delegate != null) {
         WebResourceResponse response = this.delegate.shouldInterceptRequest(view, url);
         if (response != null) {
            return response;
         }
      }

      return super.shouldInterceptRequest(view, url);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // When a delegate exists, its decision is final; the default is used only when there is
      // none.
      return this.delegate != null ? this.delegate.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      return this.delegate != null ? this.delegate.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
   }
}
