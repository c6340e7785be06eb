/*
 * Declares backend HTTP endpoints as a Retrofit interface, with each method returning an RxJava
 * Observable of ResponseDKDataBaseBean that wraps that endpoint's payload type. GET methods send
 * their arguments as query parameters, and POST methods send one request object as the body,
 * serialized by the converter the Retrofit instance was built with. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates this interface. No request
 * is made until the returned Observable is subscribed.
 */
package com.meldemex.qpgdj.netword;

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean;
import com.meldemex.qpgdj.bean.SendTimeBean;
import com.meldemex.qpgdj.newactivity.bean.CateGoryBean;
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean;
import com.meldemex.qpgdj.newactivity.bean.EcpmInfo;
import com.meldemex.qpgdj.newactivity.bean.LevelBean;
import com.meldemex.qpgdj.newactivity.bean.LoginReserveEntity;
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean;
import com.meldemex.qpgdj.newactivity.bean.NoLoginGoldBean;
import com.meldemex.qpgdj.newactivity.bean.PostBindUserBean;
import com.meldemex.qpgdj.newactivity.bean.PromoDouKuaiBean;
import com.meldemex.qpgdj.newactivity.bean.QingPingGuoBindAliReserveEntity;
import com.meldemex.qpgdj.newactivity.bean.QingPingGuoWithdrawConfigBean;
import com.meldemex.qpgdj.newactivity.bean.QingPingGuoWithdrawalReserveEntity;
import com.meldemex.qpgdj.newactivity.bean.RecordErrorEntity;
import com.meldemex.qpgdj.newactivity.bean.SendDouKuaiMessageBean;
import com.meldemex.qpgdj.newactivity.bean.SendDouKuaiMessageReserveEntity;
import com.meldemex.qpgdj.newactivity.bean.SendEcpmBean;
import com.meldemex.qpgdj.newactivity.bean.ShortPlayDetailBean;
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean;
import com.meldemex.qpgdj.newactivity.bean.ShortPlayUnlockBean;
import com.meldemex.qpgdj.newactivity.bean.SignConfigBean;
import com.meldemex.qpgdj.newactivity.bean.SubDouKuaiGoldBean;
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean;
import com.meldemex.qpgdj.newactivity.bean.TableBean;
import com.meldemex.qpgdj.newactivity.bean.UnLoginEcpmBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("index/sys_config")
    Observable<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> getsysConfig();
    /**
     * The token travels as a URL query parameter named token, not in a body or header.
     */
    @GET("user/index")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> getUserInfo(@Query("token") String token);
    @POST("user/mobilelogin")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> login(@Body LoginReserveEntity loginReserveEntity);
    @POST("guanggaowei/recordError")
    Observable<ResponseDKDataBaseBean<String>> recordError(@Body RecordErrorEntity recordErrorEntity);
    @GET("shortplay/hot_list")
    Observable<ResponseDKDataBaseBean<ShortPlayListBean>> getHotlist(@Query("page") String page);
    @GET("shortplay/category")
    Observable<ResponseDKDataBaseBean<ArrayList<CateGoryBean>>> getcategory();

    /**
     * Both page and cid go into the query string; a null cid is left out of the URL.
     */
    @GET("shortplay/list")
    Observable<ResponseDKDataBaseBean<ShortPlayListBean>> getshortplaylist(@Query("page") String page,@Query("cid") String cid);
    @GET("shortplay/history")
    Observable<ResponseDKDataBaseBean<ShortPlayListBean>> getHistory(@Query("page") String page);
    @GET("shortplay/search")
    Observable<ResponseDKDataBaseBean<ShortPlayListBean>> getSearch(@Query("name") String name,@Query("page") String page);
    @GET("shortplay/info")
    Observable<ResponseDKDataBaseBean<ShortPlayDetailBean>> getDetailData(@Query("id") String id);
    @GET("shortplay/delHistory")
    Observable<ResponseDKDataBaseBean<String>> delHistory();
    /**
     * Uses the same shortplay/history path as getHistory, but sends ecpm instead of page and reads
     * the data part as a String.
     */
    @GET("shortplay/history")
    Observable<ResponseDKDataBaseBean<String>> getpostEcpm(@Query("ecpm") String ecpm);

    /**
     * This method and postunLoginEcpm post the same body type to the same path; this one parses
     * the data as NoLoginGoldBean, the other as a String.
     */
    @POST("jiekou/cweiofcddfehjkld")
    Observable<ResponseDKDataBaseBean<NoLoginGoldBean>> postunLoginEcpmJL(@Body UnLoginEcpmBean unLoginEcpmBean);
    @POST("jiekou/cweiofcddfehjkld")
    Observable<ResponseDKDataBaseBean<String>> postunLoginEcpm(@Body UnLoginEcpmBean unLoginEcpmBean);
    @POST("jiekou/mingming")
    Observable<ResponseDKDataBaseBean<EcpmInfo>> postEcpm(@Body SendEcpmBean sendEcpmBean);

    @POST("user/shortplayUnlock")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> shortplayUnlock(@Body ShortPlayUnlockBean shortPlayUnlockBean);
    /**
     * Returns DouKuaiGuangGaoBean, the same payload type that getguanggaowei yields.
     */
    @POST("jiekou/ptm")
    Observable<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> sendTime(@Body SendTimeBean sendTimeBean);
    @POST("sms/send")
    Observable<ResponseDKDataBaseBean<SendDouKuaiMessageBean>> sendMessage(@Body SendDouKuaiMessageReserveEntity sendDouKuaiMessageReserveEntity);

    @GET("user/nologingold")
    Observable<ResponseDKDataBaseBean<NoLoginGoldBean>> getnoLoginGold();


    @GET("user/getpromo")
    Observable<ResponseDKDataBaseBean<ArrayList<PromoDouKuaiBean>>> getpromo(@Query("page") String page);

    @GET("money/getSubGold")
    Observable<ResponseDKDataBaseBean<ArrayList<SubDouKuaiGoldBean>>> getSubGold(@Query("page") String page);

    /**
     * type selects which list the server returns; getguanggaowei takes the same type plus a c
     * parameter and returns a single item instead of a list.
     */
    @GET("guanggaowei/getadlist")
    Observable<ResponseDKDataBaseBean<ArrayList<DouKuaiGuangGaoBean>>> getguanggaoweilist(@Query("type") String type);

    @GET("guanggaowei/info")
    Observable<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> getguanggaowei(@Query("type") String type,@Query("c") String c);



    @GET("table/gettable")
    Observable<ResponseDKDataBaseBean<ArrayList<TableBean>>> getTable();

    @GET("user/getUserLevel")
    Observable<ResponseDKDataBaseBean<LevelBean>> getUserLevel();

    /**
     * Sends code and invite_code as query parameters on a GET; a null invite_code is left out of
     * the URL.
     */
    @GET("user/wxlogin")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> getWxLogin(@Query("code") String code,@Query("invite_code") String invite_code);

    @GET("fuli/xinren")
    Observable<ResponseDKDataBaseBean<String>> getXinRen();

    @GET("money/withdraw_config")
    Observable<ResponseDKDataBaseBean<QingPingGuoWithdrawConfigBean>> getwithdrawConfig();

    /**
     * withdrawal and bindali both read back NewDouKuaiLoginBean, the same type that login and
     * getUserInfo return.
     */
    @POST("money/withdraw")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> withdrawal(@Body QingPingGuoWithdrawalReserveEntity withdrawalReserveEntity);

    @POST("user/profile")
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> bindali(@Body QingPingGuoBindAliReserveEntity bindAliReserveEntity);
    @POST("user/binduser")
    Observable<ResponseDKDataBaseBean<String>> postBinduser(@Body PostBindUserBean bean);

    /**
     * This is the only list endpoint typed as List; the other list endpoints declare ArrayList.
     */
    @GET("sign/sign_config")
    Observable<ResponseDKDataBaseBean<List<SignConfigBean>>> getSignConfig();
}
