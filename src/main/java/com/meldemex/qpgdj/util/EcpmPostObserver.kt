/*
 * Handles the server's reply to an eCPM report. On code 1, and only when a callback is present, it
 * adds the eCPM to the shared Constants.allecpm total. It then starts a sys-config request whose
 * EcpmSysConfigObserver checks that total, and reports the granted gold to the callback with code
 * 100. Other codes and stream errors go to UtilBox.postRecordError.
 */
package com.meldemex.qpgdj.util

import android.app.Activity
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.EcpmInfo
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.meldemex.qpgdj.utils.Constants
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class EcpmPostObserver(private val callback: Callback?,private val eCpm: String,private val scene: String,private val context: Activity?) :
    Observer<ResponseDKDataBaseBean<EcpmInfo>> {
    override fun onSubscribe(d: Disposable) {
    }


    override fun onNext(t: ResponseDKDataBaseBean<EcpmInfo>) {
        if(t.code==1)
        {//成功
            // With a null callback a successful reply does nothing: the total is not raised and no
            // config request is made.
            if (callback != null) {
                // eCpm must be an integer string, e.g. "350" adds 350. Integer.parseInt throws on
                // "3.5" or an empty string.
                Constants.allecpm=Constants.allecpm+ Integer.parseInt(eCpm)
                val json = JSONObject()
                try {
                    json.put("ecpm", scene + ":" + eCpm)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                RetrofitManager.getInstance().apiService
                    .getsysConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EcpmSysConfigObserver())

                // This throws if the response carries no data.
                callback?.success( 100, t.data!!.gold)
            }
        }
        else{
            UtilBox.postRecordError(
                context, t.msg)

        }
    }

    override fun onError(e: Throwable) {
        UtilBox.postRecordError(context,e.message.toString())

    }

    override fun onComplete() {


    }
}
