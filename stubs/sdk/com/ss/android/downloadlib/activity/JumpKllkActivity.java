// Stand-in for the Pangle download library: an empty activity, only named so AutoSize leaves it out.
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class JumpKllkActivity extends Activity {
}
