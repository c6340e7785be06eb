/*
 * Base for portrait-only activities. Each instance is pushed onto ActivityManagerUtil's stack in
 * onCreate and popped in onDestroy, and the screen is kept on. Setup then runs in a fixed order:
 * status bar colour, initView, initData, setListener. It also owns one loading dialog, which
 * showLoading creates and dismissLoading closes.
 */
package com.meldemex.qpgdj.newactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.meldemex.qpgdj.util.ActivityManagerUtil;
import com.meldemex.qpgdj.util.CustomProgressDialog;
import com.meldemex.qpgdj.util.StatusBarUtils;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    protected Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("key");
        }
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止屏幕休眠

        // Assigned before the subclass hooks run, so initView, initData and setListener can
        // already use mContext.
        mContext = this;
        setStatusBarColor();
        // Views are built first and listeners attached last, so setListener can rely on the views
        // that initView created.
        initView(savedInstanceState);
        initData();
        setListener();
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Subclasses can override this to change or skip the default colouring.
     */
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this);
    }

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    protected void onDestroy() {
        // Any open loading dialog is closed before the activity is popped and destroyed, so it
        // does not stay attached to a dead window.
        dismissLoading();
        ActivityManagerUtil.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // No dialog is created for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // Keeps at most one loading dialog on screen; repeated calls while it shows do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = null;
        mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the reference makes the next showLoading build a fresh dialog.
            mDialog = null;
        }
    }


}
