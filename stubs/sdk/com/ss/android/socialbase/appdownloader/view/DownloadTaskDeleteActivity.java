// Stand-in for the Pangle download library: an empty activity, only named so AutoSize leaves it out.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class DownloadTaskDeleteActivity extends Activity {
}
