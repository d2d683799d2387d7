/*
 * Decrypts AES-GCM payloads from a packed nonce-plus-key array, a ciphertext and a separate tag.
 * Every failure comes back as null instead of an exception.
 */
package com.fenvonor.stream.player;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Opens AES-GCM sealed payloads of the stream pages. */
public final class NativeCrypt {
    private NativeCrypt() {
    }

    /**
     * {@code nonceKey} is the 12-byte nonce followed by the AES key; the 16-byte tag closes the
     * ciphertext. Null when the key is malformed or the tag does not match.
     */
    public static byte[] gcmDecrypt(byte[] nonceKey, byte[] ciphertext, byte[] tag) {
        // Twelve bytes or fewer leave no key bytes. A 28-byte array gives a 16-byte AES-128 key;
        // key lengths other than 16, 24 or 32 fail in init and also yield null.
        if (nonceKey.length <= 12) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits, matching the 16-byte tag; the first 12 bytes are the
            // nonce.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(nonceKey, 12, nonceKey.length - 12, "AES"),
                    new GCMParameterSpec(128, nonceKey, 0, 12));
            // The tag is fed last because GCM decryption expects it at the end of the input. A
            // mismatch makes doFinal throw, and the catch turns that into null.
            cipher.update(ciphertext);
            return cipher.doFinal(tag);
        } catch (Exception e) {
            return null;
        }
    }
}
