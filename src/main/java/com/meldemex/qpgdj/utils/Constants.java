package com.meldemex.qpgdj.utils;

/**
 * Process-wide eCPM counters: allecpm is the running sum of reported eCPMs, isPostEcpm is cleared
 * once that sum passes 30000.
 */
public class Constants {
    /**
     * Plain statics, not synchronized across threads; they reset when the process ends.
     */
    public static int allecpm = 0;
    public static boolean isPostEcpm = true;
}
