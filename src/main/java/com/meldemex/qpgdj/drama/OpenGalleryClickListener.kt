/*
 * A click listener that opens the drama widget's episode gallery.
 */
package com.meldemex.qpgdj.drama

import android.view.View
import com.bytedance.sdk.djx.IDJXWidget

internal class OpenGalleryClickListener(private val widget: IDJXWidget) : View.OnClickListener {

    override fun onClick(view: View?) {
        widget.openDramaGallery()
    }
}
