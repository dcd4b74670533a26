package csl.game9h.com.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private static final String KEY = "csl-sign-release";
    private static final String TEST_KEY = "csl-sign-testing";

    /**
     * AES of the text under the release or the test server's key, Base64 without line breaks;
     * null if the platform has no AES.
     */
    public static String encrypt(String text, boolean isTest) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = (isTest ? TEST_KEY : KEY).getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
