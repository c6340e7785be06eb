/*
 * Plain holder for the dynamic configuration, with public fields written and read directly. The
 * init fields feed DynamicManager's partner, key, app and site getters. The ad code ids are looked
 * up per widget kind, for example by DrawCodeApplier. It has no defaults, so any field not filled
 * stays null.
 */
package com.bytedance.sdk.djx.proguard.dynamic;

/**
 * 动态配置模型
 */
public class DynamicModel {

    // 动态化初始化参数
    public String initPartner;
    /**
     * Read by getSecureKey; the old key beside it is exposed separately by getOldSecureKey.
     */
    public String initSecureKey;
    public String initOldSecureKey;
    public String initAppId;
    public String initSiteId;

    /**
     * Used with smallDrawNativeCodeId by DrawCodeApplier for draw content types other than 1.
     */
    public String smallDrawCodeId;
    public String smallDrawNativeCodeId;
    public String smallDrawInterstitialCodeId;
    public String smallDrawNoteCodeId;
    public String smallGridCodeId;
    public String smallGridDrawCodeId;
    public String smallGridDrawNativeCodeId;
    public String smallCardCodeId;
    public String smallCardDrawCodeId;
    public String smallCardDrawNativeCodeId;
    public String smallStaggeredGridCodeId;
    public String smallStaggeredGridDrawCodeId;
    public String smallStaggeredGridDrawNativeCodeId;

    public String smallDrawHalfScreenInterstitialCodeId;
    public String smallDrawFullScreenInterstitialCodeId;

    /**
     * Id for the draw banner slot.
     */
    public String drawBannerCodeId;

    /**
     * Returned by DynamicManager.getDramaRewardedAdCodeId; the second rewarded id below has no
     * getter there.
     */
    public String dramaRewardedAdCodeId;
    public String dramaRewardedAdCodeId2;

    /**
     * Set as both ad and native code id when the draw content type is 1.
     */
    public String feedCodeId;

    public DynamicConfig config;

    @Override
    public String toString() {
        // Prints the init parameters and code ids up to the second rewarded id, each quoted and
        // prefixed with an m-style name; a null field prints as null.
        return "DynamicModel{" +
                "mInitPartner='" + initPartner + '\'' +
                ", mInitSecureKey='" + initSecureKey + '\'' +
                ", mInitOldSecureKey='" + initOldSecureKey + '\'' +
                ", mInitAppId='" + initAppId + '\'' +
                ", mInitSiteId='" + initSiteId + '\'' +
                ", mSmallDrawCodeId='" + smallDrawCodeId + '\'' +
                ", mSmallDrawNativeCodeId='" + smallDrawNativeCodeId + '\'' +
                ", mSmallDrawInterstitialCodeId='" + smallDrawInterstitialCodeId + '\'' +
                ", mSmallDrawNoteCodeId='" + smallDrawNoteCodeId + '\'' +
                ", mSmallGridCodeId='" + smallGridCodeId + '\'' +
                ", mSmallGridDrawCodeId='" + smallGridDrawCodeId + '\'' +
                ", mSmallGridDrawNativeCodeId='" + smallGridDrawNativeCodeId + '\'' +
                ", mSmallCardCodeId='" + smallCardCodeId + '\'' +
                ", mSmallCardDrawCodeId='" + smallCardDrawCodeId + '\'' +
                ", mSmallCardDrawNativeCodeId='" + smallCardDrawNativeCodeId + '\'' +
                ", mSmallStaggeredGridCodeId='" + smallStaggeredGridCodeId + '\'' +
                ", mSmallStaggeredGridDrawCodeId='" + smallStaggeredGridDrawCodeId + '\'' +
                ", mSmallStaggeredGridDrawNativeCodeId='" + smallStaggeredGridDrawNativeCodeId + '\'' +
                ", mSmallDrawHalfScreenInterstitialCodeId='" + smallDrawHalfScreenInterstitialCodeId + '\'' +
                ", mSmallDrawFullScreenInterstitialCodeId='" + smallDrawFullScreenInterstitialCodeId + '\'' +
                ", mDrawBannerCodeId='" + drawBannerCodeId + '\'' +
                ", mDramaRewardedAdCodeId='" + dramaRewardedAdCodeId + '\'' +
                ", mDramaRewardedAdCodeId2='" + dramaRewardedAdCodeId2 + '\'' +
                '}';
    }
}
