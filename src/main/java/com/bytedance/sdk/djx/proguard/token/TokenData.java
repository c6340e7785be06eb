/*
 * Holds one token result: the token string, expiresIn in seconds (TokenHelper multiplies it by
 * 1000), the minimum refresh interval, the user configuration and an enabled flag, all fixed at
 * construction.
 */
package com.bytedance.sdk.djx.proguard.token;

public class TokenData {
    private String token;
    private long expiresIn;
    private long minInterval;
    private UserConfig userInfo;
    private boolean enabled = false;

    public TokenData(String token, long expiresIn, long minInterval, UserConfig userInfo,boolean enabled) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.minInterval = minInterval;
        this.userInfo = userInfo;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public UserConfig getUserInfo() {
        return userInfo;
    }

}
