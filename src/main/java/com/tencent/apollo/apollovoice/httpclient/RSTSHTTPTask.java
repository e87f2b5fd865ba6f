/*
 * Mutable holder of content, end and token fields, defaulting to empty strings and zero.
 */
package com.tencent.apollo.apollovoice.httpclient;

public class RSTSHTTPTask {
   public String content="";
   public int end=0;
   public String token="";
}
