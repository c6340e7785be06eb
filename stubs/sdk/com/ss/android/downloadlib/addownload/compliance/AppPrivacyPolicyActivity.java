// Stand-in for the Pangle download library: an empty activity, only named so AutoSize leaves it out.
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppPrivacyPolicyActivity extends Activity {
}
