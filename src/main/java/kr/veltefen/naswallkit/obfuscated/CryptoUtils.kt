/*
 * Decodes Base64 text with a repeating XOR key, and produces lowercase hex MD5 and SHA-1 digests
 * of strings. Each function is stateless; decodeXor reads its key from SecretKeyHolder, and
 * NasWallUtils uses sha1 to hash account names.
 */
package kr.veltefen.naswallkit.obfuscated

import android.util.Base64
import java.math.BigInteger
import java.security.MessageDigest

object CryptoUtils {
    /**
     * XOR 디코드
     */
    @JvmStatic
    fun decodeXor(base64: String): String {
        val encryptedBytes = Base64.decode(base64, Base64.NO_WRAP)
        // The decoded bytes become a String using the platform default charset, and the XOR then
        // works on chars rather than on raw bytes.
        val encryptedString = String(encryptedBytes)
        val secretKey = SecretKeyHolder.secretKey

        val stringBuilder = StringBuilder()
        for (i in encryptedString.indices) {
            val encodeChar = encryptedString[i]
            // The key repeats: for a key of length 4, the char at index 5 is XORed with key char 5
            // % 4 = 1.
            val secretChar = secretKey[i % secretKey.length]
            val decodeChar = encodeChar.code xor secretChar.code
            stringBuilder.append(decodeChar.toChar())
        }

        return stringBuilder.toString()
    }

    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray())
        val bigInt = BigInteger(1, digest)
        // BigInteger drops leading zero bytes, so a digest that starts with 0x0a gives only 31 hex
        // digits; the loop below puts back the missing zero.
        var hashText = bigInt.toString(16)
        // 32자리 맞추기 위해 앞에 0을 채운다
        while (hashText.length < 32) hashText = "0$hashText"
        return hashText
    }

    fun sha1(text: String): String {
        try {
            val md = MessageDigest.getInstance("SHA-1")
            md.update(text.toByteArray())
            val byteData = md.digest()
            val sb = StringBuilder()
            for (i in byteData.indices) {
                // The 0xFF mask turns a signed byte such as -1 into 255 ("ff"), and a one-digit
                // result such as 0x0a ("a") is padded to "0a". Any exception returns an empty
                // string.
                val str = Integer.toString(byteData[i].toInt() and 0xFF, 16)
                sb.append(if (str.length == 1) "0" + str else str)
            }
            return sb.toString()
        } catch (e: Exception) {
            return ""
        }
    }
}
