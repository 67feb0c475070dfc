package com.cs.csgamesdk.util;

import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the login parameters with the server's RSA public key, given as the "rsa_public_key"
 * meta-data (Base64 X.509). The text goes in 117-byte blocks; the result is Base64.
 */
public class RsaTool {

    public static String encrypt(String text) {
        try {
            String key = String.valueOf(CommonUtil.getMetaValueByKey(CSGameSDK.mContext, "rsa_public_key", ""));
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(key, android.util.Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = text.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 117) {
                out.write(cipher.doFinal(data, i, Math.min(117, data.length - i)));
            }
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
