package com.bytedance.sdk.djx.proguard.request;

import java.util.Map;

/**
 * The request and data are set only through of(). The code, message and headers are set afterwards
 * by chained setters.
 */
public class Response<T> {

    /**
     * 原始请求
     */
    public BaseRequest request;

    /**
     * 返回状态码
     */
    public int code;

    /**
     * 返回状态信息
     */
    public String message;

    /**
     * 返回头
     */
    public Map<String, String> headers;

    /**
     * 返回数据
     */
    public T data;

    /**
     * 创建一个请求的返回数据
     *
     * @param request 请求
     * @param data    返回数据
     * @param <T>     返回数据类型
     * @return {@link Response}
     */
    public static <T> Response<T> of(BaseRequest request, T data) {
        return new Response<T>(request, data);
    }

    /**
     * 构造
     *
     * @param request 请求
     * @param data    返回数据
     */
    private Response(BaseRequest request, T data) {
        // Either the request or the data may be null. Nothing here checks them.
        this.request = request;
        this.data = data;
    }

    /**
     * 设置请求状态码
     *
     * @param code 状态码
     * @return 本身
     */
    public Response setCode(int code) {
        // Returns the raw Response type, so the chain loses T after this call.
        this.code = code;
        return this;
    }

    /**
     * 设置请求状态信息
     *
     * @param message 状态信息
     * @return 本身
     */
    public Response setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置返回头
     *
     * @param headers 返回头
     * @return 本身
     */
    public Response setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }
}
