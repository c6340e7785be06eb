/*
 * Opens an episode-selection dialog from the listener's activity. When a row is tapped, the player
 * jumps to the episode number stored at that position in list. The dialog's title, description and
 * starting index come from map, and "index" must be present and numeric.
 */
package com.meldemex.qpgdj.drama

import android.view.View
import com.meldemex.qpgdj.views.SelectionsDialog
import kotlin.jvm.internal.Ref

internal class CustomViewClickListener(
    private val dramaListener: DramaDetailActivityListener,
    private val list: Ref.ObjectRef<ArrayList<Any?>>,
    private val map: Map<String, Any?>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val activity = dramaListener.activity

        val dia = SelectionsDialog(
            activity,
            list.element,
            map["title"]?.toString() ?: "",
            map["desc"]?.toString() ?: "",
            map["index"]?.toString()!!.toInt()
        )
        dia.setOnItemClickListener1(object : SelectionsDialog.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Entries in list are expected to be Numbers.
                activity.dpWidget?.setCurrentDramaIndex((list.element[position] as Number).toInt())
            }
        })
        dia.show()
    }
}
