// Stand-in for the drama SDK: its HTTP client (HttpURLConnection on a worker thread, results on the main thread).
package com.bytedance.sdk.djx.proguard.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.djx.core.DevInfo;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.proguard.api.ApiCallback;
import com.bytedance.sdk.djx.proguard.api.ApiResponse;
import com.bytedance.sdk.djx.proguard.callback.RequestCallback;
import com.bytedance.sdk.djx.proguard.login.LoginInfo;
import com.bytedance.sdk.djx.proguard.request.BaseRequest;
import com.bytedance.sdk.djx.proguard.request.Response;
import com.bytedance.sdk.djx.proguard.token.TokenHelper;
import com.bytedance.sdk.djx.utils.DeviceIdHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    private final LoginInfo loginInfo = new LoginInfo();

    public static HttpManager getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public Request setUrl(String url) {
        return new Request().setUrl(url);
    }

    /** did, os, pkg and, once there is one, access_token (see coord/djx-api.md). */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("did", DeviceIdHelper.getDeviceId());
        params.put("os", "android");
        params.put("pkg", DevInfo.sContext.getPackageName());
        String token = TokenHelper.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) params.put("access_token", token);
        return params;
    }

    /**
     * Sends base + path (a POST of form when it is not null, else a GET) and reads the reply as type:
     * code 1 goes to onApiSuccess, anything else (and a failed request) to onApiFailure.
     */
    public static <R extends ApiResponse<?>> void api(String path, Map<String, String> form, final Type type, final ApiCallback<R> callback) {
        getInstance().setUrl(ApiHost.getBaseUrl() + path).setParams(form).enqueue(new RequestCallback<String>() {
            @Override
            public void onSuccess(BaseRequest request, Response<String> response) {
                R resp;
                try {
                    resp = new Gson().fromJson(response.data, type);
                } catch (RuntimeException e) {
                    callback.onApiFailure(DJXError.build(-1, "bad reply: " + e.getMessage()), null);
                    return;
                }
                if (resp.code == 1) {
                    callback.onApiSuccess(resp);
                } else {
                    callback.onApiFailure(resp.getError(), resp);
                }
            }

            @Override
            public void onError(BaseRequest request, int code, String message, Throwable throwable) {
                callback.onApiFailure(DJXError.build(code, message), null);
            }
        });
    }

    public static class Request extends BaseRequest<Request> {

        public void enqueue(final RequestCallback<String> callback) {
            new Thread(() -> execute(callback), "djx-http").start();
        }

        private void execute(RequestCallback<String> callback) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (params != null) {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    }
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    dispatchError(callback, code, conn.getResponseMessage(), null);
                    return;
                }
                final Response<String> response = Response.of(this, read(conn.getInputStream()));
                response.setCode(code);
                getInstance().getMainHandler().post(() -> {
                    callback.onSuccess(this, response);
                    callback.onComplete(this);
                });
            } catch (IOException e) {
                dispatchError(callback, -1, String.valueOf(e.getMessage()), e);
            }
        }

        private static String read(InputStream in) throws IOException {
            try (InputStream is = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
