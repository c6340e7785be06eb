/*
 * Opens a playback-speed picker for the drama detail screen and applies the pick: the chosen row
 * index sets both the activity's beisu label, shown in tvBeisu, and a playback rate on dpWidget.
 */
package com.meldemex.qpgdj.drama

import android.view.View
import com.bytedance.sdk.djx.DJXPlaySpeedScope
import com.meldemex.qpgdj.views.BeiSuDialog
import kotlin.jvm.internal.Ref

internal class BeisuClickListener(
    private val activity: DramaDetailActivity,
    private val speeds: Ref.ObjectRef<ArrayList<String>>,
    private val indexBeisu: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val size = this.speeds.element.size
        // The highlighted row is the one whose label matches tvBeisu's text; the default "倍速" text
        // maps to row 1, which is the 1x entry.
        for (i in 0 until size) {
            if (this.activity.tvBeisu!!.text == this.speeds.element[i]) {
                this.indexBeisu.element = i
            }
            if (this.activity.tvBeisu!!.text == "倍速") {
                this.indexBeisu.element = 1
            }
        }
        val dia = BeiSuDialog(this.activity, this.speeds.element, this.indexBeisu.element)
        dia.setOnItemClickListener1(object : BeiSuDialog.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Row 1 shows "倍速" rather than its list text, so the next time the picker opens,
                // that text maps back to row 1.
                if (position == 1) {
                    activity.beisu = "倍速"
                    activity.tvBeisu!!.text = activity.beisu
                } else {
                    activity.beisu = speeds.element[position]
                    activity.tvBeisu!!.text = speeds.element[position]
                }
                // Row 0 plays at 0.75x and rows 1 to 5 play at 1x, 1.25x, 1.5x, 2x and 3x; for
                // example, row 3 shows speeds[3] and plays at 1.5x. Rows above 5 change only the
                // label.
                if (position != 0) {
                    when (position) {
                        1 -> activity.dpWidget?.setSpeedPlay(1f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                        2 -> activity.dpWidget?.setSpeedPlay(1.25f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                        3 -> activity.dpWidget?.setSpeedPlay(1.5f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                        4 -> activity.dpWidget?.setSpeedPlay(2f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                        5 -> activity.dpWidget?.setSpeedPlay(3f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                    }
                } else {
                    activity.dpWidget?.setSpeedPlay(0.75f, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
                }
            }
        })
        dia.show()
    }
}
