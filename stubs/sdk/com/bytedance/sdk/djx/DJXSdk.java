// Stand-in for the drama SDK: init, start (dynamic config + token from the backend), the service and the widget factory.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.djx.core.DevInfo;
import com.bytedance.sdk.djx.core.DramaPlayerFragment;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.proguard.action.DidReadyEvent;
import com.bytedance.sdk.djx.proguard.api.ApiCallback;
import com.bytedance.sdk.djx.proguard.api.ApiResponse;
import com.bytedance.sdk.djx.proguard.config.SettingData;
import com.bytedance.sdk.djx.proguard.dynamic.DynamicManager;
import com.bytedance.sdk.djx.proguard.dynamic.DynamicModel;
import com.bytedance.sdk.djx.proguard.dynamic.DynamicUpdateListener;
import com.bytedance.sdk.djx.proguard.event.EventBus2;
import com.bytedance.sdk.djx.proguard.net.HttpManager;
import com.bytedance.sdk.djx.proguard.token.TokenHelper;
import com.bytedance.sdk.djx.utils.DeviceIdHelper;
import com.bytedance.sdk.djx.utils.DeviceStatus;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DJXSdk {

    public interface StartListener {
        /** Main thread; message and error may be null. */
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    private static final IDJXService service = new Service();
    private static final Factory factory = new Factory();

    // The dynamic config becomes the model, the site id and the server settings switch.
    private static final DynamicUpdateListener dynamicListener = data -> {
        DynamicModel model = data.model;
        DynamicManager.getInstance().setModel(model);
        DevInfo.sSiteId = DynamicManager.getInstance().getSiteId();
        if (model.config != null) SettingData.getInstance().switchState = model.config.switchState;
    };

    private DJXSdk() {
    }

    /**
     * This stub ignores settingFile, whereas the SDK's init loads its settings from the named
     * file.
     */
    public static void init(Context context, String settingFile, DJXSdkConfig config) {
        DevInfo.sContext = context.getApplicationContext();
        DevInfo.sDebug = config.debug;
        DeviceIdHelper.getDeviceId();
        DeviceStatus.getInstance().ready = true;
        EventBus2.getInstance().post(new DidReadyEvent());
    }

    public static void start(final StartListener listener) {
        DynamicManager dynamic = DynamicManager.getInstance();
        dynamic.addListener(dynamicListener);
        dynamic.init(DevInfo.sContext, DevInfo.sContext.getPackageName());
        dynamic.update();
        TokenHelper.getInstance().registerListener((success, error) ->
                listener.onStartComplete(success, error == null ? null : error.msg, error));
    }

    public static IDJXService service() {
        return service;
    }

    public static Factory factory() {
        return factory;
    }

    public static final class Factory {
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return DramaPlayerFragment.newInstance(params);
        }
    }

    private static final class Service implements IDJXService {

        /** GET djx/drama?ids=...: one drama per known id; none known is an error. */
        @Override
        public void requestDrama(List<Long> ids, final IDJXCallback<List<? extends DJXDrama>> callback) {
            StringBuilder query = new StringBuilder();
            for (Long id : ids) {
                if (query.length() > 0) query.append(',');
                query.append(id);
            }
            HttpManager.api("/drama?ids=" + query, null, new TypeToken<ApiResponse<List<DJXDrama>>>() {}.getType(),
                    new ApiCallback<ApiResponse<List<DJXDrama>>>() {
                        @Override
                        public void onApiSuccess(ApiResponse<List<DJXDrama>> resp) {
                            List<DJXDrama> list = resp.getData();
                            if (list == null || list.isEmpty()) {
                                callback.onError(DJXError.build(-1, "drama not found: " + query));
                                return;
                            }
                            DJXOthers others = new DJXOthers().setRequestId(resp.getRequestId());
                            others.total = list.size();
                            callback.onSuccess(list, others);
                        }

                        @Override
                        public void onApiFailure(DJXError error, ApiResponse<List<DJXDrama>> resp) {
                            callback.onError(error);
                        }
                    });
        }

        /** nonce=..&timestamp=..&(others sorted by key)&sign=sha256hex(all before &sign= + secureKey); values URL-encoded. */
        @Override
        public String getSignString(String secureKey, String nonce, long timestamp, Map<String, String> others) {
            StringBuilder s = new StringBuilder("nonce=").append(Uri.encode(nonce)).append("&timestamp=").append(timestamp);
            for (Map.Entry<String, String> e : new TreeMap<>(others).entrySet()) {
                s.append('&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest((s + secureKey).getBytes(StandardCharsets.UTF_8));
                s.append("&sign=");
                for (byte b : digest) s.append(String.format("%02x", b));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return s.toString();
        }

        /** Media login: a token request carrying the sign string; success also marks the SDK login. */
        @Override
        public void login(String sign, final IDJXCallback<DJXUser> callback) {
            TokenHelper.getInstance().update(sign, new IDJXCallback<DJXUser>() {
                @Override
                public void onSuccess(DJXUser user, DJXOthers others) {
                    HttpManager.getInstance().getLoginInfo().save(user.userId);
                    callback.onSuccess(user, others);
                }

                @Override
                public void onError(DJXError error) {
                    callback.onError(error);
                }
            });
        }
    }
}
