/*
 * Robolectric tests for signing in and out. They cover SMS login on the login screen and its input
 * checks, login through a WeChat auth response, and the security and account deletion screens.
 * sendCode and smsLogin drive the screen as a user would but read the code from the backend
 * instead of an SMS. Results are checked through the stored token, MySelfInfo and direct
 * user/index calls. Screens that start one another are joined by hand: the started intent is
 * launched, and results are passed back with receiveResult.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.meldemex.qpgdj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppTestBase {

    private static String token() {
        return LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
    }

    /**
     * Sends the token in the JSON body and returns the whole response, both code and data.
     */
    private static JsonObject userIndex(String token) throws Exception {
        return post("user/index", "{\"token\":\"" + token + "\"}");
    }

    /** Types the number, ticks the agreement and taps "send"; returns the code the backend sent. */
    private static String sendCode(Activity login, String mobile) {
        ((EditText) login.findViewById(R.id.et_nl_number)).setText(mobile);
        // A single tap ticks the agreement, so the box must be unticked on entry. A new login
        // screen starts that way, as the refusal in the second test shows.
        login.findViewById(R.id.iv_nl_selected).performClick();
        login.findViewById(R.id.btn_sendmessage).performClick();
        // The code exists on the backend only once the send request has been handled, so its
        // presence ends the wait.
        until(() -> backend.smsCode(mobile, "mobilelogin") != null);
        return backend.smsCode(mobile, "mobilelogin");
    }

    /** Logs in on the login screen as a user does: number, tick, send, the code from the SMS, login. */
    private static void smsLogin(Activity login, String mobile) {
        String code = sendCode(login, mobile);
        // The code is typed only after the "发送成功" toast, matching the screen's own order of steps.
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_nl_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        until(login::isFinishing);
    }

    @Test
    public void smsLoginStoresTheSessionAndReturnsOne() throws Exception {
        String mobile = "13930000011";
        NewQingPingGuoLoginActivity login = launch(NewQingPingGuoLoginActivity.class, null);
        smsLogin(login, mobile);

        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MySelfInfo.getInstance().isLogin());
        assertEquals(mobile, MySelfInfo.getInstance().getMobile());
        JsonObject me = userIndex(token());
        assertEquals(1, me.get("code").getAsInt());
        assertEquals(mobile, me.getAsJsonObject("data").getAsJsonObject("userinfo").get("mobile").getAsString());
        // The vi stored locally must equal the backend's vi for this user.
        assertEquals(me.getAsJsonObject("data").getAsJsonObject("userinfo").get("vi").getAsString(),
                LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", ""));
    }

    @Test
    public void loginRefusesEmptyPhoneUntickedAgreementAndAWrongOrUsedCode() throws Exception {
        String mobile = "13930000111";
        NewQingPingGuoLoginActivity login = launch(NewQingPingGuoLoginActivity.class, null);
        // With no number, the send is refused before the agreement is checked. With a number but
        // no tick, it is refused for the agreement and no code is created.
        login.findViewById(R.id.btn_sendmessage).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_nl_number)).setText(mobile);
        login.findViewById(R.id.btn_sendmessage).performClick();
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        run(300);
        assertNull(backend.smsCode(mobile, "mobilelogin"));

        String code = sendCode(login, mobile);
        // Builds a different code of the same width: "0420" gives "0421", and "9999" wraps to
        // "0000".
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        ((EditText) login.findViewById(R.id.et_nl_code)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        until(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", token());

        // A correct code logs in once and is refused the second time, so each code can be used
        // only once.
        String body = "{\"mobile\":\"" + mobile + "\",\"captcha\":\"" + code + "\"}";
        assertEquals(1, post("user/mobilelogin", body).get("code").getAsInt());
        assertEquals(0, post("user/mobilelogin", body).get("code").getAsInt());
    }

    @Test
    public void weChatLoginWithoutTheAppThenThroughAnAuthResponse() throws Exception {
        NewQingPingGuoLoginActivity login = launch(NewQingPingGuoLoginActivity.class, null);
        until(() -> login.findViewById(R.id.rl_wxdl).isShown());
        login.findViewById(R.id.rl_wxdl).performClick();
        // The test expects only the not-installed toast, as the test device has no WeChat app.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's reply, built with the SDK's own channel as the WeChat app sends it
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "t3code12";
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The response targets WXEntryActivity in this package. resp.toBundle writes code
        // "t3code12" and errCode 0 into the bundle.
        args.targetPkgName = login.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.launchMode = 1;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        Intent[] sent = new Intent[1];
        // The wrapper reports WeChat's package name and captures the intent the SDK builds instead
        // of starting it.
        MMessageActV2.send(new ContextWrapper(login) {
            @Override public String getPackageName() { return "com.tencent.mm"; }
            @Override public void startActivity(Intent intent) { sent[0] = intent; }
        }, args);
        // The captured intent gets the SDK's token extra and then starts WXEntryActivity, which
        // must lead the login screen to finish with result 1.
        sent[0].putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Robolectric.buildActivity(WXEntryActivity.class, sent[0]).setup();
        until(login::isFinishing);

        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        JsonObject me = userIndex(token());
        // The test expects the backend to name the user after the auth code with a "wx_" prefix.
        assertEquals("wx_t3code12", me.getAsJsonObject("data").getAsJsonObject("userinfo").get("username").getAsString());
    }

    @Test
    public void securityShowsThePhoneAndDeletionNeedsTheTick() throws Exception {
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
        SecurityDouKuaiActivity security = launch(SecurityDouKuaiActivity.class, null);
        assertTrue(showsText(security.getWindow().getDecorView(), "未登录"));
        security.findViewById(R.id.ll_phone).performClick();
        Intent toLogin = nextStarted(security);
        NewQingPingGuoLoginActivity login = launch(NewQingPingGuoLoginActivity.class, toLogin);
        smsLogin(login, "13930000015");
        // The login result is passed back by hand with result code 1, after which the security
        // screen must show the number.
        shadowOf(security).receiveResult(toLogin, 1, new Intent());
        assertTrue(showsText(security.getWindow().getDecorView(), "13930000015"));

        // A new security screen is used for deletion, now that the user is logged in.
        security = launch(SecurityDouKuaiActivity.class, null);
        security.findViewById(R.id.ll_numlogout).performClick();
        Intent toDelete = nextStarted(security);
        AccountDouKuaiLogoutActivity delete = launch(AccountDouKuaiLogoutActivity.class, toDelete);
        // Without the tick, deletion is refused and the token is kept. With the tick, the screen
        // finishes with result 1 and the session is cleared.
        delete.findViewById(R.id.btn_dkconfirmlogout).performClick();
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());
        assertFalse(token().isEmpty());
        delete.findViewById(R.id.iv_dkal_selected).performClick();
        delete.findViewById(R.id.btn_dkconfirmlogout).performClick();
        assertTrue(delete.isFinishing());
        assertEquals(1, shadowOf(delete).getResultCode());
        assertEquals("", token());
        assertFalse(MySelfInfo.getInstance().isLogin());
        // Result 1 from the deletion screen closes the security screen too.
        shadowOf(security).receiveResult(toDelete, 1, new Intent());
        assertTrue(security.isFinishing());
    }
}
