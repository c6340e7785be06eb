/*
 * Receives a token fetch outcome; an error may accompany a success.
 */
package com.bytedance.sdk.djx.proguard.token;

import com.bytedance.sdk.djx.model.DJXError;

public interface TokenListener {
    void onTokenResult(boolean success, DJXError error);
}
