/*
 * Reads an episode number typed into et_drama_index and tells the widget to switch to that episode
 * when the view is clicked.
 */
package com.meldemex.qpgdj.drama

import android.view.View
import android.widget.EditText
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.qpgdj.R

internal class DramaIndexClickListener(private val widget: IDJXWidget, private val activity: DramaDetailActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The field is looked up on each click, so it must exist in the activity's current layout.
        val etDramaIndex: EditText = activity.findViewById(R.id.et_drama_index)
        // An empty or non-numeric field leaves the episode as it is.
        val dramaIndex = etDramaIndex.getEditableText().toString().toIntOrNull() ?: return
        widget.setCurrentDramaIndex(dramaIndex)
    }
}
