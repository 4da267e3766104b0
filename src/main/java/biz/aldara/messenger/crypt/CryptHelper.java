package biz.aldara.messenger.crypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted message bodies look like "AES:<session id>:<base64 of the 16-byte IV and the
 * AES/CBC/PKCS5Padding cipher text>"; the session's key is stored for the peer in the keys table.
 */
public class CryptHelper {

    public static final int BODY_PLAIN = 0;
    public static final int BODY_ENCRYPTED = 2;

    private static final String PREFIX = "AES:";

    /**
     * Tells a plain body from an encrypted one.
     */
    public static int analizeMessageBody(String body) {
        return body != null && body.startsWith(PREFIX) && body.indexOf(':', PREFIX.length()) > 0 ? BODY_ENCRYPTED : BODY_PLAIN;
    }

    public static String extractSessionId(String body) {
        return body.substring(PREFIX.length(), body.indexOf(':', PREFIX.length()));
    }

    /**
     * key is the base64 of the AES key.
     */
    public static String decrypt(String body, String key) throws Exception {
        byte[] data = Base64.decode(body.substring(body.indexOf(':', PREFIX.length()) + 1), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }
}
