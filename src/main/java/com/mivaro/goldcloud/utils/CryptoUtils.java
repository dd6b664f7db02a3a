/*
 * Encrypts a string with an RSA public key embedded as Base64 text and returns Base64 ciphertext.
 * Each call decodes the key and builds a new cipher.
 */
package com.mivaro.goldcloud.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils {
    public static String encryptWithRsa(String input) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Base64 of an X.509 SubjectPublicKeyInfo structure, the form X509EncodedKeySpec expects.
        String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAVwhHc+gBg3e0m/5+UfQWTInH41FxqlQlgnqjPEY5101L2mDip8loPI+mqusdQ9C4ZY7ERTu7kftvVVkMZu63tcIl3e1jvYQuXJyP+EMXV5qBHsvj9gNd18HwRT0kEvTbEbdoISTc6EMKn8qAidTgRY+fpyrktWmcBsHg/gKFKQIDAQAB";
        byte[] publickeybs = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publickeybs);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        // PKCS#1 v1.5 padding is random, so the same input encrypts differently each time; input
        // plus 11 padding bytes must fit in the key's modulus, or doFinal throws
        // IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] encryptedBytes = cipher.doFinal(input.getBytes());
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the result
        // contains line breaks.
        String string = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        return string;
    }

    /**
     * RSA-encrypts like encryptWithRsa, but logs a failure and returns null instead of throwing.
     */
    public static String encrypt(String input) {
        try {
            return encryptWithRsa(input);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
