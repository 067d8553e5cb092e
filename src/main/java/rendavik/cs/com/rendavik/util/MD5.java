/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters; any
 * exception, including one from a null argument, returns "".
 */
package rendavik.cs.com.rendavik.util;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x prints each byte as unsigned two-digit hex, so byte -1 becomes "ff" and
                // byte 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
