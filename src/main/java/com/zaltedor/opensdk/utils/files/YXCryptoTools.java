package com.zaltedor.opensdk.utils.files;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode for the account file on the SD card. The key is the two-key form
 * c1, c2, c1 of the constants in AccountFileUtils and AccountSaveUtils.
 */
public class YXCryptoTools {
	public static byte[] des3EncodeECB(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] ees3DecodeECB(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = (AccountFileUtils.c1 + AccountSaveUtils.c2 + AccountFileUtils.c1).getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return cipher;
	}
}
