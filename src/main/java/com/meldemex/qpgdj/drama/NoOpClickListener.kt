/*
 * A single shared click listener that ignores every click.
 */
package com.meldemex.qpgdj.drama

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        // Intentionally does nothing
    }
}
