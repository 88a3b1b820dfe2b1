package com.norsalia.gm.client.main.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One AES/CBC cipher with a key and IV fixed at construction, so the same plaintext always gives
 * the same Base64 output.
 */
public class AESCrypt {

    private final static String SEED_16_CHARACTER = "1234567890abcdef";

    private final static String SHA = "SHA-256";
	private final static String AES = "AES";
	private final static String MODE = "AES/CBC/PKCS7Padding";
	private final static String CODE = "UTF-8";

	private static AESCrypt instance = null;

	private Cipher cipher; // 加密工具类
	private SecretKeySpec key; // 私钥
	private AlgorithmParameterSpec spec; // 算法参数规则

	/**
	 * Returns null if construction threw, and the next call tries again; the null check is not
	 * synchronized.
	 */
	public static AESCrypt getInstance() {
		if(instance == null){
			try {
				instance = new AESCrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return instance;
	}

	public AESCrypt() throws Exception {
		byte [] result = new byte[32]; //加密过程参数

		MessageDigest digest = MessageDigest.getInstance(SHA); //获取加密工具类实例 //SHA-256加密规则

		digest.update(SEED_16_CHARACTER.getBytes(CODE)); //原串

		// SHA-256 output is exactly 32 bytes, so the whole digest becomes a 256-bit AES key.
		System.arraycopy(digest.digest(), 0, result, 0, result.length);

		cipher = Cipher.getInstance(MODE); //加密模式：AES + CBC + PKCS7Padding
		key = new SecretKeySpec(result, AES); //加密算法

		spec = getIV(); //取得算法参数
	}


	private AlgorithmParameterSpec getIV() {
		// All 16 bytes stay zero; CBC needs an IV of one 16-byte block.
		byte[] iv = new byte[16]; //密钥偏移量
		return new IvParameterSpec(iv);
	}

	public String encrypt(String text) throws Exception {

		// encrypt and decrypt share this one Cipher and re-init it on every call, so calls must
		// not overlap.
		cipher.init(Cipher.ENCRYPT_MODE, key, spec);

		byte[] encrypted = cipher.doFinal(text.getBytes(CODE));

		return new String(Base64.encode(encrypted, Base64.DEFAULT), CODE).trim();
	}

	public String decrypt(String text) throws Exception {

		cipher.init(Cipher.DECRYPT_MODE, key, spec);

		byte[] encrypted  = Base64.decode(text, Base64.DEFAULT);
		byte[] original =  cipher.doFinal(encrypted);

		// trim also strips whitespace at either end of the original plaintext.
		return new String(original, CODE).trim();
	}


}
