/*
 * Exists only to pass the incoming intent to the WeChat SDK, which dispatches it to onReq or
 * onResp. The activity then finishes at once and shows nothing.
 */
package com.meldemex.qpgdj.wxapi

import android.app.Activity
import android.os.Bundle
import com.meldemex.qpgdj.newactivity.bean.WeiXin
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信回调：授权成功时把 code 以 WeiXin(1, code) 发给登录页
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The API is created without an app id.
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Other response types, and any failed or cancelled authorisation, post nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(WeiXin(1, resp.code))
        }
    }
}
