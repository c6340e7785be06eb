/*
 * Latches Constants.isPostEcpm to false the first time a code-1 sys-config response sees
 * Constants.allecpm above 30000, logging the total as it does. A total of exactly 30000 is not
 * enough. Once the flag is cleared, later responses change nothing, and errors are ignored.
 */
package com.meldemex.qpgdj.util

import android.util.Log
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.utils.Constants
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UnPrintShowInfoSysConfigObserver : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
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
