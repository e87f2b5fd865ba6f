/*
 * Runs one of four jobs chosen by taskType, casting owner and payload to the types that job
 * expects. Type 0 syncs cookies into a web view for a URL. Type 1 injects the JavaScript bridge
 * when the page requests a sentinel URL, and hands the result to JsEvalCallback, which then runs
 * the bridge's init script. Type 2 and every other value run network detection over a JSON array
 * of tasks: each task's host is resolved, every resolved address is probed, the results are
 * reported, and the owning service's Handler is then signalled. The two detection branches do the
 * same work against different service classes.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import com.centauri.comm.CTILog;
import com.centauri.oversea.api.CTIPayAPI;
import com.centauri.oversea.business.h5.webview.MWebView;
import com.centauri.oversea.newapi.CTIPayNewAPI;
import com.centauri.oversea.newnetwork.service.CTINetDetectService;
import com.centauri.oversea.newnetwork.service.CTINetNewDetectService;

import netdetect.PayNetUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import common.DetectHolder;
import common.NetUtils;
import common.StatsReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IpDetectTask implements Runnable {
   /**
    * Cast by run according to taskType: a MWebView for 0, a BridgeHolder for 1, and a DetectHolder
    * for every other value; a mismatch throws ClassCastException when run executes.
    */
   public final Object owner;
   /**
    * Cast the same way per taskType: the URL String for 0, the intercepted WebResourceRequest for
    * 1, and otherwise the JSONArray of detection tasks, which may be null.
    */
   public final Object payload;
   /**
    * Selects the branch in run; any value other than 0, 1 and 2 takes the branch for the newer
    * detection service.
    */
   public final int taskType;

   public IpDetectTask(Object owner, Object payload, int taskType) {
      this.taskType = taskType;
      this.owner = owner;
      this.payload = payload;
   }

   // taskType 0: cookie sync, 1: bridge injection, 2: net detect, other: new net detect
   @Override
   public final void run() {
      if (this.taskType == 0) {
         MWebView view = (MWebView)this.owner;
         String url = (String)this.payload;
         // Cookies are synced before they are read back, so the log line shows the cookie state
         // after the sync for the same URL.
         MWebView.syncCookies(view, url);
         CTILog.e("MWebView", "getCookie : " + CookieManager.getInstance().getCookie(url));
      } else if (this.taskType == 1) {
         JsBridge bridge = ((BridgeHolder)this.owner).webViewHost.jsBridge;
         String url = ((WebResourceRequest)this.payload).getUrl().toString();
         // Only a request for exactly this sentinel URL triggers injection; for any other request
         // this task does nothing.
         if ("https://__bridge_loaded__/".equals(url)) {
            // Mode 0 makes the callback post the bridge init script once evaluation finishes, so
            // the page's stored callback is called only after the bridge object exists.
            JsEvalCallback callback = new JsEvalCallback(bridge, 0);
            // The guard on window.WebViewJavascriptBridge makes a second injection a no-op.
            // callHandler keeps only the latest callback in a single slot and sends {action,
            // content} as a JSON string to window.AndroidBridge.postMessage, the same shape
            // JsBridge.postMessage parses. Any functions queued in window.WVJBCallbacks are then
            // called with the bridge, and the queue is cleared.
            bridge.webView.evaluateJavascript("if (!window.WebViewJavascriptBridge) {  window.WebViewJavascriptBridge = {    _handlers: {},    callHandler: function(action, data, callback) {      if (callback) this.callback = callback;      window.AndroidBridge.postMessage(JSON.stringify({action: action, content: data}));    },    callback: null,    registerHandler: function(handlerName, handler) {      if (!this._handlers) this._handlers = {};      this._handlers[handlerName] = handler;    },    _callHandler: function(handlerName, data, responseCallback) {      var handler = this._handlers && this._handlers[handlerName];      if (handler && typeof handler === 'function') {        try {          handler(data, responseCallback);        } catch (e) {          console.error('Handler error:', e);        }      }    }  };  if (window.WVJBCallbacks) {    for (var i = 0; i < window.WVJBCallbacks.length; i++) {      window.WVJBCallbacks[i](window.WebViewJavascriptBridge);    }    window.WVJBCallbacks = null;  }}", callback);
         }
      } else if (this.taskType == 2) {
         // The holder's service is cast to the older detection service, and its handler receives
         // the completion message.
         CTINetDetectService service = (CTINetDetectService)((DetectHolder)this.owner).service;
         JSONArray tasks = (JSONArray)this.payload;
         Handler handler = service.handler;
         int message;
         // A null or empty array skips all probing and sends message 3 instead of 5.
         if (tasks != null && tasks.length() != 0) {
            // The system and input locales are reported once per run, before any task is
            // processed, whether or not any task later succeeds.
            LocaleList locales = CTIPayNewAPI.singleton().getApplicationContext().getResources().getConfiguration().getLocales();
            Log.d("locale", locales.toString());
            String sysLocale = locales.toString();
            String inputLocale = PayNetUtils.getInputLocale(CTIPayNewAPI.singleton().getApplicationContext());
            StatsReporter.instance.report("sdk.oversea.sys.lang", NetUtils.encode(1, "sysLocale=" + sysLocale + "&inputLocale=" + inputLocale));

            // Each task runs inside its own try, so a bad entry (missing "url", a malformed URL,
            // or missing "contents" or "response") is printed and skipped while later tasks still
            // run.
            for (int index = 0; index < tasks.length(); ++index) {
               try {
                  JSONObject task = tasks.getJSONObject(index);
                  String originUrl = task.getString("url");
                  CTILog.d(service.getClass().getName(), "Start process task:" + index + ";url=" + originUrl);
                  // new URL throws MalformedURLException for an unparseable string, which the
                  // catch below handles.
                  URL url = new URL(originUrl);
                  String taskId;
                  // task_id is optional; when it is absent, every report for this task carries an
                  // empty taskid.
                  if (task.has("task_id")) {
                     taskId = task.getString("task_id");
                  } else {
                     taskId = "";
                  }

                  ArrayList<String> hosts = new ArrayList<>();
                  // A host that is already a literal IP is probed directly, with no DNS lookup and
                  // no extra "host" entry.
                  if (NetUtils.isIpAddress(url.getHost())) {
                     hosts.add(url.getHost());
                  } else {
                     // If the task names its own non-empty "dns" server, it is appended after the
                     // device's DNS servers and so is queried last.
                     ArrayList<String> dnsServers = PayNetUtils.getDnsServers(CTIPayAPI.singleton().getApplicationContext());
                     if (task.has("dns") && !TextUtils.isEmpty(task.getString("dns"))) {
                        dnsServers.add(task.getString("dns"));
                     }

                     for (String dnsServer : dnsServers) {
                        // Each DNS server is asked for the URL's host; a result map without "ip"
                        // counts as an empty answer.
                        Map result = PayNetUtils.resolveByDns(url.getHost(), dnsServer, 0L);
                        String ip;
                        if (result.containsKey("ip")) {
                           ip = (String)result.get("ip");
                        } else {
                           ip = "";
                        }

                        if (!TextUtils.isEmpty(ip) && !hosts.contains(ip)) {
                           hosts.add(ip);
                           StatsReporter.instance.report("sdk.oversea.ip.detect.dns.result", "taskid=" + taskId + "&result=succ&dnssvr=" + (String)result.get("dnssvr") + "&host=" + (String)result.get("host") + "&time=" + (String)result.get("time") + "&ip=" + ip);
                        } else if (!TextUtils.isEmpty(ip)) {
                           StatsReporter.instance.report("sdk.oversea.ip.detect.dns.result", "taskid=" + taskId + "&result=failed&dnssvr=" + dnsServer);
                        }
                     }

                     // With no resolved IP, the task reports ip_by_dns_is_null and moves on to the
                     // next task, skipping the optional "host" entry and all probes.
                     if (hosts.size() == 0) {
                        StatsReporter.instance.report("sdk.oversea.ip.detect.error", "result=ip_by_dns_is_null&taskid=" + taskId);
                        continue;
                     }

                     // The optional "host" value is probed after the resolved IPs, and only when
                     // at least one IP was found.
                     if (task.has("host") && !TextUtils.isEmpty(task.getString("host"))) {
                        hosts.add(task.getString("host"));
                     }
                  }

                  // Every entry gets a traceroute, a ping and a socket check, combined into one
                  // JSON report. A host that resolves to two IPs, plus a "host" field, yields
                  // three reports.
                  for (String host : hosts) {
                     JSONObject detail = new JSONObject();
                     detail.put("task_id", taskId);
                     detail.put("originUrl", originUrl);
                     detail.put("currentHost", host);
                     detail.put("traceroute", PayNetUtils.traceroute(host));
                     detail.put("ping", PayNetUtils.ping(host, 4, 255));
                     // url.getPort() is -1 when the URL has no explicit port. getString throws if
                     // "contents" or "response" is missing; because this happens after traceroute
                     // and ping, it drops the rest of this task's reports.
                     detail.put("socket", PayNetUtils.socketDetect(host, originUrl, url.getPort(), task.getString("contents"), task.getString("response")));
                     CTILog.d(CTINetDetectService.class.getName(), "detect host " + url.getHost());
                     StatsReporter.instance.report("sdk.oversea.ip.detect.ip.time", detail.toString());
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // 5 is sent after the loop no matter how many tasks failed or were skipped.
            message = 5;
         } else {
            message = 3;
         }

         // The message goes out only after every task has been processed, because run executes the
         // probes synchronously.
         handler.sendEmptyMessage(message);
      } else {
         // Same steps as the taskType 2 branch, but the holder's service is the newer detection
         // service, whose handler receives the same 3 or 5 message.
         CTINetNewDetectService service = (CTINetNewDetectService)((DetectHolder)this.owner).service;
         JSONArray tasks = (JSONArray)this.payload;
         Handler handler = service.handler;
         int message;
         if (tasks != null && tasks.length() != 0) {
            LocaleList locales = CTIPayNewAPI.singleton().getApplicationContext().getResources().getConfiguration().getLocales();
            Log.d("locale", locales.toString());
            String sysLocale = locales.toString();
            String inputLocale = PayNetUtils.getInputLocale(CTIPayNewAPI.singleton().getApplicationContext());
            StatsReporter.instance.report("sdk.oversea.sys.lang", NetUtils.encode(1, "sysLocale=" + sysLocale + "&inputLocale=" + inputLocale));

            // As above, each task is isolated by its own try, so one failure does not stop the
            // loop.
            for (int index = 0; index < tasks.length(); ++index) {
               try {
                  JSONObject task = tasks.getJSONObject(index);
                  String originUrl = task.getString("url");
                  CTILog.d(service.getClass().getName(), "Start process task:" + index + ";url=" + originUrl);
                  URL url = new URL(originUrl);
                  String taskId;
                  if (task.has("task_id")) {
                     taskId = task.getString("task_id");
                  } else {
                     taskId = "";
                  }

                  ArrayList<String> hosts = new ArrayList<>();
                  if (NetUtils.isIpAddress(url.getHost())) {
                     hosts.add(url.getHost());
                  } else {
                     ArrayList<String> dnsServers = PayNetUtils.getDnsServers(CTIPayAPI.singleton().getApplicationContext());
                     if (task.has("dns") && !TextUtils.isEmpty(task.getString("dns"))) {
                        dnsServers.add(task.getString("dns"));
                     }

                     for (String dnsServer : dnsServers) {
                        Map result = PayNetUtils.resolveByDns(url.getHost(), dnsServer, 0L);
                        String ip;
                        if (result.containsKey("ip")) {
                           ip = (String)result.get("ip");
                        } else {
                           ip = "";
                        }

                        if (!TextUtils.isEmpty(ip) && !hosts.contains(ip)) {
                           hosts.add(ip);
                           StatsReporter.instance.report("sdk.oversea.ip.detect.dns.result", "taskid=" + taskId + "&result=succ&dnssvr=" + (String)result.get("dnssvr") + "&host=" + (String)result.get("host") + "&time=" + (String)result.get("time") + "&ip=" + ip);
                        } else if (!TextUtils.isEmpty(ip)) {
                           StatsReporter.instance.report("sdk.oversea.ip.detect.dns.result", "taskid=" + taskId + "&result=failed&dnssvr=" + dnsServer);
                        }
                     }

                     // With no resolved IP, the task is reported and skipped, as in the older
                     // branch.
                     if (hosts.size() == 0) {
                        StatsReporter.instance.report("sdk.oversea.ip.detect.error", "result=ip_by_dns_is_null&taskid=" + taskId);
                        continue;
                     }

                     if (task.has("host") && !TextUtils.isEmpty(task.getString("host"))) {
                        hosts.add(task.getString("host"));
                     }
                  }

                  // Produces one traceroute, ping and socket report per entry, the same payload as
                  // the older branch.
                  for (String host : hosts) {
                     JSONObject detail = new JSONObject();
                     detail.put("task_id", taskId);
                     detail.put("originUrl", originUrl);
                     detail.put("currentHost", host);
                     detail.put("traceroute", PayNetUtils.traceroute(host));
                     detail.put("ping", PayNetUtils.ping(host, 4, 255));
                     detail.put("socket", PayNetUtils.socketDetect(host, originUrl, url.getPort(), task.getString("contents"), task.getString("response")));
                     CTILog.d(CTINetNewDetectService.class.getName(), "detect host " + url.getHost());
                     StatsReporter.instance.report("sdk.oversea.ip.detect.ip.time", detail.toString());
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            message = 5;
         } else {
            message = 3;
         }

         // Sent once after all tasks: 5 for a non-empty array and 3 otherwise.
         handler.sendEmptyMessage(message);
      }
   }
}
