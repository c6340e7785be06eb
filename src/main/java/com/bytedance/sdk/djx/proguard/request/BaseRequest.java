package com.bytedance.sdk.djx.proguard.request;

import com.bytedance.sdk.djx.proguard.net.HttpManager;
import com.bytedance.sdk.djx.proguard.callback.RequestCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * T is the concrete subclass, so setters can be chained and return that subclass. The unchecked
 * cast holds only when each subclass passes itself as T.
 */
public abstract class BaseRequest<T extends BaseRequest> {

    /**
     * 请求的 URL
     */
    protected String url;

    /**
     * 请求的标记
     */
    protected Object tag;

    /**
     * 与当前请求对应的标签
     */
    public Map<String, String> tags = new HashMap<>();

    /**
     * 请求头
     */
    protected Map<String, String> headers;

    /**
     * 请求参数
     */
    protected Map<String, String> params;

    /**
     * 请求 body
     */
    protected JSONObject body;

    /**
     * 最大重试次数
     */
    protected int retryCount = 0;

    /**
     * 超时时长
     */
    protected int timeout = 0;

    /**
     * 缓存时长
     */
    protected long cacheTime = -1;

    /**
     * 失效时长
     */
    protected long expireTime = -1;

    /**
     * Like cacheTime and expireTime, -1 marks a value that has not been set.
     */
    protected long timestamp = -1;

    /**
     * 设置请求地址
     *
     * @param url 请求地址
     * @return 本身
     */
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * 设置请求头
     *
     * @param headers 请求头
     * @return 本身
     */
    public T setHeaders(Map<String, String> headers) {
        // Keeps the caller's map rather than a copy, so later addHeader calls write into that same
        // map.
        this.headers = headers;
        return (T) this;
    }

    /**
     * 添加请求头
     *
     * @param name  参数名
     * @param value 参数值
     * @return 本身
     */
    public T addHeader(String name, String value) {
        // Created lazily so a request with no headers keeps headers null. The LinkedHashMap keeps
        // headers in the order they were added.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(name, value);
        return (T) this;
    }

    /**
     * 设置请求参数
     *
     * @param params 请求参数
     * @return 本身
     */
    public T setParams(Map<String, String> params) {
        // Keeps the caller's map rather than a copy, so addParam writes into that same map.
        this.params = params;
        return (T) this;
    }

    /**
     * 添加一个请求参数
     *
     * @param name  参数名
     * @param value 参数值
     * @return 本身
     */
    public T addParam(String name, String value) {
        // Created lazily and insertion-ordered, the same as headers.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(name, value);
        return (T) this;
    }

    /**
     * 派发错误信息
     *
     * @param callback  回调
     * @param errorCode 错误码
     * @param message   错误信息
     * @param throwable 错误
     */
    protected void dispatchError(RequestCallback callback, int errorCode, String message, Throwable throwable) {
        // With no callback there is nothing to notify, so nothing is posted to the main handler.
        if (callback == null) {
            return;
        }

        // Callbacks run on the main handler's thread, not on the thread that failed. onFailure
        // always runs before onComplete.
        HttpManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(BaseRequest.this, errorCode, message, throwable);
                    callback.onComplete(BaseRequest.this);
                }
            }
        });
    }
}
