/*
 * Runs the app's launch screen: on a first launch it shows a non-cancelable privacy dialog, then
 * fetches a system config, the device OAID and a list of up to three splash ad placements, and
 * plays those ads one after another in adContainer before opening MainActivity or simply
 * finishing. Control is event-driven: the "初始化成功" EventBus String or a 5000 ms timer calls
 * getExtraInfo, which leads to getKPAnd and then the loadSplashAd, loadSplashAd2, loadSplashAd3
 * chain, where each ad's load failure or close moves to the next placement. The huanxing extra set
 * in initView switches the whole flow: at 1 the placement list is requested at once and every exit
 * only calls finish(). Each presented ad reports its eCPM to the server through printShowInfo.
 */
package com.meldemex.qpgdj.newactivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.meldemex.qpgdj.MainActivity;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.netword.RetrofitManager;
import com.meldemex.qpgdj.newactivity.activity.WebActivity;
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean;
import com.meldemex.qpgdj.newactivity.bean.FirstCloseBeen;
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean;
import com.meldemex.qpgdj.newactivity.bean.UnLoginEcpmBean;
import com.meldemex.qpgdj.util.OaidHelper;
import com.meldemex.qpgdj.util.SharedPreferencesUtils;
import com.meldemex.qpgdj.util.UtilBox;
import com.meldemex.qpgdj.utils.Constants;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.umeng.commonsdk.UMConfigure;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QingPingGuoSplashActivity extends BaseActivity {


    /**
     * Placement ids filled by getKPAnd from the first, second and third list entries; placementId2
     * and placementId3 are null when the list is shorter, which makes the chain skip that step.
     */
    private String placementId;
    /**
     * Cleared in onPause and set in onResume; jumpWhenCanClick needs it true before it jumps, so a
     * first call only arms it.
     */
    public boolean canJumpImmediately = false;
    /**
     * Read from the launching intent in getExtraInfo together with isFullScreen, defaulting to
     * true.
     */
    private boolean isLoadAndShow = true;
    private boolean isFullScreen = false;
    private WMSplashAd splashAd;
    private WMSplashAd splashAd2;
    private WMSplashAd splashAd3;

    /**
     * Checked only by jumpMainActivity; it stays at this default true at huanxing 1 because
     * getExtraInfo, which reads the extra, does not run on that path.
     */
    private boolean needStartMainActivity = true;
    private ViewGroup adContainer;
    private DialogPlus fristShowPridialog = null;
    private String userId = "";
    private HashMap<String, String> callBack;
    /**
     * Loaded in initData from the "firstLaunch" preference, default true, and written false when
     * the privacy dialog is confirmed.
     */
    private Boolean firstLaunch = false;
    private TextView confirm_text = null;
    private TextView cancel_text = null;
    private TextView msg_text = null;
    /**
     * Becomes 1 when the init String event has started getExtraInfo; the delayed runnable checks
     * it so it does not start the flow a second time afterwards.
     */
    private int status = 0;
    private String placementId2;
    private String placementId3;
    /**
     * Holds the OAID once the helper delivers a non-empty one; it is also saved under "oaid".
     */
    private String oid = "";
    private SharedPreferencesUtils sharedPreferencesUtils=null;
    /**
     * Value of the "huanxing" intent extra read in initView, default 0; 1 selects the direct
     * placement request and the finish-only exits.
     */
    private int huanxing=0;


    /**
     * Runs on the main thread. Only the exact string "初始化成功" sets status and starts the config
     * request, and not at huanxing 1, which has requested the placements already. Any other
     * String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("初始化成功".equals(event) && huanxing != 1) {
            status=1;
            getExtraInfo();
        }
    }

    /**
     * Reads the launch extras, then fetches the system config. On code 1 the ad placement request
     * starts after the OAID step. A non-1 code or a network error records the error and requests
     * the placements straight away.
     */
    private void getExtraInfo() {
        // Extras are read here rather than in initView, so they are only taken on the paths that
        // reach this method.
        Intent intent = getIntent();
        isLoadAndShow = intent.getBooleanExtra("isLoadAndShow", true);
        isFullScreen = intent.getBooleanExtra("isFullScreen", true);
        needStartMainActivity = intent.getBooleanExtra("need_start_main_activity", true);
        // The response is delivered on the main thread, so the nested callbacks below may touch
        // views and start activities directly.
        RetrofitManager.getInstance().getApiService().getsysConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(ResponseDKDataBaseBean<SysDouKuaiConfigBean> sysDouKuaiConfigResponseBean) {
                // Brand and model are stored before the OAID lookup so they are saved even if that
                // lookup throws.
                if (sysDouKuaiConfigResponseBean.getCode() == 1) {
                    String brand = android.os.Build.BRAND;//手机品牌
                    String model= Build.MODEL;// 手机型号
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand",brand);
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("model",model);
                    try {
                        // Version name stored by initView under this key, used as the second
                        // argument of the first hash step.
                        final String finalVersionCode= LocalDataConfigImpl.getLocalDataConfigImpl().getString("versioncode","");
                        // The callback always continues to getKPAnd, with or without an OAID, so a
                        // device that returns an empty id still reaches the ads; only the
                        // non-empty branch stores oaid, oaidmd5 and zid.
                        OaidHelper  oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                            @Override
                            public void OnIdsAvalid(String oaid) {
                                String md5="";
                                String md51="";
                                if (!TextUtils.isEmpty(oaid)){
                                    oid =oaid;
                                     try {
                                         // Each hash step has its own catch, so a failure is
                                         // logged and the next step and the stores still run with
                                         // whatever value md5 or md51 holds.
                                         md5 = UtilBox.StringToMD5(oid,finalVersionCode);
                                    } catch (Exception e) {
                                         e.printStackTrace();
                                    }
                                    try {
                                         md51 = UtilBox.MD5(md5,"UTF-8");
                                    } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                    String zID = UMConfigure.getUmengZID(QingPingGuoSplashActivity.this);
                                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaid",oid);
                                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaidmd5",md51);
                                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("zid",zID);
                                    getKPAnd();

                                }else {
                                    getKPAnd();
                                }
                            }
                        });
                        // If starting the lookup throws, the catch below goes straight to
                        // getKPAnd, so the launch never waits on this step.
                        oaidHelper.CallFromReflect(QingPingGuoSplashActivity.this);
                        Log.d("sigmob","load oaid return value: $i");
                    } catch (Exception e) {
                        e.printStackTrace();
                        getKPAnd();
                    }
                } else {
                    // A failed config does not stop the launch; the error is posted and ads are
                    // still requested.
                    UtilBox.postRecordError(QingPingGuoSplashActivity.this, sysDouKuaiConfigResponseBean.getMsg());
                    getKPAnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                UtilBox.postRecordError(QingPingGuoSplashActivity.this, String.valueOf(e.getMessage()));
                getKPAnd();
            }

            @Override
            public void onComplete() {
            }
        });
    }


  /**
   * Fetches the list of splash placements. The first three entries fill placementId, placementId2
   * and placementId3, in that fixed order; a missing one stays null and is skipped. An empty list,
   * a non-1 code or a network error skips all ads and takes the exit path.
   */
  private  void getKPAnd(){
    Log.d("测试开屏时间发送请求","" + String.valueOf(System.currentTimeMillis()));
    RetrofitManager.getInstance().getApiService().getguanggaoweilist("0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDKDataBaseBean<ArrayList<DouKuaiGuangGaoBean>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ResponseDKDataBaseBean<ArrayList<DouKuaiGuangGaoBean>> listguanggaoweilistResponseBean) {
            // The && only calls isEmpty when the code is 1.
            ArrayList<DouKuaiGuangGaoBean> list = listguanggaoweilistResponseBean.getData();
            if (listguanggaoweilistResponseBean.getCode() == 1 && !list.isEmpty()) {
                placementId =list.get(0).getGuanggaoweiid();
                // Example: a list of two entries gives placementId2 from index 1 and placementId3
                // null, so after the second ad the chain goes to jumpMainActivity.
                placementId2 =list.size() > 1 ? list.get(1).getGuanggaoweiid() : null;
                placementId3 =list.size() > 2 ? list.get(2).getGuanggaoweiid() : null;
                Log.d("测试开屏时间请求结果","" + String.valueOf(System.currentTimeMillis()));

                loadSplashAd();
            }else {
                Log.d("测试开屏时间请求结果","" + String.valueOf(System.currentTimeMillis()));
                // At huanxing 1 the activity just finishes, returning to whatever is beneath it;
                // otherwise MainActivity is started first.
                if(huanxing==1){
                    finish();
                }else {
                    Intent mainIntent = new Intent(QingPingGuoSplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }

        }

        @Override
        public void onError(Throwable e) {

            // A network error takes the same exit as an empty or failed list.
            if(huanxing==1){
                finish();
            }else {
                Intent mainIntent = new Intent(QingPingGuoSplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }

        @Override
        public void onComplete() {

        }
    });
}


    /**
     * qdyHandler delays showing rl_qdy while an ad is presenting. handler runs the startup fallback
     * timer.
     */
    private Handler qdyHandler = new Handler();
    Handler handler=new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sigmobsplash);

        adContainer = findViewById(R.id.fl_content);
        // Registered here so the init String event can reach onMessageEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        Log.d("测试开屏时间", String.valueOf(System.currentTimeMillis()));

        // Shown one second after the first or third ad presents, through qdyHandler.
        rl_qdy = findViewById(R.id.rl_qdy);
        String versionname = "";
        try {
             // If the package lookup fails, versionname stays empty and that empty value is
             // stored.
             versionname = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName; //版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LocalDataConfigImpl.getLocalDataConfigImpl().setString("versioncode",versionname);
        Intent intent = getIntent();
        // Read before initData runs, because initData's branch and the direct request below both
        // depend on it.
        huanxing = intent.getIntExtra("huanxing",0);
        // When huanxing is 1, the placement list is requested directly here. The privacy dialog
        // is not waited for, and the config and OAID steps do not run.
        if(huanxing==1) {
            getKPAnd();
        }
     }

    @Override
    protected void initData() {

        // The uid is turned into a string by concatenation and sent as the user id in every ad
        // request.
        userId = "" + MySelfInfo.getInstance().getUid();
        callBack = new HashMap<>();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // The stored value comes back as Object, hence the cast; the default true makes a fresh
        // install show the dialog.
        firstLaunch = (Boolean) sharedPreferencesUtils.getParam("firstLaunch", true);
        if (firstLaunch) {
            // On this branch no timer is posted, so outside huanxing 1 the ad flow starts only
            // when the init String event arrives.
            showFristShowPridialog();
        } else if (huanxing != 1) {
            // On later launches, getExtraInfo() is run after 5000 ms unless the init event has
            // already set status to 1. Either path then starts the same flow. At huanxing 1
            // initView has requested the placements already.
            handler.postDelayed(runnable,5000);
        }
    }

    /**
     * Fallback started from initData; onDestroy removes it so it cannot call getExtraInfo after
     * the activity is gone.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(status==1){
                return;
            }
            getExtraInfo();
        }
    };

    private  RelativeLayout rl_qdy ;

    private void showFristShowPridialog() {
        // Not cancelable, so back presses and outside taps are ignored and the user must pick
        // confirm or cancel.
        fristShowPridialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.privaty_dialog))
                .setOverlayBackgroundResource(R.color.msgDialogColor)
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();


        View v = fristShowPridialog.getHolderView();
        confirm_text = v.findViewById(R.id.confirm_text);
        cancel_text = v.findViewById(R.id.cancel_text);
        msg_text = v.findViewById(R.id.msg_text);
        confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not call getExtraInfo itself; it posts the FirstCloseBeen event,
                // records that the dialog was accepted and stores a new random UUID as "useruuid".
                fristShowPridialog.dismiss();
                EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"));
                // Written only on confirm, so a user who cancels sees the dialog again on the next
                // launch.
                sharedPreferencesUtils.setParam("firstLaunch", false);
                UUID uuid = UUID.randomUUID();
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("useruuid",uuid.toString());
            }
        });

        // Cancel finishes the activity without storing anything.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        String showmsg = "1、您可以查看完整版《用户协议》和《隐私政策》以便于了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(showmsg);
        // Both titles occur in the literal text, so the indexOf results are valid span starts;
        // each span ends at start plus the title length, six characters, covering the brackets
        // too.
        int clickStart1 = showmsg.indexOf("《用户协议》");
        int clickStart2 = showmsg.indexOf("《隐私政策》");

        msg_text.setTextColor(getResources().getColor(R.color.main_textcolorB));
        // Tapping the first title opens WebActivity with type 0; the second span below uses type
        // 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("data", "https://app.example/article/用户协议.html");
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in a fixed ARGB colour with the underline removed, overriding
                // the default link style.
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, clickStart1, clickStart1 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("data", "https://app.example/article/隐私政策.html");
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, clickStart2, clickStart2 + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg_text.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would draw but taps on them would not be
        // delivered.
        msg_text.setMovementMethod(LinkMovementMethod.getInstance());
        fristShowPridialog.show();
    }

    @Override
    protected void setListener() {

    }


    //第一个开屏广告位
    private void loadSplashAd() {
        // A fresh UUID per load attempt, captured by the listener and reported as ad_uuid for this
        // ad's impression.
        UUID uuid = UUID.randomUUID();

        Log.d("测试开屏时间开始加载","" + String.valueOf(System.currentTimeMillis()));
//创建WMSplashAd实例
        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(placementId, userId, null);
        // The ad is only loaded here; onSplashAdSuccessLoad shows it when ready, otherwise it only
        // shows a toast.
        splashAd = new WMSplashAd(this, splashAdRequest, new WMSplashAdListener() {

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // The first and third ads delay showing rl_qdy by 1000 ms; the second ad does not
                // touch it.
                qdyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_qdy.setVisibility(View.VISIBLE);
                        }
                },1000);
                  // Reports the impression with scene "kaiping" and type "0"; the empty strings
                  // and true are the remaining parameters.
                  printShowInfo(adInfo,"","kaiping","",true,"0",uuid);
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                if (splashAd != null && splashAd.isReady()) {
//If already in ready state, show ad
                    splashAd.showAd(adContainer);
                } else {
                    Toast.makeText(QingPingGuoSplashActivity.this, "Ad is not Ready", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                Log.d("qingpingguo", "------onSplashAdLoadFail------" + windMillError.toString() + ":" + placementId);

                // Clears any partial ad view before the next placement draws into the same
                // container.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                // The first placement's load failure is only logged, not posted as an error like
                // the later two.
                loadSplashAd2();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                //广告点击回调
                Log.d("windSDK", "点击");
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd eyeAd) {
                //广告关闭回调
                Log.d("windSDK", "准备跳转");
                // A shown first ad is followed by the second placement as well, so with three ids
                // up to three ads play in sequence.
                loadSplashAd2();
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }

                if (eyeAd != null) {
                    eyeAd.destroy();
                }
            }
        });

        splashAd.loadAdOnly();

}
    //第二个开屏广告位
    private void loadSplashAd2() {
        // A null second id passes straight to loadSplashAd3, which in turn goes to
        // jumpMainActivity when its id is null too.
        if (placementId2 == null) {
            loadSplashAd3();
            return;
        }
        UUID uuid = UUID.randomUUID();

//创建WMSplashAd实例
        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(placementId2, userId, null);
        // Same pattern as the first placement: load only, show on success, and move to the third
        // placement on failure or close.
        splashAd2 = new WMSplashAd(this, splashAdRequest, new WMSplashAdListener() {

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                printShowInfo(adInfo,"","kaiping","",true,"0",uuid);

            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                Log.d("测试开屏时间加载成功","" + String.valueOf(System.currentTimeMillis()));
                if (splashAd2 != null && splashAd2.isReady()) {
//If already in ready state, show ad
                    splashAd2.showAd(adContainer);
                } else {
                    Toast.makeText(QingPingGuoSplashActivity.this, "Ad is not Ready", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                Log.d("测试开屏时间加载失败","" + String.valueOf(System.currentTimeMillis()));
                Log.d("windSDK", "------onSplashAdLoadFail------" + windMillError.toString() + ":" + placementId);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                // Posted error text is "开屏/", the placement id, "/" and the SDK message.
                UtilBox.postRecordError(QingPingGuoSplashActivity.this, "开屏/" + placementId + "/"+windMillError.getMessage());

                loadSplashAd3();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
//广告点击回调
                Log.d("windSDK", "点击");

            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd eyeAd) {
//广告关闭回调
                Log.d("windSDK", "准备跳转");
                loadSplashAd3();
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }

                if (eyeAd != null) {
                    eyeAd.destroy();
                }
            }
        });

        splashAd2.loadAdOnly();

    }

    //第三个开屏广告位
    private void loadSplashAd3() {
        // With no third id the exit goes through jumpMainActivity, the only ad exit that honours
        // needStartMainActivity.
        if (placementId3 == null) {
            jumpMainActivity();
            return;
        }
        UUID uuid = UUID.randomUUID();

//创建WMSplashAd实例
        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(placementId3, userId, null);
        // Last step of the chain: both its failure and its close leave the screen instead of
        // loading another ad.
        splashAd3 = new WMSplashAd(this, splashAdRequest, new WMSplashAdListener() {

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                qdyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_qdy.setVisibility(View.VISIBLE);
                    }
                },1000);
                printShowInfo(adInfo,"","kaiping","",true,"0",uuid);

            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                Log.d("测试开屏时间加载成功","" + String.valueOf(System.currentTimeMillis()));
                if (splashAd3 != null && splashAd3.isReady()) {
//If already in ready state, show ad
                    splashAd3.showAd(adContainer);
                } else {
                    Toast.makeText(QingPingGuoSplashActivity.this, "Ad is not Ready", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                Log.d("测试开屏时间加载失败","" + String.valueOf(System.currentTimeMillis()));
                Log.d("windSDK", "------onSplashAdLoadFail------" + windMillError.toString() + ":" + placementId);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                UtilBox.postRecordError(QingPingGuoSplashActivity.this, "开屏/" + placementId + "/"+windMillError.getMessage());
                // Exits directly rather than through jumpMainActivity, so needStartMainActivity is
                // not checked here.
                if(huanxing==1){
                    finish();
                }else {
                    Intent mainIntent = new Intent(QingPingGuoSplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
//广告点击回调
                Log.d("windSDK", "点击");

            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd eyeAd) {
//广告关闭回调
                Log.d("windSDK", "准备跳转");
                // finish() runs before the container is cleared and the eye ad destroyed; those
                // calls still run afterwards in this callback.
                if(huanxing==1){
                    finish();
                }else {
                    Intent mainIntent = new Intent(QingPingGuoSplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    Log.d("windSDK", "准备关闭");
                    finish();
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (eyeAd != null) {
                    eyeAd.destroy();
                }
            }
        });

        splashAd3.loadAdOnly();

    }



    /**
     * Builds the impression record from the AdInfo (eCPM, placement id, network placement id and
     * network name) plus the given scene, platform and uuid, and posts it; nothing is retried on
     * error.
     */
    private void printShowInfo(AdInfo adInfo,String version, String scene, String type,boolean isShow, String platform, UUID uuid) {
        UnLoginEcpmBean unLoginEcpmBean=new UnLoginEcpmBean();
        unLoginEcpmBean.setEcpm(adInfo.geteCPM());
        unLoginEcpmBean.setPrime_rit(adInfo.getPlacementId());
        unLoginEcpmBean.setScene(scene);//scene
        unLoginEcpmBean.setAd_id(adInfo.getNetworkPlacementId());//ad_id
        unLoginEcpmBean.setAd_network(adInfo.getNetworkName());//第三方广告平台NetworkName
        unLoginEcpmBean.setAd_uuid(uuid.toString());//每个广告唯一id
        unLoginEcpmBean.setAd_type(platform);//广告类型
        Log.d("提交奖励","---------------提交-------------");
        RetrofitManager.getInstance().getApiService().postunLoginEcpm(unLoginEcpmBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDKDataBaseBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseDKDataBaseBean<String> unLoginEcpmResponseBean) {
                // Only a code 1 reply adds the ad's eCPM, parsed as an int, to the running total
                // Constants.allecpm.
                if (unLoginEcpmResponseBean.getCode() == 1) {
                    //累计ecpm
                    Constants.allecpm = Constants.allecpm + Integer.parseInt(adInfo.geteCPM());
                    //查看Ecpm总和，限制设为3w
                    RetrofitManager.getInstance().getApiService().getsysConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseDKDataBaseBean<SysDouKuaiConfigBean> sysDouKuaiConfigResponseBean) {
                            sysDouKuaiConfigResponseBean.getData().getEcpm_count();
                            // Once isPostEcpm is set and the total passes 30000 the flag is
                            // cleared; example: 29500 plus an eCPM of "800" gives 30300, so
                            // isPostEcpm becomes false.
                            if(Constants.isPostEcpm&&Constants.allecpm>30000){
                                Log.e("测试ecpm总和","${Constants.allecpm}");
                                Constants.isPostEcpm=false;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

                    // The JSON object is filled with scene, a colon and the eCPM, for example
                    // "kaiping:800".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ecpm",scene+":"+ adInfo.geteCPM());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Two-step gate: the first call with the flag false only sets it, and a later call while it is
     * still true jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * With needStartMainActivity false this does nothing, so the activity neither finishes nor
     * opens MainActivity.
     */
    private void jumpMainActivity() {
        if (needStartMainActivity) {
            if(huanxing==1){
                finish();
            }else {
                Intent intent = new Intent(QingPingGuoSplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused so a pending gate does not jump while the screen is not in front.
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true here if no onPause ran since the last resume; the flag is then set true for
        // the next check.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending fallback so getExtraInfo cannot run on a destroyed activity.
        handler.removeCallbacks(runnable);
        // Each ad object is destroyed only if its loader ran, since the later placements are
        // created only when the chain reaches them.
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (splashAd2 != null) {
            splashAd2.destroy();
        }
        if (splashAd3 != null) {
            splashAd3.destroy();
        }
        // Pairs with the register call in initView so this activity stops receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

}
