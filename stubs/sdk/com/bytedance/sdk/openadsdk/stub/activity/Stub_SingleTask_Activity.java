// Stand-in for the Pangle ad SDK: an empty host activity, only named so AutoSize leaves it out.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_SingleTask_Activity extends Activity {
}
