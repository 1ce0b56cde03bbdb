/*
 * Encrypts and decrypts byte ranges in independent 8-byte blocks. subKeys expands the key into 128
 * round bytes once per call, then encryptBlock or decryptBlock transforms each block in place.
 * Encryption always pads; decryption strips the pad only when it checks out.
 */
package com.quadaro.magnetlib.algorithm;

/**
 * HIGHT block cipher (64-bit block, 128-bit key, 32 rounds) in ECB mode.
 * Byte i of the key and of a block is MK_i / P_i of the HIGHT specification.
 * Encrypt pads with PKCS#7; Decrypt removes a valid PKCS#7 pad.
 */
public class KISA_HIGHT_ECB {

	private static final int BLOCK = 8;

	/**
	 * Rotates an 8-bit value left by n, for n from 1 to 7; the mask drops bits shifted past bit 7,
	 * e.g. rotl(0x81, 1) gives 0x03.
	 */
	private static int rotl(int x, int n) {
		return ((x << n) | (x >>> (8 - n))) & 0xff;
	}

	private static int f0(int x) {
		return rotl(x, 1) ^ rotl(x, 2) ^ rotl(x, 7);
	}

	private static int f1(int x) {
		return rotl(x, 3) ^ rotl(x, 4) ^ rotl(x, 6);
	}

	/**
	 * mk must hold at least 16 bytes. A bit sequence s grows from seven seed bits by the
	 * recurrence below, each delta[i] packs s[i..i+6] with s[i+6] as the top bit, and each subkey
	 * is a key byte plus a delta byte, mod 256.
	 */
	private static int[] subKeys(byte[] mk) {
		int[] s = new int[134];
		int[] delta = new int[128];
		int[] sk = new int[128];
		int[] s0 = {0, 1, 0, 1, 1, 0, 1};
		System.arraycopy(s0, 0, s, 0, 7);
		for (int i = 1; i < 128; i++) {
			s[i + 6] = s[i + 2] ^ s[i - 1];
		}
		for (int i = 0; i < 128; i++) {
			int v = 0;
			for (int j = 6; j >= 0; j--) {
				v = (v << 1) | s[i + j];
			}
			delta[i] = v;
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Each row of 16 subkeys reads the key bytes rotated by i within each half: i = 1,
				// j = 0 reads mk[7] and mk[15].
				sk[16 * i + j] = ((mk[(j - i + 8) % 8] & 0xff) + delta[16 * i + j]) & 0xff;
				sk[16 * i + j + 8] = ((mk[(j - i + 8) % 8 + 8] & 0xff) + delta[16 * i + j + 8]) & 0xff;
			}
		}
		return sk;
	}

	private static void encryptBlock(byte[] mk, int[] sk, byte[] buf, int off) {
		int[] x = new int[8];
		for (int i = 0; i < 8; i++) x[i] = buf[off + i] & 0xff;
		x[0] = (x[0] + (mk[12] & 0xff)) & 0xff;
		x[2] ^= mk[13] & 0xff;
		x[4] = (x[4] + (mk[14] & 0xff)) & 0xff;
		x[6] ^= mk[15] & 0xff;
		// The 32 rounds use four subkeys each, sk[0] to sk[127]. Rounds 0 to 30 shift the bytes
		// one place so that y7 becomes x[0]; the last round leaves them in place.
		for (int i = 0; i < 32; i++) {
			int y1 = (x[1] + (f1(x[0]) ^ sk[4 * i])) & 0xff;
			int y3 = x[3] ^ ((f0(x[2]) + sk[4 * i + 1]) & 0xff);
			int y5 = (x[5] + (f1(x[4]) ^ sk[4 * i + 2])) & 0xff;
			int y7 = x[7] ^ ((f0(x[6]) + sk[4 * i + 3]) & 0xff);
			if (i < 31) {
				x = new int[] {y7, x[0], y1, x[2], y3, x[4], y5, x[6]};
			} else {
				x = new int[] {x[0], y1, x[2], y3, x[4], y5, x[6], y7};
			}
		}
		x[0] = (x[0] + (mk[0] & 0xff)) & 0xff;
		x[2] ^= mk[1] & 0xff;
		x[4] = (x[4] + (mk[2] & 0xff)) & 0xff;
		x[6] ^= mk[3] & 0xff;
		for (int i = 0; i < 8; i++) buf[off + i] = (byte) x[i];
	}

	/**
	 * Undoes encryptBlock in reverse order: the final whitening first, then rounds 31 down to 0
	 * with subtraction where encryption added, and the initial whitening last.
	 */
	private static void decryptBlock(byte[] mk, int[] sk, byte[] buf, int off) {
		int[] x = new int[8];
		for (int i = 0; i < 8; i++) x[i] = buf[off + i] & 0xff;
		x[0] = (x[0] - (mk[0] & 0xff)) & 0xff;
		x[2] ^= mk[1] & 0xff;
		x[4] = (x[4] - (mk[2] & 0xff)) & 0xff;
		x[6] ^= mk[3] & 0xff;
		for (int i = 31; i >= 0; i--) {
			int[] p = new int[8];
			if (i < 31) {
				p[0] = x[1]; p[2] = x[3]; p[4] = x[5]; p[6] = x[7];
				p[1] = (x[2] - (f1(p[0]) ^ sk[4 * i])) & 0xff;
				p[3] = x[4] ^ ((f0(p[2]) + sk[4 * i + 1]) & 0xff);
				p[5] = (x[6] - (f1(p[4]) ^ sk[4 * i + 2])) & 0xff;
				p[7] = x[0] ^ ((f0(p[6]) + sk[4 * i + 3]) & 0xff);
			} else {
				p[0] = x[0]; p[2] = x[2]; p[4] = x[4]; p[6] = x[6];
				p[1] = (x[1] - (f1(p[0]) ^ sk[4 * i])) & 0xff;
				p[3] = x[3] ^ ((f0(p[2]) + sk[4 * i + 1]) & 0xff);
				p[5] = (x[5] - (f1(p[4]) ^ sk[4 * i + 2])) & 0xff;
				p[7] = x[7] ^ ((f0(p[6]) + sk[4 * i + 3]) & 0xff);
			}
			x = p;
		}
		x[0] = (x[0] - (mk[12] & 0xff)) & 0xff;
		x[2] ^= mk[13] & 0xff;
		x[4] = (x[4] - (mk[14] & 0xff)) & 0xff;
		x[6] ^= mk[15] & 0xff;
		for (int i = 0; i < 8; i++) buf[off + i] = (byte) x[i];
	}

	public static byte[] HIGHT_ECB_Encrypt(byte[] pbszUserKey, byte[] pbszPlainText, int offset, int length) {
		// pad runs from 1 to 8, never 0, so a length that is a multiple of 8 gets a full extra
		// block: length 13 gives pad 3 and 16 output bytes, and length 16 gives 24.
		int pad = BLOCK - (length % BLOCK);
		byte[] out = new byte[length + pad];
		System.arraycopy(pbszPlainText, offset, out, 0, length);
		for (int i = length; i < out.length; i++) out[i] = (byte) pad;
		int[] sk = subKeys(pbszUserKey);
		for (int i = 0; i < out.length; i += BLOCK) {
			encryptBlock(pbszUserKey, sk, out, i);
		}
		return out;
	}

	public static byte[] HIGHT_ECB_Decrypt(byte[] pbszUserKey, byte[] pbszCipherText, int offset, int length) {
		// Bytes beyond the last whole block are ignored: a length of 13 decrypts only the first 8
		// bytes.
		byte[] out = new byte[length - (length % BLOCK)];
		System.arraycopy(pbszCipherText, offset, out, 0, out.length);
		int[] sk = subKeys(pbszUserKey);
		for (int i = 0; i < out.length; i += BLOCK) {
			decryptBlock(pbszUserKey, sk, out, i);
		}
		int pad = out.length > 0 ? out[out.length - 1] & 0xff : 0;
		// If the last byte is not a valid pad length, or any pad byte differs, the decrypted data
		// is returned whole, pad included.
		if (pad < 1 || pad > BLOCK) return out;
		for (int i = out.length - pad; i < out.length; i++) {
			if ((out[i] & 0xff) != pad) return out;
		}
		byte[] plain = new byte[out.length - pad];
		System.arraycopy(out, 0, plain, 0, plain.length);
		return plain;
	}
}
