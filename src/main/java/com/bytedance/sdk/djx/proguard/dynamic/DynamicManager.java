/*
 * A lazily created singleton holds the current dynamic configuration model and fans out loader
 * updates to registered listeners. init passes the context and client id to DynamicLoader, and
 * update asks the loader for fresh data. On success every listener receives the DynamicData; on
 * failure the error is only logged. The model itself is stored only through setModel, and its
 * getters fall back to an empty string while no model is set.
 */
package com.bytedance.sdk.djx.proguard.dynamic;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.proguard.api.ApiCallback;
import com.bytedance.sdk.djx.proguard.dynamicdata.DynamicData;
import com.bytedance.sdk.djx.utils.LG;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态化数据管理
 */
public class DynamicManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DynamicManager instance;

    /**
     * Copy-on-write lets update iterate the listeners while another thread registers one, without
     * a ConcurrentModificationException.
     */
    private final List<DynamicUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private DynamicModel model;

    public static DynamicManager getInstance() {
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    instance = new DynamicManager();
                }
            }
        }
        return instance;
    }

    private DynamicManager() {
    }

    public void addListener(DynamicUpdateListener listener) {
        // Adding the same listener twice is ignored, so it is notified once per update.
        if (listeners.contains(listener)) return;

        listeners.add(listener);
    }

    public void init(Context applicationContext, String clientId) {
        DynamicLoader.init(applicationContext, clientId);
    }

    public void update() {
        DynamicLoader.update(new ApiCallback<DynamicData>() {
            @Override
            public void onApiSuccess(DynamicData data) {
                // Listeners are called in registration order, on whatever thread the loader
                // delivers the callback.
                for (DynamicUpdateListener listener: listeners) {
                    listener.onDynamicUpdate(data);
                }
            }

            @Override
            public void onApiFailure(DJXError djxError, DynamicData data) {
                // Listeners are not told about a failed update.
                LG.e("DynamicLoader update error: " + djxError);
            }
        });
    }

    public void setModel(DynamicModel model) {
        this.model = model;
    }

    public DynamicModel getModel() {
        return model;
    }

    public String getPartner() {
        // The field is read into a local once, so the null check and the field access see the same
        // model even if setModel runs in between.
        DynamicModel model = this.model;
        // The result is "" only when no model is set; a model whose field is null still returns
        // null.
        return model != null ? model.initPartner : "";
    }

    public String getSecureKey() {
        DynamicModel model = this.model;
        return model != null ? model.initSecureKey : "";
    }

    public String getOldSecureKey() {
        DynamicModel model = this.model;
        return model != null ? model.initOldSecureKey : "";
    }

    public String getAppId() {
        DynamicModel model = this.model;
        return model != null ? model.initAppId : "";
    }

    public String getSiteId() {
        DynamicModel model = this.model;
        return model != null ? model.initSiteId : "";
    }

    public String getDramaRewardedAdCodeId() {
        DynamicModel model = this.model;
        return model != null ? model.dramaRewardedAdCodeId : "";
    }
}
