/*
 * Sends one JSON body to a URL in a single blocking POST and returns the response text, or null on
 * any failure. The caller computes the signature, which travels in a custom sign header.
 */
package com.cyvatix.mergeSdk.merge.utils;

import com.cyvatix.mergeSdk.merge.log.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * @ClassName: HttpUtils
 * @Description: 聚合服务器请求：POST JSON，签名放在请求头 "sign"
 */
public class HttpUtils {

    /**
     * Ten seconds are allowed to connect, and each read may wait up to fifteen seconds, so a slow
     * response can hold the calling thread well past 25 seconds.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    /**
     * 同步请求，不能在主线程调用
     *
     * @param url    请求地址（https）
     * @param params 请求参数，以 params.toString() 作为 UTF-8 请求体
     * @param sign   请求签名
     * @return 响应内容；连接失败或非 200 响应时为 null
     */
    public static String httpPost(String url, JSONObject params, String sign) {
        HttpURLConnection conn = null;
        try {
            // The body is encoded up front so that its exact byte count is known for fixed-length
            // streaming.
            byte[] body = params.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("sign", sign);
            // Sends a Content-Length header and streams the body instead of buffering it inside
            // the connection.
            conn.setFixedLengthStreamingMode(body.length);

            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                // The output stream is closed before the response code is read, which completes
                // the request.
                out.close();
            }

            int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx, yields null, and the error body is not
            // read.
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e("httpPost " + url + " failed, http code " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                // Decodes the whole body as UTF-8, whatever charset the server declares.
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("httpPost " + url + " failed: " + e);
            // Bad URLs, timeouts and IO errors all become null, so callers cannot tell them apart
            // from a non-200 reply.
            return null;
        } finally {
            if (conn != null) {
                // The connection is disconnected on every path, including after the body has been
                // returned.
                conn.disconnect();
            }
        }
    }
}
