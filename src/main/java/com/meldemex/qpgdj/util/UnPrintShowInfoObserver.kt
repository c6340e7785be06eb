/*
 * Handles a response with String data. On code 1 it adds the ad's eCPM to the shared
 * Constants.allecpm total and starts a sys-config request whose UnPrintShowInfoSysConfigObserver
 * checks that total. This observer has no callback, so no caller learns the result, and other
 * codes and stream errors are ignored.
 */
package com.meldemex.qpgdj.util

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.utils.Constants
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class UnPrintShowInfoObserver(private val adInfo: AdInfo, val kaiping:String) :
    Observer<ResponseDKDataBaseBean<String>> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDKDataBaseBean<String>) {
        if(t.code==1) {

            // Integer.parseInt throws if the eCPM is not a whole number, e.g. "3.5".
            Constants.allecpm=Constants.allecpm+Integer.parseInt(adInfo.geteCPM())

            val json = JSONObject()
            try {
                json.put("ecpm", kaiping + ":" + adInfo.geteCPM())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The request is started after the total is raised, so the threshold check includes
            // this ad's eCPM.
            RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnPrintShowInfoSysConfigObserver())
        }
    }

    override fun onError(e: Throwable) {


    }

    override fun onComplete() {


    }
}
