package com.meldemex.qpgdj.util;

/**
 * Result of an ad flow: a status code and a value (gold or empty). Java, so overrides may take
 * num as String or String?.
 */
@Deprecated
public interface InitCallback {
    /**
     * Kotlin sees num as a platform type, so an override may declare it nullable.
     */
    void success(int status, String num);
}
