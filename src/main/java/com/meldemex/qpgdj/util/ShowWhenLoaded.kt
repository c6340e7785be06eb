package com.meldemex.qpgdj.util

import android.app.Activity
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import java.util.HashMap

/**
 * Shows the interstitial that LoadCPObserver has just loaded, if it is ready.
 */
class ShowWhenLoaded(private val context: Activity, private val options: HashMap<String, Any>) : Callback {
    /**
     * status and num are ignored; the most recently stored interstitial is shown.
     */
    override fun success(status: Int, num: String?) {
        AdUtilBox.windInterstitialAd?.let { ad ->
            if (ad.isReady) ad.show(context, options)
        }
    }
}
