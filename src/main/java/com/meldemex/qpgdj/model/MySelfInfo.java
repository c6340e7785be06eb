/*
 * Holds the current user's profile, login flag, ad data and assorted flags in one lazily created,
 * process-wide instance. Most fields live only in memory behind plain getters and setters. Only
 * uid is persisted: setUid writes it under the key "uid", and getUid reloads it when the field is
 * not positive. reset blanks the in-memory profile, then clearSP removes the stored login keys
 * (uid, account, login_state, password, vi, token) and repeats until none of them reads back.
 * Callers reach the shared object through getInstance, and setInstance can swap it out.
 */
package com.meldemex.qpgdj.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.windmill.sdk.natives.WMNativeAdData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MySelfInfo {
    private static final String TAG = MySelfInfo.class.getSimpleName();
    /**
     * Volatile so that a thread reading a non-null instance outside the lock in getInstance also
     * sees its fully constructed state.
     */
    private static volatile MySelfInfo instance;
    private String ggid;

    public int getInit_ad() {
        return init_ad;
    }

    public void setInit_ad(int init_ad) {
        this.init_ad = init_ad;
    }

    private int init_ad;

    public int getChaping_shortplay() {
        return chaping_shortplay;
    }

    public void setChaping_shortplay(int chaping_shortplay) {
        this.chaping_shortplay = chaping_shortplay;
    }

    private int chaping_shortplay;

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    private String is_new;

    public int getAgent_switch() {
        return agent_switch;
    }

    public void setAgent_switch(int agent_switch) {
        this.agent_switch = agent_switch;
    }

    private int agent_switch;

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    private int playcount;
    public String getGgid() {
        return ggid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public String getVi() {
        return vi;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    private String vi;
    public String getBind_ali_name() {
        return bind_ali_name;
    }

    public void setBind_ali_name(String bind_ali_name) {
        this.bind_ali_name = bind_ali_name;
    }

    public String getBind_ali_account() {
        return bind_ali_account;
    }

    public void setBind_ali_account(String bind_ali_account) {
        this.bind_ali_account = bind_ali_account;
    }

    private String bind_ali_name;
    private String bind_ali_account;
    private MySelfInfo() {

    }

    /**
     * Checks for null once without locking so later calls skip synchronization, then again inside
     * the lock so two threads that both saw null create only one object.
     */
    public static MySelfInfo getInstance() {
        if(instance == null) {
            synchronized (MySelfInfo.class) {
                if(instance == null) {
                    instance = new MySelfInfo();
                }
            }
        }
        return instance;
    }


    private WMNativeAdData nativeData;

    public WMNativeAdData getNativeData() {
        return nativeData;
    }

    public void setNativeData(WMNativeAdData nativeData) {
        this.nativeData = nativeData;
    }

    /**
     * 识别： 0：患者；1：医生； 2: 专家
     */
    public static class IdentityType {
        /**
         * 患者
         */
        public static final int IDENTITY_PATIENT = 0;
        /**
         * 医生
         */
        public static final int IDENTITY_DOCTOR = 1;
        /**
         * 专家
         */
        public static final int IDENTITY_SPECIALIST = 2;

        /**
         * SOURCE retention drops this annotation at compile time, so it cannot be read through
         * reflection at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Checker {
        }
    }

    /**
     * Zero or below means not yet loaded; getUid then fills it from local storage.
     */
    private int uid;

    public int getUid() {
        // Example: with the field at 0 and 42 stored, the call returns 42, caches it and writes it
        // back. With nothing stored it returns -1 and leaves -1 in the field, so every later call
        // reads storage again until a real id is saved.
        if (uid <= 0) {
            uid = LocalDataConfigImpl.getLocalDataConfigImpl().getInt("uid",
                    -1);
            if (uid != -1) {
                // Goes through the shared instance's setUid, which also stores the value under
                // "uid" again.
                getInstance().setUid(uid);
            }
        }
        return uid;
    }

    private Context mContext;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Stores the id under the same "uid" key that getUid reads, so it survives into later
     * sessions. reset sets the field to 0 directly instead of calling this, and leaves removal of
     * the key to clearSP.
     */
    public void setUid(int uid) {
        this.uid = uid;
        LocalDataConfigImpl.getLocalDataConfigImpl().setInt("uid",
                uid);
    }

    /**
     * Removes the stored login keys, then reads each one back with its default to check that the
     * removal took effect.
     */
    private void clearSP(Context context) {
        LocalDataConfigImpl.getLocalDataConfigImpl().remove("uid");
        LocalDataConfigImpl.getLocalDataConfigImpl().remove("account");
        LocalDataConfigImpl.getLocalDataConfigImpl().remove("login_state");
        LocalDataConfigImpl.getLocalDataConfigImpl().remove("password");
        LocalDataConfigImpl.getLocalDataConfigImpl().remove("vi");

        LocalDataConfigImpl.getLocalDataConfigImpl().remove("token");
        // These defaults match the values the check below treats as absent: null or empty text,
        // false and -1.
        String account = LocalDataConfigImpl.getLocalDataConfigImpl().getString("account",
                null);
        boolean loginState = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("login_state",
                false);

        String password = LocalDataConfigImpl.getLocalDataConfigImpl().getString("password",
                "");
        int uid = LocalDataConfigImpl.getLocalDataConfigImpl().getInt("uid",
                -1);

        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token",
                "");

        Log.e("登录","退出"+token);

        // The in-memory login flag is cleared here only when the token reads back empty; reset has
        // already set it to false.
        if (TextUtils.isEmpty(token)) {
            MySelfInfo.getInstance().setIsLogin(false);
        }

        // Repeat while any stored login data is still present
        if (loginState || !TextUtils.isEmpty(account) || !TextUtils.isEmpty(password) || uid != -1 || !TextUtils.isEmpty(token)) {
            clearSP(context);
        }

    }

    public static String getTAG() {
        return TAG;
    }

    private boolean isLogin;

    public void setLogin(boolean login) {
        isLogin = login;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String nickname;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private int is_vip;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces the shared object; passing null makes the next getInstance call build a new, empty
     * one.
     */
    public static void setInstance(MySelfInfo instance) {
        MySelfInfo.instance = instance;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Blanks the profile in memory (text fields to "", money to "0", numbers to 0), then clears
     * storage through clearSP. It leaves ggid, init_ad, chaping_shortplay, is_new, agent_switch,
     * playcount, nativeData and mContext unchanged.
     */
    public void reset(Context context) {
        uid = 0;
        isLogin = false;
        username = "";
        nickname = "";
        mobile = "";
        avatar = "";
        money = "0";
        is_vip = 0;
        id = 0;
        bind_ali_account = "";
        bind_ali_name = "";
        vi = "";
        clearSP(context);
    }
}
