package com.meldemex.qpgdj.newactivity.bean;

/**
 * EventBus message from the splash consent dialog to App.
 */
public class FirstCloseBeen {
    private final String message;

    private FirstCloseBeen(String message) {
        this.message = message;
    }

    /**
     * Every call creates a new instance. Nothing is shared between calls.
     */
    public static FirstCloseBeen getInstance(String message) {
        return new FirstCloseBeen(message);
    }

    public String getMessage() {
        return message;
    }
}
