package mobi.quarador.music.standard.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend protocol's encoding: each form name and value, and each reply, is AES-128 (ECB,
 * PKCS5 padding) under the shared key, carried as Base64 text. decode reads Base64 text only.
 */
public final class CryptoUtil {
    private static final SecretKeySpec KEY = new SecretKeySpec("quaradorEMSproto".getBytes(StandardCharsets.UTF_8), "AES");

    private CryptoUtil() {
    }

    public static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded.trim())), StandardCharsets.UTF_8);
    }

    public static String decode(String encoded) {
        return new String(Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
    }
}
