// Stand-in for the WindMill ad SDK: privacy controller the app subclasses; it has nothing to override here.
package com.windmill.sdk;

public abstract class WMCustomController {
}
