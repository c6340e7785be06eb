// Stand-in for the drama SDK: the user a token belongs to.
package com.bytedance.sdk.djx.model;

public class DJXUser {
    public String userId;
    public String ouid;
    public String loginType;
}
