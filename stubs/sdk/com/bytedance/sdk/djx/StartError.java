// Stand-in for the drama SDK: numbers start-up error messages (1001, 1002... in order of first use).
package com.bytedance.sdk.djx;

import java.util.ArrayList;
import java.util.List;

public class StartError {
    private static final List<String> messages = new ArrayList<>();

    public static synchronized int code(String msg) {
        if (!messages.contains(msg)) messages.add(msg);
        return 1001 + messages.indexOf(msg);
    }
}
