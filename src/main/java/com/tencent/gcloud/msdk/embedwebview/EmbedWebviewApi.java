/*
 * Wraps one embedded web view behind a lazily created process-wide singleton and forwards
 * lifecycle callbacks, activity results, page open and close, script messages and background
 * changes to it. The view is handed the platform activity only once, when the first getInstance
 * call constructs it.
 */
package com.tencent.gcloud.msdk.embedwebview;

import android.content.Intent;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewReqInfo;

public class EmbedWebviewApi {

	private static volatile EmbedWebviewApi instance = null;

	private EmbedWebView emWeb = null;

	public static EmbedWebviewApi getInstance() {
		if (instance == null) {
			// Double-checked locking: the volatile field makes the finished instance visible to
			// threads that skip the lock.
			synchronized (EmbedWebView.class) {
				if (instance == null) {
					instance = new EmbedWebviewApi();
				}
			}
		}
		return instance;
	}

	private EmbedWebviewApi() {
		emWeb = new EmbedWebView();
		emWeb.setActivity(MSDKPlatform.getActivity());
	}

	public void onResume() {
		emWeb.onResume();
	}

	public void onStop() {
		emWeb.onStop();
	}

	public void onDestroy() {
		emWeb.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		emWeb.onActivityResult(requestCode, resultCode, data);
	}

	public int openWeb(MSDKWebViewReqInfo wbInfo) {
		return emWeb.openWeb(wbInfo);
	}

	public int closeWeb() {
		return emWeb.closeWeb();
	}

	public void sendToWebJs(String params) {
		emWeb.sendToWebJs(params);

	}

	public void setEmbedBackground(String imagePath) {
		emWeb.setEmbedBackground(imagePath);
	}
}
