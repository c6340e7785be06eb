package com.meldemex.qpgdj.util;

import android.content.Context;

/**
 * Device advertising id (OAID) lookup. The vendor id service is not part of this build, so the
 * lookup reports an empty id at once and the callers go on without one.
 */
public class OaidHelper {
    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /** Returns 0 and hands the (empty) id to the updater. */
    public int CallFromReflect(Context context) {
        // The updater runs synchronously, before CallFromReflect returns.
        appIdsUpdater.OnIdsAvalid("");
        // 0 on every call.
        return 0;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
