/*
 * Base64-decodes the text, decrypts it with the key's and IV's UTF-8 bytes, and reads the
 * plaintext as UTF-8. DESedeKeySpec needs at least 24 key bytes and CBC needs an 8-byte IV, or the
 * call throws.
 */
package com.raltalix.qsapp.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (CBC, PKCS5) decoding of a Base64 text.
 */
public class ThreeDes {

    public static String decode(String encryptText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT)), "UTF-8");
    }
}
