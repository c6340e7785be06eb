/*
 * Receives the detail response for a short play but acts on none of it: every callback is empty,
 * and onNext only reads the response code.
 */
package com.meldemex.qpgdj.drama

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.ShortPlayDetailBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GetDetailObserver : Observer<ResponseDKDataBaseBean<ShortPlayDetailBean?>> {
    override fun onSubscribe(d: Disposable) {}


    override fun onNext(value: ResponseDKDataBaseBean<ShortPlayDetailBean?>) {
        value.code
    }


    override fun onError(e: Throwable) {}


    override fun onComplete() {}
}
