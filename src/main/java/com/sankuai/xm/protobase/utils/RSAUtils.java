/*
 * Turns base64 key text into an RSA public key and encrypts bytes with it. The loader strips PEM
 * armor lines and all whitespace before decoding the DER bytes.
 */
package com.sankuai.xm.protobase.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * key: base64 X.509 public key, with or without PEM header lines.
     */
    public static PublicKey loadPublicKey(String key) throws Exception {
        byte[] der = Base64.decode(key.replaceAll("-----[A-Z ]+-----|\\s", ""), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * RSA/ECB/PKCS1Padding; null on failure.
     */
    public static byte[] encryptData(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 v1.5 padding the input may be at most the key size in bytes minus 11,
            // for example 245 bytes for a 2048-bit key; longer data fails and null is returned.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
