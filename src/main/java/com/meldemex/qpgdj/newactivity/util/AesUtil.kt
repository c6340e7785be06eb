package com.meldemex.qpgdj.newactivity.util

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CBC of the eCPM report. The key is the server-issued vi; the IV is the key itself.
 */
object AesUtil {
    /** vi (Base64) → the 16 key bytes. */
    fun decodeString(vi: String): ByteArray = Base64.getDecoder().decode(vi)

    /** AES/CBC/PKCS5Padding of the UTF-8 text, as standard Base64. */
    fun cbcEncode(key: ByteArray, plain: String): String {
        // PKCS5 pads to 16-byte blocks. For example, 20 bytes of UTF-8 become 32 bytes, which is
        // 44 Base64 characters.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // CBC needs a 16-byte IV, so only a 16-byte key passes init here.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key))
        // java.util.Base64 needs Android API 26 or later.
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }
}
