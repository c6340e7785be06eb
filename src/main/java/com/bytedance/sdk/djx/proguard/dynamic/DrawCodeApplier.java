/*
 * Fills a draw widget's ad code ids from the current dynamic model. Content type 1 gets the feed
 * id as both ad and native id; any other type gets the small-draw pair. With no model loaded, the
 * params are left untouched.
 */
package com.bytedance.sdk.djx.proguard.dynamic;

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public class DrawCodeApplier {

    /**
     * 使用配置中的 code id 写入
     *
     * @param widgetDrawParams {@link DJXWidgetDrawParams}
     */
    public static void applyCodeIds(DJXWidgetDrawParams widgetDrawParams) {
        DynamicModel dynamicModel = DynamicManager.getInstance().getModel();
        if (dynamicModel != null) {
            if (widgetDrawParams.mDrawContentType == 1) {
                widgetDrawParams.adCodeId(dynamicModel.feedCodeId);
                widgetDrawParams.nativeAdCodeId(dynamicModel.feedCodeId);
            } else {
                widgetDrawParams.adCodeId(dynamicModel.smallDrawCodeId);
                widgetDrawParams.nativeAdCodeId(dynamicModel.smallDrawNativeCodeId);
            }
        }
    }
}
