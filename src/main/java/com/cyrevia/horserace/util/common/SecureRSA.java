/*
 * Encrypts strings with an RSA public key that is built once from the Base64-encoded modulus and
 * exponent held on Cyrevia, and returns the Base64 ciphertext or an empty string on any failure.
 */
package com.cyrevia.horserace.util.common;

import com.cyrevia.horserace.Cyrevia;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class SecureRSA {
	
	private static PublicKey publicKey = null;
	/**
	 * 使用 RSA 公钥加密，返回 Base64 编码结果，出错时返回空串
	 */
	public static String rsaEncrypt(String data) {
		String encryptData = "";
        Cipher cipher;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        // getBytes uses the platform default charset, and PKCS#1 v1.5 padding caps the input
	        // at the modulus length minus 11 bytes, for example 245 bytes for a 2048-bit key;
	        // longer input ends in the empty result.
	        byte[] plainText = data.getBytes();
	        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
	        byte[] enBytes = cipher.doFinal(plainText);
	        encryptData = Base64.encode(enBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**  
	 * 由模数和指数生成公钥并缓存，出错时返回 null
	 */  
	private static PublicKey getPublicKey() {
		if (publicKey != null){
			return publicKey;
		}
        BigInteger m = new BigInteger(1, Base64.decode(Cyrevia.RSA_MODULUS));  
        BigInteger e = new BigInteger(1, Base64.decode(Cyrevia.RSA_EXPONENT));  
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);  
        try {  
        	publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);  
        } catch (Exception error) {  
            // If generation fails, the cache stays null and the next call retries; in the meantime
            // cipher.init throws and rsaEncrypt returns an empty string.
            error.printStackTrace();
        }
        return publicKey;  
    } 
}
