package com.meldemex.qpgdj.drama

import android.view.View
import android.widget.EditText
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.qpgdj.R

internal class DramaMsecClickListener(private val widget: IDJXWidget, private val activity: DramaDetailActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val etDramaMsec: EditText = activity.findViewById(R.id.et_drama_msec)
        // Empty or non-numeric input is ignored; the value is passed on as milliseconds.
        val seektoMsec = etDramaMsec.getText().toString().toLongOrNull() ?: return
        widget.seekTo(seektoMsec)
    }
}
