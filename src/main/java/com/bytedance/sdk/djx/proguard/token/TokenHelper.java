/*
 * Keeps the process-wide token and user identity, loaded from preferences and refreshed from the
 * server. registerListener queues a listener, reloads the cached state, and either may answer at
 * once from a fresh cache or calls update. A successful response is saved, and then every queued
 * listener is answered and the queue is cleared. On failure, code 5 is retried once, code 11
 * retries once a device id exists, and any other error goes to the listeners.
 */
package com.bytedance.sdk.djx.proguard.token;

import android.text.TextUtils;

import com.bytedance.sdk.djx.IDJXRecSwitchCallback;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.StartError;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.proguard.action.DidReadyEvent;
import com.bytedance.sdk.djx.proguard.action.RecSwitchEvent;
import com.bytedance.sdk.djx.proguard.action.SessionManager;
import com.bytedance.sdk.djx.proguard.api.ApiCallback;
import com.bytedance.sdk.djx.proguard.api.ApiResponse;
import com.bytedance.sdk.djx.proguard.api.RecSwitchApi;
import com.bytedance.sdk.djx.proguard.api.TokenApi;
import com.bytedance.sdk.djx.proguard.api.TokenResponse;
import com.bytedance.sdk.djx.proguard.net.HttpManager;
import com.bytedance.sdk.djx.proguard.login.LoginInfo;
import com.bytedance.sdk.djx.proguard.event.BaseAction;
import com.bytedance.sdk.djx.proguard.event.EventBus2;
import com.bytedance.sdk.djx.proguard.event.EventListener;
import com.bytedance.sdk.djx.utils.DeviceIdHelper;
import com.bytedance.sdk.djx.utils.DeviceStatus;
import com.bytedance.sdk.djx.utils.LG;
import com.bytedance.sdk.djx.utils.PrefsHolder;
import com.bytedance.sdk.djx.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenHelper {
    
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TokenHelper tokenHelper;
    /**
     * Listeners waiting for the next result; notifyListeners calls each one and then empties the
     * list, so each registration is answered at most once.
     */
    private final ArrayList<TokenListener> listeners = new ArrayList<>();
    /**
     * Refresh margin in milliseconds: a cached token is fresh only while more than this remains
     * before expiry. It is replaced by the stored or server-sent minimum interval when that is
     * positive.
     */
    private long tokenMinTtl = 7 * 24 * 60 * 60 * 1000L; // 7 days
    private int retryCount = 0;
    private boolean recSwitch = true;

    private boolean requesting = false;
    private boolean serverEnabled = false;
    private boolean hasBind = false;
    /**
     * Asks the server to bind user rights on the next request; it is set when a fresh cached token
     * was never bound and cleared by saveTokenResponse.
     */
    private boolean needBindUserRight = false;
    /**
     * Adds the SDK device id to the next request; it is set for a logged-in non-media user with a
     * fresh cache and cleared on error code 11.
     */
    private boolean sendDeviceId = false;
    private boolean degradeOnRetry = false; // token erorrCode = 11 时置为true
    private boolean degraded = false; // token 降级 ，存储key degrade

    // info from server or local
    private String token;
    private String userId;
    private String ouid;
    private String loginType;
    private int userType;
    private long tokenExpireTime;

    private final SPUtils storage;

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    private TokenHelper() {
        storage = PrefsHolder.getPrefs();
    }

    public static TokenHelper getInstance() {
        if (tokenHelper == null) {
            synchronized (TokenHelper.class) {
                if (tokenHelper == null) {
                    tokenHelper = new TokenHelper();
                }
            }
        }
        return tokenHelper;
    }

    public void registerListener(final TokenListener listener) {
        listeners.add(listener);
        retryCount = 0;

        //read from local cache first
        String oldToken = storage.getString("tk", null);
        long oldTis = storage.getLong("ti_min", 0L);
        long tokenExpireTime = storage.getLong("ti", 0L);
        userId = storage.getString("uid");
        userType = storage.getInt("ut");
        ouid = storage.getString("ouid");
        loginType = storage.getString("lt");
        recSwitch = storage.getBoolean("rs", true);
        hasBind = storage.getBoolean("has_bind", false);
        degraded = storage.getBoolean("degrade", false);
        String did = storage.getString("did");

        if (oldTis > 0) {
            tokenMinTtl = oldTis;
        }

        // A token not yet expired is loaded even when it is too near expiry to count as fresh, so
        // getToken can return it while a refresh runs.
        if (!TextUtils.isEmpty(oldToken) && tokenExpireTime >= System.currentTimeMillis()) {
            this.token = oldToken;
            this.tokenExpireTime = tokenExpireTime;
        }

        // Example with the default margin: a token that expires in 10 days is fresh, and one that
        // expires in 3 days triggers a fetch.
        if (!TextUtils.isEmpty(oldToken) && tokenExpireTime - tokenMinTtl > System.currentTimeMillis()) {
            // cache exists and is still fresh
            if (did == null || did.startsWith("ouid_") || did.startsWith("uuid_")) {
                requesting = true;
                update();
            } else {
                LG.d("TokenHelper", "token success from local");
                requesting = false;
                // A logged-in non-media user who is not degraded refetches with the device id. A
                // bound or media user is answered from the cache. An unbound user refetches and
                // asks for binding.
                if (!isMediaUser() && checkLoginState() && !degraded) {
                    requesting = true;
                    sendDeviceId = true;
                    update();
                } else if (hasBind || isMediaUser()) {
                    notifyListeners(true, null);
                } else {
                    requesting = true;
                    needBindUserRight = true;
                    update();
                }
            }
        } else {
            requesting = true;
            // cache not exists or stale, fetch from internet
            update();
        }
    }

    private boolean checkLoginState() {
        LoginInfo info = HttpManager.getInstance().getLoginInfo();
        if (info != null) {
            return info.isLoggedIn();
        }
        return false;
    }

    public boolean isMediaUser() {
        return !TextUtils.isEmpty(ouid) &&  "media".equals(loginType);
    }

    public boolean isUnbound() {
        return !hasBind;
    }

    /**
     * Every queued listener gets the same result; clearing afterwards means later results reach
     * only listeners registered later.
     */
    private void notifyListeners(boolean result, DJXError error) {
        for (TokenListener l : listeners) {
            l.onTokenResult(result, error);
        }
        listeners.clear();
    }

    /**
     * Builds the request parameters from the current flags, so those flags must be set before the
     * call. The callback is wrapped for timing and may be null.
     */
    public void update(String strategy, final IDJXService.IDJXCallback<DJXUser> callback) {
        final TimedCallback<DJXUser> cb = TimedCallback.wrap(callback);

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(strategy)) {
            map.put("ouid_params", strategy);
        }
        if (needBindUserRight) {
            map.put("need_bind_user_right", "true");
        }
        if (sendDeviceId) {
            map.put("sdk_did", DeviceIdHelper.getSdkDid());
        }
        TokenApi.request(map, new ApiCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse data) {
                LG.d("TokenHelper", "token success from server");
                // Saved before the listeners run, so they read the new token and user fields.
                saveTokenResponse(data);
                serverEnabled = data.getData().getEnabled();
                initialized.set(true);
                // A success that follows an error-11 retry sets the persisted degraded flag, which
                // stops later cached starts from resending the device id.
                if (degradeOnRetry) {
                    degradeOnRetry = false;
                    degraded = true;
                    storage.put("degrade", true);
                }
                if (!checkLoginState()) {
                    DidBindHelper.bindDid();
                }
                requesting = false;
                notifyListeners(true, data.getError());
                DJXUser user = new DJXUser();
                user.userId = userId;
                user.ouid = ouid;
                user.loginType = loginType;
                cb.onSuccess(user, new DJXOthers().setRequestId(data.getRequestId()));
                SessionManager.getInstance().refresh();
            }

            @Override
            public void onError(DJXError error, TokenResponse resp) {
                LG.d("TokenHelper", "token failure: " + error);
                // Code 5 is retried once per registerListener call. The retry wraps the callback
                // again, so the logged duration covers only the last attempt.
                if (error.code == 5) {
                    if (retryCount < 1) {
                        retryCount++;
                        update(strategy, callback);
                        return;
                    }
                } else if (error.code == 11) {
                    if (HttpManager.getInstance().getLoginInfo() != null) {
                        HttpManager.getInstance().getLoginInfo().clear();
                    }
                    sendDeviceId = false;
                    degradeOnRetry = true;
                    retryOnErrorCode11();
                    return;
                }
                requesting = false;
                notifyListeners(false, error);
                cb.onError(error);
            }
        });
    }

    /**
     * Retries at once when a device id exists. If the id is missing and the device status is
     * ready, the listeners get a failure. Otherwise it waits for a DidReadyEvent and then retries
     * or fails in the same way.
     */
    private void retryOnErrorCode11() {
        LG.d("TokenHelper", "retryByErrCode11");
        if (TextUtils.isEmpty(DeviceIdHelper.getDeviceId())) {
            if (DeviceStatus.getInstance().ready) {
                LG.d("TokenHelper", "retryByErrCode11: did is null");
                notifyListeners(false, DJXError.build(StartError.code("\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"),
                        "\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"));
            } else {
                LG.d("TokenHelper", "retryByErrCode11: wait did");
                // The listener answers the first DidReadyEvent only.
                EventBus2.getInstance().register(new EventListener() {
                    @Override
                    public void onEvent(BaseAction action) {
                        if (action instanceof DidReadyEvent) {
                            EventBus2.getInstance().unregister(this);
                            if (TextUtils.isEmpty(DeviceIdHelper.getDeviceId())) {
                                notifyListeners(false, DJXError.build(StartError.code("\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"),
                                        "\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"));
                            } else {
                                update();
                            }
                        }
                    }
                });
            }
        } else {
            LG.d("TokenHelper", "retryByErrCode11: update");
            update();
        }
    }

    /**
     * Refreshes with no strategy and no caller callback, so only the queued listeners and the
     * event log see the result.
     */
    public void update() {
        update(null, null);
    }

    /**
     * Dereferences data.getData() and its user info without checks. Persists each field under the
     * keys that registerListener reads, and marks the user as bound.
     */
    public void saveTokenResponse(TokenResponse data) {
        if (data == null) {
            return;
        }
        token = data.getData().getToken();
        // Example: expiresIn 86400 sets the expiry 86,400,000 ms after now.
        tokenExpireTime = System.currentTimeMillis() + data.getData().getExpiresIn() * 1000L;
        userId = data.getData().getUserInfo().getUserId();
        userType = data.getData().getUserInfo().getUserType();
        ouid = data.getData().getUserInfo().getUserOUID();
        loginType = data.getData().getUserInfo().getLoginType();
        recSwitch = data.getData().getUserInfo().isRecommendSwitch();
        needBindUserRight = false;
        hasBind = true;

        if (data.getData().getMinInterval() > 0L) {
            tokenMinTtl = data.getData().getMinInterval();
        }

        storage.put("tk", token);
        storage.put("ti", tokenExpireTime);
        storage.put("ti_min", tokenMinTtl);
        storage.put("uid", userId);
        storage.put("ut", userType); // user type
        storage.put("ouid", ouid);
        storage.put("lt", loginType);
        storage.put("did", data.getDid());
        storage.put("rs", recSwitch);
        storage.put("has_bind", hasBind);
    }

    /**
     * When memory is empty it falls back to the stored token, with no check on that token's
     * expiry.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = storage.getString("tk", null);
        }
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Example: userType 2 and userId "abc" give "2_abc"; a null userId gives "2_null".
     */
    public String getUserKey() {
        return String.format(Locale.getDefault(), "%s_%s", userType, userId);
    }

    public int getUserType() {
        return userType;
    }

    public boolean getRecSwitch() {
        return recSwitch;
    }

    public boolean getRequesting() {
        return requesting;
    }

    /**
     * The flag, its stored copy and the RecSwitchEvent change only after the server accepts. A
     * failure leaves them unchanged and passes the error code and message to the callback.
     */
    public void setRecSwitch(final boolean enabled, final IDJXRecSwitchCallback callback) {
        RecSwitchApi.request(enabled, new ApiCallback<ApiResponse<Object>>() {

            @Override
            public void onSuccess(ApiResponse<Object> data) {
                recSwitch = enabled;
                storage.put("rs", enabled);
                EventBus2.getInstance().post(new RecSwitchEvent());

                if (callback != null) {
                    callback.onResult(true, -1, null);
                }
            }

            @Override
            public void onError(DJXError error, ApiResponse<Object> resp) {
                if (callback != null) {
                    callback.onResult(false, error.code, error.msg);
                }
                LG.w("TokenHelper", "reportUserConfig: onApiFailure, code = " + error);
            }
        });
    }

    public boolean getServerEnabled() {
        return serverEnabled;
    }
}
