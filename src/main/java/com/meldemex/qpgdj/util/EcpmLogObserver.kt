/*
 * Turns a successful response into an encoded eCPM report for the ad in item. On code 1 it saves
 * the response's vi value, fills an ECPMBean from the AdInfo and the constructor values, and
 * converts it to JSON. It then encodes the JSON with AesUtil using the saved vi, URL-encodes and
 * Base64-encodes the result, and passes it to AdUtilBox.postECPM with the callback. A non-1 code
 * or a stream error goes to UtilBox.postRecordError instead.
 */
package com.meldemex.qpgdj.util

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.newactivity.bean.ECPMBean
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.util.AesUtil
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.UUID

class EcpmLogObserver( private val item: AdInfo,private val transId:String, private val scene: String, private val logId: String,private val loadEcpm: String,private val reward: Boolean,private val douKuaiUniqueUUID:UUID,private val adType: String,private val context: Activity,private val callback: Callback?) : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
        if(t.code==1){

            // This must be stored first, because the encoding step below reads vi back from this
            // store. The !! calls throw if data or its userinfo is null.
            LocalDataConfigImpl.getLocalDataConfigImpl()
                .setString("vi",t.data!!.getUserinfo()!!.vi)

            var ecpmBean:ECPMBean= ECPMBean()
            Log.d("lance", "------onVideoAdLoadSuccess------" + item.geteCPM())

            ecpmBean.ecpm=item.geteCPM()
            ecpmBean.prime_rit=item.placementId

            // Whole seconds since the epoch as text, e.g. 1234567 ms gives "1234". The same string
            // is passed to postECPM as the time.
            ecpmBean.time=(System.currentTimeMillis()/1000).toString()
            ecpmBean.trans_id=transId
            ecpmBean.user_id=MySelfInfo.getInstance().uid.toString()
            ecpmBean.scene=scene
            ecpmBean.ad_id=item.networkPlacementId
            ecpmBean.ad_network=item.networkName
            ecpmBean.log_id=logId
            ecpmBean.setLoadEcpm(loadEcpm)
            ecpmBean.setReward(reward)
            ecpmBean.ad_uuid=douKuaiUniqueUUID.toString()
            ecpmBean.ad_type=adType
            val data = Gson().toJson(ecpmBean)
            val dsBean1 = AesUtil.cbcEncode(
                AesUtil.decodeString(
                    LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi","")),
                data)
            // The result is URL-encoded as UTF-8 and then Base64-encoded, so the posted payload is
            // Base64 of the URL-encoded text.
            val data1 = URLEncoder.encode(dsBean1,"UTF-8")

            var data2=Base64.getEncoder().encodeToString(data1.toByteArray(StandardCharsets.UTF_8))
            AdUtilBox.postECPM(data2, ecpmBean.getTime(),context,callback,scene,item.geteCPM())
        }else{
            // Any code other than 1 sends no report; only the server message is recorded.
            UtilBox.postRecordError(
                    context, t.getMsg())

        }
    }

    override fun onError(e: Throwable) {
        // A throwable with no message is recorded as the text "null".
        UtilBox.postRecordError(context,e.message.toString())
    }

    override fun onComplete() {

    }
}
