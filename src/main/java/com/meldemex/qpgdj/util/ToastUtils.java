/*
 * Shows msg for the long toast duration, using the caller's context.
 */
package com.meldemex.qpgdj.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
