// Stand-in for the drama SDK: one drama of the catalogue (fields as GET djx/drama returns them).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    /** Number of episodes. */
    public int total;
    /** 0 = finished, otherwise still running. */
    public int status;
    public String icpNumber;
    public String desc;
}
