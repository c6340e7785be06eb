/*
 * Reacts to a sys-config response with code 1 by latching Constants.isPostEcpm off. This happens
 * once Constants.allecpm is strictly above 30000, and the total is logged at that moment. After
 * that the flag stays false and later responses do nothing. Errors are ignored.
 */
package com.meldemex.qpgdj.util

import android.util.Log
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.utils.Constants
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UnPrintShowInfoJlSysConfigObserver : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
        if(t.code==1){
            t.data.ecpm_count
            if( Constants.isPostEcpm &&  Constants.allecpm>30000 ){
                Log.e("测试ecpm总和",Constants.allecpm.toString());
                Constants.isPostEcpm =false
            }
        }
    }

    override fun onError(e: Throwable) {


    }

    override fun onComplete() {


    }


}
