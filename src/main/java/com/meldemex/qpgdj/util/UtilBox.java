package com.meldemex.qpgdj.util;

import android.content.Context;

import com.meldemex.qpgdj.netword.RetrofitManager;
import com.meldemex.qpgdj.newactivity.bean.RecordErrorEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UtilBox {

    /**
     * Sends the message to guanggaowei/recordError; the reply and any failure are ignored.
     */
    public static void postRecordError(Context context, String msg) {
        RecordErrorEntity entity = new RecordErrorEntity();
        entity.setMsg(msg);
        RetrofitManager.getInstance().getApiService().recordError(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> { }, error -> { });
    }

    /** Lower-case hex MD5 of the text's bytes in the given charset. */
    public static String MD5(String text, String charset) {
        try {
            // An unknown charset name makes Charset.forName throw.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName(charset)));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes positive; each byte gives two hex digits, 32
                // characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the text with the salt appended. */
    public static String StringToMD5(String text, String salt) {
        // Always UTF-8: text "ab" with salt "c" hashes "abc".
        return MD5(text + salt, "UTF-8");
    }

    public static long calculateAverage(long a, long b) {
        // Division truncates toward zero: 3 and 4 give 3, −3 and 0 give −1.
        return (a + b) / 2;
    }

    /** a / b rounded half-up to scale decimals, e.g. 6000 / 100000 at scale 2 is 0.06. */
    public static BigDecimal divide(long a, int b, int scale) {
        // b of 0 throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP);
    }
}
