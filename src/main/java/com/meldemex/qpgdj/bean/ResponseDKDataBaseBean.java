package com.meldemex.qpgdj.bean;

/**
 * Reply wrapper of every server call: code 1 is success, msg is the server's message and data the payload.
 */
public class ResponseDKDataBaseBean<T> {
    private int code;
    private String msg;
    /**
     * Filled by Gson. It stays null when the reply has no data field, so check code before reading
     * it.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
