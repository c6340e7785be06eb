/*
 * Sends the device's bd did to the bind_did endpoint, with the site id and the common request
 * params. bindDid runs a chain of guards and returns early on any of them: a media user, an empty
 * token, an unbound token, an empty did, or a did equal to the recorded one. Only after all guards
 * pass does it enqueue a form-encoded request. On success the callback writes the did to the
 * djxsdk_bind preferences.
 */
package com.bytedance.sdk.djx.proguard.token

import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.proguard.net.ApiHost
import com.bytedance.sdk.djx.proguard.net.HttpManager
import com.bytedance.sdk.djx.proguard.callback.RequestCallback
import com.bytedance.sdk.djx.proguard.request.BaseRequest
import com.bytedance.sdk.djx.proguard.request.Response
import com.bytedance.sdk.djx.utils.DeviceIdHelper
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.djx.utils.SPUtils
import kotlin.jvm.JvmStatic

object DidBindHelper {

    private const val TAG = "DidBindHelper"

    private val bindUrl = ApiHost.getBaseUrl() + "/user/bind_did"
    private val prefs = SPUtils.getInstance("djxsdk_bind")

    /**
     * Did recorded by an earlier successful bind, read from preferences when the object is first
     * used; null or empty means none.
     */
    private var boundDid: String? = prefs.getString("did")

    @JvmStatic
    fun bindDid() {
        // Each guard logs at error level and returns without sending anything; the order only
        // decides which reason is logged.
        if (TokenHelper.getInstance().isMediaUser) {
            LG.e(TAG, "bind did return by media login")
            return
        }

        val token = TokenHelper.getInstance().token
        if (token.isNullOrEmpty()) {
            LG.e(TAG, "bind did return by token null")
            return
        }

        if (TokenHelper.getInstance().isUnbound) {
            LG.e(TAG, "bind did return by token old")
            return
        }

        val did = DeviceIdHelper.getBdDid()
        if (did.isNullOrEmpty()) {
            LG.e(TAG, "bind did return by bddid null")
            return
        }

        // A missing or empty record always falls through to a request. A stored value equal to the
        // current did skips it.
        if (!boundDid.isNullOrEmpty() && boundDid == DeviceIdHelper.getBdDid()) {
            LG.e(TAG, "bind did return by bddid bind")
            return
        }

        // The site id goes in the query string. The params hold only the common params from
        // buildParams.
        val url = bindUrl + "?siteid=" + DevInfo.sSiteId
        HttpManager.getInstance().setUrl(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .setParams(buildParams())
            .enqueue(object : RequestCallback<String>() {
                override fun onError(
                    request: BaseRequest<*>,
                    code: Int,
                    message: String?,
                    throwable: Throwable?
                ) {
                    super.onError(request, code, message, throwable)
                    LG.e(TAG, "bind did: $code, $message", throwable)
                }

                override fun onSuccess(request: BaseRequest<*>, response: Response<String>?) {
                    super.onSuccess(request, response)
                    LG.e(TAG, "bind did: " + response?.data)
                    // Reads the did again when the callback runs and stores it under the key that
                    // boundDid is loaded from.
                    prefs.put("did", DeviceIdHelper.getBdDid())
                }
            })
    }

    /**
     * putAll copies the entries, so changes to the returned map do not reach the common params
     * map.
     */
    private fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.putAll(HttpManager.getCommonParams())
        return params
    }
}
