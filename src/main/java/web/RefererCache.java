package web;

/**
 * The last Referer that RefererWebViewClient recorded.
 */
public final class RefererCache {
   public String referer;
}
