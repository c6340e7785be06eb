// Stand-in for the WindMill ad SDK: ad source status listener type; the stand-in reports no source events.
package com.windmill.sdk;

public interface WMAdSourceStatusListener {
}
