package com.belmeno.tgpatask.transceivertool.report;

import android.net.Uri;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends task files to the server.
 */
public class ReportBase {
    private static final String TAG = "ReportBase";
    private static final ReportBase instance = new ReportBase();

    public static ReportBase getInstance() {
        return instance;
    }

    /**
     * Sends the file's bytes as the body of a request to url, with appid and the server path as
     * query parameters. "tdm-binary" sends them by POST; another method is used as the HTTP
     * method itself. Returns ErrorCode.SUCCESS only for a 2xx answer.
     */
    public int upload2Cos(String filePath, String serverPath, String url, String appid, String method) {
        HttpURLConnection connection = null;
        try {
            String target = Uri.parse(url).buildUpon()
                    .appendQueryParameter("appid", appid)
                    .appendQueryParameter("path", serverPath).build().toString();
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("tdm-binary".equals(method) ? "POST" : method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(filePath);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            int code = connection.getResponseCode();
            LogUtil.i(TAG, "upload " + filePath + " to " + url + " answered " + code);
            return code / 100 == 2 ? ErrorCode.SUCCESS.getKey() : ErrorCode.ERROR_SYSTEM_IO.getKey();
        } catch (IOException e) {
            LogUtil.e(TAG, "upload " + filePath + " failed: " + e.getMessage());
            return ErrorCode.ERROR_SYSTEM_IO.getKey();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
