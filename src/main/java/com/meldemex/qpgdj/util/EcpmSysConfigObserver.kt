/*
 * Checks the shared eCPM total when a sys-config response arrives. The first time a code-1
 * response finds Constants.isPostEcpm true and Constants.allecpm above 30000, it logs the total
 * and clears the flag, so later responses change nothing. Errors are ignored.
 */
package com.meldemex.qpgdj.util

import android.util.Log
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.utils.Constants
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EcpmSysConfigObserver : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
        if(t.code==1){
            t.data.ecpm_count
            // The comparison is strict, so a total of exactly 30000 does not clear the flag.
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
