package com.meldemex.qpgdj.newactivity.bean;

/**
 * EventBus message with a WeChat auth response: type 1 carries the login code.
 */
public class WeiXin {
    private final int type;
    private final String code;

    /**
     * Immutable. code is the login code only when type is 1.
     */
    public WeiXin(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
