package com.bytedance.sdk.djx.proguard.json;

import org.json.JSONObject;

/**
 * Turns one JSON object into another. Callers get back whatever object the implementation returns.
 */
public interface JsonConverter {

    /**
     * 转换
     *
     * @param oldOne 原始数据
     * @return 转换后数据
     */
    JSONObject convert(JSONObject oldOne);
}
