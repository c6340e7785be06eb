/*
 * Robolectric tests that launch the account screens one at a time: the policy and agreement pages,
 * settings, about, contact details, the QingPingGuoBindAliActivity form, and a refused token.
 * Values shown on screen are compared with the backend's seed config, read through sysConfig().
 * Account effects are checked through local config, MySelfInfo and direct backend calls. The about
 * test changes the seed's version and download URL only around one tap and restores them in
 * finally.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.newactivity.activity.WebActivity;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTestBase {

    private static JsonObject sysConfig() {
        return backend.seed.getAsJsonObject("sys_config");
    }

    private static String text(android.app.Activity a, int id) {
        // Also works for EditText, which is a TextView. Any other view type throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void policyLinkOpensItsPageWithTitle() {
        NewQingPingGuoLoginActivity login = launch(NewQingPingGuoLoginActivity.class, null);
        // The login screen starts WebActivity. That intent is launched directly, and the page must
        // carry the policy title and load the page named after it.
        login.findViewById(R.id.btn_nl_yszc).performClick();
        WebActivity web = launch(WebActivity.class, nextStarted(login));
        assertEquals("隐私政策", text(web, R.id.tvTitle));
        assertEquals("https://drama.example/article/隐私政策.html",
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void settingsFlipsTheSwitchOpensSecurityAndLogsOut() throws Exception {
        loginAs("13930000014");
        MyDouKuaiSettingActivity settings = launch(MyDouKuaiSettingActivity.class, null);
        assertTrue(settings.findViewById(R.id.tv_outlogin).isShown());
        settings.findViewById(R.id.ll_push).performClick();
        // Each tap on ll_push swaps the background of iv_open, first to open and then to close.
        // After the second tap, the local "index" value reads 0.
        assertEquals(R.mipmap.open, shadowOf(settings.findViewById(R.id.iv_open).getBackground()).getCreatedFromResId());
        settings.findViewById(R.id.ll_push).performClick();
        assertEquals(R.mipmap.close, shadowOf(settings.findViewById(R.id.iv_open).getBackground()).getCreatedFromResId());
        assertEquals(0, LocalDataConfigImpl.getLocalDataConfigImpl().getInt("index", -1));

        settings.findViewById(R.id.ll_account_security).performClick();
        assertEquals(SecurityDouKuaiActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // Pre-sets the older login_state and password keys, so logging out must clear password as
        // well as token.
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("login_state", true); // as an older install kept them
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("password", "p14");
        settings.findViewById(R.id.tv_outlogin).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("password", ""));
        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
        assertFalse(MySelfInfo.getInstance().isLogin());
    }

    @Test
    public void aboutUsShowsVersionFilingUpdateAndAgreement() {
        AboutUsDouKuaiActivity about = launch(AboutUsDouKuaiActivity.class, null);
        assertEquals("版本1.0.0", text(about, R.id.tv_version));
        String filing = "APP备案编号：" + sysConfig().get("app_beianhao").getAsString();
        // The filing number comes from the seed's app_beianhao and appears once the config has
        // loaded.
        until(() -> filing.equals(text(about, R.id.tv_beiannum)));

        sysConfig().addProperty("appversioncode", "2");
        sysConfig().addProperty("android_download_url", "https://dl.example/qpgdj.apk");
        // The seed is restored as soon as the prompt exists, before the positive button is tapped.
        // So the download intent must carry the URL the app read when the prompt opened.
        try {
            about.findViewById(R.id.ll_bbgx).performClick();
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            sysConfig().addProperty("appversioncode", "1");
            sysConfig().addProperty("android_download_url", "");
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        Intent download = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.example/qpgdj.apk", download.getDataString());

        about.findViewById(R.id.ll_yhxy).performClick();
        Intent agreement = nextStarted(about);
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // Using -1 as the default tells a missing extra apart from type 0.
        assertEquals(0, agreement.getIntExtra("type", -1));
    }

    @Test
    public void contactUsShowsWeChatAndMailFromConfig() {
        CustomerDouKuaiServiceActivity contact = launch(CustomerDouKuaiServiceActivity.class, null);
        // Both contact texts must match the seed's kefu_weixin and kefu_email values.
        until(() -> sysConfig().get("kefu_weixin").getAsString().equals(text(contact, R.id.tv_kefuweixin)));
        assertEquals(sysConfig().get("kefu_email").getAsString(), text(contact, R.id.tv_kefuyouxiang));
        assertTrue(contact.findViewById(R.id.iv_kefuimg).isShown());
    }

    @Test
    public void bindAliRefusesEmptyFieldsSavesAndShowsItNextTime() throws Exception {
        loginAs("13930000019");
        QingPingGuoBindAliActivity bind = launch(QingPingGuoBindAliActivity.class, null);
        // The button reads "立即绑定" while nothing is bound and "立即修改" once an account is saved, as
        // the second launch checks.
        until(() -> "立即绑定".equals(text(bind, R.id.btn_bindali_bd)));
        // An empty name is refused first, then an empty account. Each refusal has its own toast
        // and leaves the screen open.
        bind.findViewById(R.id.btn_bindali_bd).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_bindali_name)).setText("张三");
        bind.findViewById(R.id.btn_bindali_bd).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_bindali_num)).setText("zhangsan@example.com");
        bind.findViewById(R.id.btn_bindali_bd).performClick();
        // A valid pair finishes the screen with result code 1 and the success toast.
        until(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(bind).getResultCode());

        // A fresh launch reads the saved pair back into both fields.
        QingPingGuoBindAliActivity again = launch(QingPingGuoBindAliActivity.class, null);
        until(() -> "立即修改".equals(text(again, R.id.btn_bindali_bd)));
        assertEquals("张三", text(again, R.id.et_bindali_name));
        assertEquals("zhangsan@example.com", text(again, R.id.et_bindali_num));
    }

    /** How many calls the backend refused as "请先登录" (4001), as the app recorded them. */
    private static long refusals() {
        // Counts over a copy of the whole error list, so callers compare the result with a count
        // taken beforehand.
        return new ArrayList<>(backend.errors).stream().filter("请先登录"::equals).count();
    }

    @Test
    public void unknownTokenIsRefusedWith4001AndNothingIsBound() throws Exception {
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "t3-no-such-token");
        long before = refusals();
        QingPingGuoBindAliActivity bind = launch(QingPingGuoBindAliActivity.class, null);
        // Loading the form already makes one refused call. The bind tap then makes a second one,
        // and the screen stays open.
        until(() -> refusals() == before + 1);
        ((EditText) bind.findViewById(R.id.et_bindali_name)).setText("李四");
        ((EditText) bind.findViewById(R.id.et_bindali_num)).setText("lisi@example.com");
        bind.findViewById(R.id.btn_bindali_bd).performClick();
        until(() -> refusals() == before + 2);
        assertFalse(bind.isFinishing());
        // Posting straight to user/profile with the same token returns 4001, the same refusal the
        // app recorded.
        assertEquals(4001, post("user/profile", "{\"token\":\"t3-no-such-token\",\"bind_ali_name\":\"李四\"}").get("code").getAsInt());
    }
}
