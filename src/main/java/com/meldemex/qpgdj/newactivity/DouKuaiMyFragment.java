/*
 * Profile tab: inflates new_my_fragment, wires its rows, fills a three-slot recommendation strip
 * from the hot list and, when logged in, refreshes the user profile from the server. Both requests
 * subscribe on the io scheduler, deliver on the main thread and register in disposables, which
 * onDestroyView clears. The profile response stores the token, a JSON copy of the response and
 * user fields in the MySelfInfo singleton, which onResume and onActivityResult read back for the
 * nickname and avatar. Tapping a recommendation resolves its drama through DJXSdk and opens
 * DramaDetailActivity.
 */
package com.meldemex.qpgdj.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.google.gson.Gson;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean;
import com.meldemex.qpgdj.bean.VideoBean;
import com.meldemex.qpgdj.drama.DramaDetailActivity;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.netword.RetrofitManager;
import com.meldemex.qpgdj.newactivity.activity.DouKuaiTeenagersActivity;
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean;
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean;
import com.meldemex.qpgdj.util.AppUtils;
import com.meldemex.qpgdj.util.GlideUtil;
import com.meldemex.qpgdj.util.ImageUtils;
import com.meldemex.qpgdj.util.ToastUtils;
import com.meldemex.qpgdj.util.UtilBox;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DouKuaiMyFragment extends Fragment {

    private ImageView imgDKHead;
    private LinearLayout lishijilu, ll_login, ll_lianxikefu, ll_qingshaonian, ll_guanyuwomen, item_djlbone, item_djlbtwo, item_djlbthree;
    private TextView myUsername, tvone, tvtwo, tvthree, text_jishuone, text_jishutwo, text_jishuthree,
            tv_item_goodsone, tv_item_goodstwo, tv_item_goodsthree;
    private ImageView ivone, ivtwo, ivthree;

    private RelativeLayout rl_tuijian;
    /**
     * Holds the three dramas shown in the strip. Each successful hot-list response replaces it,
     * and the slot click listeners read whichever instance is current.
     */
    private VideoBean.VideoItemBean tuijianBean = new VideoBean.VideoItemBean();
    /**
     * Full item list from the latest successful hot-list response; only its first three entries
     * are copied into tuijianBean.
     */
    private ArrayList<ShortPlayListBean.InfoData> mShowItem = new ArrayList<>();
    private ArrayList<ShortPlayListBean.InfoData> mShowItem1 = new ArrayList<>();
    private LinearLayout imSettingDK;
    private ArrayList<Long> dramaIds = new ArrayList<>();
    /**
     * Each successful hot-list response that has at least three items appends its tuijianBean to
     * this bean's list.
     */
    private VideoBean videoBean = new VideoBean();
    /** The requests in flight, dropped with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * All views are looked up before listeners are attached and requests start, because the
     * listeners and the response callbacks write to these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_my_fragment, container, false);
        imSettingDK = view.findViewById(R.id.im_doukuaisetting_btn);
        imgDKHead = view.findViewById(R.id.myimg_head);
        ll_login = view.findViewById(R.id.ll_login);
        myUsername = view.findViewById(R.id.tv_myusername);
        lishijilu = view.findViewById(R.id.rl_btn_lishijilu);
        ll_lianxikefu = view.findViewById(R.id.ll_lianxikefu);
        ll_qingshaonian = view.findViewById(R.id.ll_qingshaonian);
        ll_guanyuwomen = view.findViewById(R.id.ll_guanyuwomen);

        ivone = view.findViewById(R.id.ivone);
        ivtwo = view.findViewById(R.id.ivtwo);
        ivthree = view.findViewById(R.id.ivthree);

        rl_tuijian = view.findViewById(R.id.rl_tuijian);
        text_jishuone = view.findViewById(R.id.text_jishuone);
        text_jishutwo = view.findViewById(R.id.text_jishutwo);
        text_jishuthree = view.findViewById(R.id.text_jishuthree);
        tvone = view.findViewById(R.id.tvone);
        tv_item_goodsone = view.findViewById(R.id.tv_item_goodsone);
        tvtwo = view.findViewById(R.id.tvtwo);
        tv_item_goodstwo = view.findViewById(R.id.tv_item_goodstwo);
        tvthree = view.findViewById(R.id.tvthree);
        tv_item_goodsthree = view.findViewById(R.id.tv_item_goodsthree);

        item_djlbone = view.findViewById(R.id.item_djlbone);
        item_djlbtwo = view.findViewById(R.id.item_djlbtwo);
        item_djlbthree = view.findViewById(R.id.item_djlbthree);

        // getReBo fills the three recommendation slots asynchronously; the click listeners set
        // below read tuijianBean, which stays empty until that response arrives.
        initView();
        getReBo();

        dkSetListener();
        // The profile request runs only when AppUtils.dkisLogin() reports a login; otherwise the
        // header keeps whatever onResume sets.
        if (AppUtils.dkisLogin()) {
            getUInfo();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the in-flight requests so their callbacks no longer touch views of the
        // destroyed view. Unlike dispose(), it leaves the container usable when the view is
        // created again.
        disposables.clear();
    }

    /**
     * Requests the hot list and fills the strip on the main thread.
     */
    private void getReBo() {
        Observable<ResponseDKDataBaseBean<ShortPlayListBean>> observable = RetrofitManager.getInstance().getApiService()
                .getHotlist("1");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDKDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDKDataBaseBean<ShortPlayListBean> responseDKDataBaseBean) {
                        // Code 1 is handled as success; any other code is passed with the server
                        // message to UtilBox.postRecordError.
                        if (responseDKDataBaseBean.getCode() == 1) {

                            mShowItem1.clear();
                            mShowItem.clear();
                            mShowItem.addAll(responseDKDataBaseBean.getData().getData());

                            // A new empty bean is set before the size check. With only two items
                            // the strip is hidden and the click listeners find an empty list and
                            // do nothing.
                            tuijianBean = new VideoBean.VideoItemBean();
                            if (mShowItem.size() < 3) {
                                rl_tuijian.setVisibility(View.GONE);
                                // 不足三部时不展示推荐
                                return;
                            } else {
                                rl_tuijian.setVisibility(View.VISIBLE);
                            }
                            // Only indices 0 to 2 are used; with ten items the remaining seven
                            // stay only in mShowItem.
                            for (int i = 0; i < 3; i++) {
                                tuijianBean.getBztj().add(mShowItem.get(i));
                            }
                            tuijianBean.setType(0);
                            videoBean.getList().add(tuijianBean);
                            GlideUtil.loadImgCenterInside(getActivity(), ivone
                                    , tuijianBean.getBztj().get(0).getThumb_image());
                            GlideUtil.loadImgCenterInside(getActivity(), ivtwo
                                    , tuijianBean.getBztj().get(1).getThumb_image());
                            GlideUtil.loadImgCenterInside(getActivity(), ivthree
                                    , tuijianBean.getBztj().get(2).getThumb_image());
                            // The follow count is followed by a fixed suffix, for example 1200
                            // becomes "1200人在追".
                            text_jishuone.setText(tuijianBean.getBztj().get(0).getFollow_num().toString() + "人在追");
                            text_jishutwo.setText(tuijianBean.getBztj().get(1).getFollow_num().toString() + "人在追");
                            text_jishuthree.setText(tuijianBean.getBztj().get(2).getFollow_num().toString() + "人在追");
                            tvone.setText(tuijianBean.getBztj().get(0).getDisplay_name().toString());
                            tvtwo.setText(tuijianBean.getBztj().get(1).getDisplay_name().toString());
                            tvthree.setText(tuijianBean.getBztj().get(2).getDisplay_name().toString());
                            // Joins the category tags and episode count as "tags|共N集", for example
                            // tags "都市" with 80 episodes gives "都市|共80集".
                            tv_item_goodsone.setText(tuijianBean.getBztj().get(0).getCategory_tags() + "|共" + tuijianBean.getBztj().get(0).getTotal_count() + "集");
                            tv_item_goodstwo.setText(tuijianBean.getBztj().get(1).getCategory_tags() + "|共" + tuijianBean.getBztj().get(1).getTotal_count() + "集");
                            tv_item_goodsthree.setText(tuijianBean.getBztj().get(2).getCategory_tags() + "|共" + tuijianBean.getBztj().get(2).getTotal_count() + "集");
                        } else {
                            UtilBox.postRecordError(getActivity(),responseDKDataBaseBean.getMsg());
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
     * Sends the stored token, or an empty string when none is saved.
     */
    private void getUInfo() {
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
        Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> observable = RetrofitManager.getInstance().getApiService()
                .getUserInfo(token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDKDataBaseBean<NewDouKuaiLoginBean> responseDKDataBaseBean) {
                        // Code 1 carrying user info counts as a login. Code 1 without it resets
                        // the local session. Any other code is only reported.
                        if (responseDKDataBaseBean.getCode() == 1) {
                            if (responseDKDataBaseBean.getData().getUserinfo() != null) {
                                // The returned token replaces the stored one, so later requests
                                // read the refreshed value.
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", responseDKDataBaseBean.getData().getUserinfo().getToken());
                                // The whole response is serialized under "login_bean", not just
                                // the user info.
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(responseDKDataBaseBean));
                                MySelfInfo mySelfInfo = MySelfInfo.getInstance();
                                mySelfInfo.setIsLogin(true);
                                mySelfInfo.setBind_ali_account(responseDKDataBaseBean.getData().getUserinfo().getBind_ali_account());
                                mySelfInfo.setBind_ali_name(responseDKDataBaseBean.getData().getUserinfo().getBind_ali_name());
                                // The header is also updated here because this response can arrive
                                // after onResume has already drawn the cached values.
                                myUsername.setText(responseDKDataBaseBean.getData().getUserinfo().getNickname());
                                ImageUtils.setCircleImage(getActivity(), imgDKHead,
                                        responseDKDataBaseBean.getData().getUserinfo().getAvatar(),
                                        R.mipmap.avatar);
                                mySelfInfo.setUid(responseDKDataBaseBean.getData().getUserinfo().getUser_id());
                                mySelfInfo.setAvatar(responseDKDataBaseBean.getData().getUserinfo().getAvatar());
                                mySelfInfo.setId(responseDKDataBaseBean.getData().getUserinfo().getId());
                                mySelfInfo.setIs_vip(responseDKDataBaseBean.getData().getUserinfo().is_vip());
                                mySelfInfo.setMobile(responseDKDataBaseBean.getData().getUserinfo().getMobile());
                                mySelfInfo.setMoney(responseDKDataBaseBean.getData().getUserinfo().getMoney());
                                mySelfInfo.setNickname(responseDKDataBaseBean.getData().getUserinfo().getNickname());
                                mySelfInfo.setUsername(responseDKDataBaseBean.getData().getUserinfo().getUsername());
                            } else {
                                // Treated as logged out: MySelfInfo is reset, the Retrofit token
                                // is reset and the server message is logged.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", responseDKDataBaseBean.getMsg());
                                initView();
                            }
                        } else {
                            UtilBox.postRecordError(getActivity(),responseDKDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null".
                        UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView() {


    }

    /**
     * The header is redrawn on every resume from MySelfInfo, so a login or profile change made on
     * another screen shows when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MySelfInfo.getInstance().isLogin()) {
            myUsername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), imgDKHead,
                    MySelfInfo.getInstance().getAvatar(),
                    R.mipmap.avatar);
        } else {
            // Guests get the fixed label "游客". Both branches pass the stored avatar and
            // R.mipmap.avatar to ImageUtils.setCircleImage.
            myUsername.setText("游客");
            ImageUtils.setCircleImage(getActivity(), imgDKHead,
                    MySelfInfo.getInstance().getAvatar(),
                    R.mipmap.avatar);
        }
    }

    /**
     * The three recommendation slots map to indices 0, 1 and 2 of tuijianBean's list. The other
     * rows open their own screens or send the user to login.
     */
    private void dkSetListener() {
        item_djlbone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open before the hot list has loaded or when it had fewer than three
                // items. Throws NumberFormatException if the third-party id is not numeric.
                if (tuijianBean.getBztj().isEmpty()) return;
                goDetails(Long.parseLong(tuijianBean.getBztj().get(0).getThird_movie_id()), tuijianBean.getBztj().get(0).getId());
            }
        });
        item_djlbtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the first slot. getReBo adds its entries in a single block of
                // three, so index 1 exists whenever index 0 does.
                if (tuijianBean.getBztj().isEmpty()) return;
                goDetails(Long.parseLong(tuijianBean.getBztj().get(1).getThird_movie_id()), tuijianBean.getBztj().get(1).getId());
            }
        });
        item_djlbthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard again; index 2 comes from the same block of three.
                if (tuijianBean.getBztj().isEmpty()) return;
                goDetails(Long.parseLong(tuijianBean.getBztj().get(2).getThird_movie_id()), tuijianBean.getBztj().get(2).getId());
            }
        });
        ll_lianxikefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerDouKuaiServiceActivity.class);
                startActivity(intent);
            }
        });
        ll_qingshaonian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DouKuaiTeenagersActivity.class);
                startActivity(intent);
            }
        });
        ll_guanyuwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsDouKuaiActivity.class);
                startActivity(intent);
            }
        });

        // Logged-in users go to history; others go to login with request code 200. That request is
        // started on the host activity rather than on this fragment.
        lishijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.dkisLogin()) {
                    Intent intent = new Intent(getActivity(), DouKuaiHistoryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), NewQingPingGuoLoginActivity.class);
                    getActivity().startActivityForResult(intent, 200);
                }
            }
        });
        // When logged in, the header row opens settings. Otherwise it starts login through the
        // fragment's own startActivityForResult with code 200, which onActivityResult below
        // handles.
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.dkisLogin()) {
                    Setting();
                } else {
                    Intent intent = new Intent(getActivity(), NewQingPingGuoLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        imSettingDK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Setting();
            }
        });
    }

    /**
     * thirdMovieId is the third-party drama id queried through DJXSdk; id is the app's own id,
     * passed to the detail screen as the "id" extra.
     */
    private void goDetails(long thirdMovieId, String id) {
        // dramaIds is reused for each request and must hold exactly one id, so that data.get(0) is
        // the tapped drama.
        if (dramaIds.size() > 0) {
            dramaIds.clear();
        }
        dramaIds.add(thirdMovieId);
        DJXSdk.service().requestDrama(dramaIds, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override

            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {
                // A null or empty result means the SDK returned no drama for the id, and the user
                // gets a long toast instead of the detail screen.
                if (data == null || data.size() == 0) {
                    ToastUtils.showToastLong(getActivity(),"该剧已下架");

                } else {
                    Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                    // The drama object reaches DramaDetailActivity through its companion setters
                    // before the activity starts; the intent carries only display flags and the
                    // app's own id.
                    DramaDetailActivity.Companion.setOuterDrama(data.get(0));
                    DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);

                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                    intent.putExtra("key_drama_hide_like_button", true);
                    intent.putExtra("key_drama_hide_favor_button", true);
                    intent.putExtra("key_drama_hide_reward_dialog", false);
                    intent.putExtra("id", id);
                    intent.putExtra("key_drama_hide_back", false);

                    startActivity(intent);
                }
            }

            @Override
            public void onError(DJXError djxError) {
            }
        });

    }

    /**
     * Opened both from the header row when logged in and from the settings button, which does not
     * check login.
     */
    private void Setting() {
        startActivity(new Intent(getActivity(), MyDouKuaiSettingActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled only for request 200 with result code 1. This is a custom value,
        // not Activity.RESULT_OK, which is -1. The header is then refreshed from MySelfInfo.
        if (requestCode == 200 && resultCode == 1) {
            myUsername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), imgDKHead,
                    MySelfInfo.getInstance().getAvatar(),
                    R.mipmap.avatar);
        }

    }
}
