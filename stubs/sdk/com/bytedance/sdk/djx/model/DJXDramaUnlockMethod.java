// Stand-in for the drama SDK: the ways an episode can be unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    METHOD_AD, METHOD_PAY_SKIT, METHOD_PAY_MEMBER
}
