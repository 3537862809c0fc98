/*
 * encrypt and decrypt are inverses: encrypt puts a fresh random IV in front of the cipher text and
 * Base64-encodes both, and decrypt splits the first IV_LENGTH bytes back off as the IV. Both
 * rebuild the key from the app secret on every call, so a value only decrypts where the same
 * secret is in use.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.AppHelper;

/**
 * Encrypts request bodies, replies and stored values: AES/CBC/PKCS5 with a key made from the app's
 * secret key (SHA-256, first 16 bytes) and a random IV sent before the cipher text, all Base64.
 */
public final class CryptoUtils {
    public static final int IV_LENGTH = 16;

    private CryptoUtils() {
    }

    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on each call makes equal plain texts encrypt to different values.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // copyOf keeps the 16 IV bytes and pads the array to the full length, which the arraycopy
        // then fills. For example, a 5-byte plain text pads to 16 cipher bytes, giving 32 bytes
        // before Base64.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String sealed) throws Exception {
        byte[] in = Base64.decode(sealed.trim(), Base64.NO_WRAP);
        // A value of 16 bytes or fewer has no cipher block after the IV, so it is rejected before
        // the cipher runs.
        if (in.length <= IV_LENGTH) throw new IllegalArgumentException("Not an encrypted value");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(new AppHelper().getSecretKey().getBytes(StandardCharsets.UTF_8));
        // Truncating the digest gives a 128-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
