// Stand-in for the WindMill ad SDK: GDPR consent status.
package com.windmill.sdk;

public enum WindMillConsentStatus {
    ACCEPT
}
