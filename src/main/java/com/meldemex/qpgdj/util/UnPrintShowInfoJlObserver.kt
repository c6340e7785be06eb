/*
 * Handles a response carrying NoLoginGoldBean data. On code 1 it adds the ad's eCPM to the shared
 * Constants.allecpm total and starts a sys-config request checked by
 * UnPrintShowInfoJlSysConfigObserver. Only when kaiping is "nologinzhuijuhongbao" does it also
 * pass the gold to the callback with code 0. Other codes and stream errors are dropped without
 * notice.
 */
package com.meldemex.qpgdj.util

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.NoLoginGoldBean
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.meldemex.qpgdj.utils.Constants
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class UnPrintShowInfoJlObserver(private val adInfo: AdInfo, val kaiping:String,private val callback: Callback?) :
    Observer<ResponseDKDataBaseBean<NoLoginGoldBean>> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDKDataBaseBean<NoLoginGoldBean>) {
        if(t.code==1) {

            // The AdInfo eCPM must parse as an integer, e.g. 500 plus "350" gives 850.
            // Integer.parseInt throws on anything else.
            Constants.allecpm=Constants.allecpm+Integer.parseInt(adInfo.geteCPM())

            val json = JSONObject()
            try {
                json.put("ecpm", kaiping + ":" + adInfo.geteCPM())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnPrintShowInfoJlSysConfigObserver())
            // For any other kaiping the callback is never called here, even on success.
            if(kaiping.equals("nologinzhuijuhongbao")){
                // This throws if the response has no data.
                callback?.success(0, t.data!!.gold)
            }
        }
    }

    override fun onError(e: Throwable) {


    }

    override fun onComplete() {


    }
}
