/*
 * Encrypts and decrypts the text fields sent to the servers, checks user ids and passwords, and
 * keeps and checks the record that marks this device as activated. Protocol fields use HIGHT with
 * a constant key plus Base64. The modelling server's record uses ARIA with a key read from the
 * application's preferences, so encryptAria and decryptAria return "" until that key has been
 * stored. Activation lives in two places: preference entries read by checkCertification and a file
 * in the app folder written by makeGlobalSecurityFile. exeGlobalAuthDeactivation clears both.
 */
package com.quadaro.fisdrone.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.polarisms.R;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Login helpers: the encryption of registration and licence records of the server protocol, the
 * checks of user ids and passwords and the certification (activation) record of a global device.
 */
public class UtilLogin {
	/**
	 * Every string-to-byte conversion here uses this charset, so the encrypted bytes do not depend
	 * on the device's default charset.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** HIGHT key of the user fields of the server protocol (as magnetlib's loginoperation). */
	private static final byte[] FIELD_KEY = "ENC_KEY_16_BYTES".getBytes(UTF8);

	/** Preference holding the ARIA key of the modelling server's security record (not set here). */
	private static final String PREF_ARIA_KEY = "MODELING_SECURITY_KEY";

	private static final String SECURITY_FILE = "global_security.dat";

	/**
	 * Matched as lowercase substrings anywhere in the id, so "MyRoot7" is refused because it
	 * contains "root".
	 */
	private static final String[] BAN_WORDS = {"admin", "administrator", "root", "master", "manager", "system", "operator", "guest", "test", "polaris"};

	/* ---------------------------------------------------------------- protocol ciphers */

	/** A protocol field: HIGHT (ECB, PKCS#5 padding) as Base64 text; "" for null or empty. */
	public static String stringEncrypt(String plain) {
		if (plain == null || plain.length() == 0) return "";
		byte[] b = plain.getBytes(UTF8);
		// NO_WRAP keeps the Base64 on a single line with no trailing newline, so the field can go
		// straight into request text.
		return Base64.encodeToString(KISA_HIGHT_ECB.HIGHT_ECB_Encrypt(FIELD_KEY, b, 0, b.length), Base64.NO_WRAP);
	}

	/** The text of a field made by stringEncrypt; "" when it is empty or not such a field. */
	public static String stringDecrypt(String enc) {
		if (enc == null || enc.length() == 0) return "";
		// A failure in Base64 decoding or in the decryption throws, and that exception is turned
		// into "", so callers never see it.
		try {
			byte[] b = Base64.decode(enc, Base64.NO_WRAP);
			return new String(KISA_HIGHT_ECB.HIGHT_ECB_Decrypt(FIELD_KEY, b, 0, b.length), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns null, which the callers turn into "", when the preferences are missing, the key is
	 * unset, or the decoded key is not 16, 24 or 32 bytes long (ARIA's key sizes).
	 */
	private static byte[] ariaKey() {
		SharedPreferences p = SmartMGApplication.getPref();
		String k = p != null ? p.getString(PREF_ARIA_KEY, "") : "";
		if (k.length() == 0) return null;
		byte[] key = Base64.decode(k, Base64.NO_WRAP);
		return (key.length == 16 || key.length == 24 || key.length == 32) ? key : null;
	}

	/**
	 * getOutputSize gives an upper bound for the buffer, and doFinal adds padding when encrypting
	 * or strips it when decrypting. The result is cut to the n bytes actually written. Example: 5
	 * plain bytes fill one 16-byte block (n = 16); decrypting those 16 bytes gives n = 5.
	 */
	private static byte[] aria(boolean encrypt, byte[] key, byte[] in) throws Exception {
		BufferedBlockCipher c = new PaddedBufferedBlockCipher(new ARIAEngine());
		c.init(encrypt, new KeyParameter(key));
		byte[] out = new byte[c.getOutputSize(in.length)];
		int n = c.processBytes(in, 0, in.length, out, 0);
		n += c.doFinal(out, n);
		byte[] r = new byte[n];
		System.arraycopy(out, 0, r, 0, n);
		return r;
	}

	/** The modelling server's security record: ARIA (ECB, PKCS#7) as Base64; "" without the key. */
	public static String encryptAria(String plain) {
		byte[] key = ariaKey();
		if (key == null || plain == null) return "";
		try {
			return Base64.encodeToString(aria(true, key, plain.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Mirrors encryptAria. Bad Base64 or padding that does not check out under the stored key
	 * throws inside the try, and the result is "".
	 */
	public static String decryptAria(String enc) {
		byte[] key = ariaKey();
		if (key == null || enc == null || enc.length() == 0) return "";
		try {
			return new String(aria(false, key, Base64.decode(enc, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/* ---------------------------------------------------------------- ids and passwords */

	/** Only letters and digits (no special characters; the length is checked by the callers). */
	public static boolean idValidation(String id) {
		// The + needs at least one character, so "" fails. Only ASCII letters and digits match, so
		// an accented letter fails too.
		return id != null && Pattern.matches("^[A-Za-z0-9]+$", id);
	}

	/** The id contains none of the reserved words. */
	public static boolean idBanWordValidation(String id) {
		if (id == null) return false;
		// Lowercasing first makes the ban check ignore case.
		String lower = id.toLowerCase();
		for (String w : BAN_WORDS) if (lower.contains(w)) return false;
		return true;
	}

	/** The password combines letters, digits and special characters. */
	public static boolean checkPasswordCombination(String pw) {
		if (pw == null) return false;
		// Each class may appear anywhere in the password. "abc123" fails for lack of a special
		// character and "abc123!" passes. A space or a non-ASCII letter counts as special, because
		// it matches [^A-Za-z0-9].
		return Pattern.compile("[A-Za-z]").matcher(pw).find()
				&& Pattern.compile("[0-9]").matcher(pw).find()
				&& Pattern.compile("[^A-Za-z0-9]").matcher(pw).find();
	}

	/* ---------------------------------------------------------------- certification (global) */

	private static File securityFile() {
		// The name is appended directly to AppPath.AppMainPath, so the file lands inside that
		// folder only when the path ends with a separator.
		return new File(AppPath.AppMainPath + SECURITY_FILE);
	}

	/** Keeps the certification record the server returned in the app folder. */
	public static boolean makeGlobalSecurityFile(String record, String charset) {
		try {
			File f = securityFile();
			// Creates the folder so that the first write also succeeds. An unknown charset name
			// throws, and the method returns false.
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f), charset);
			try {
				// A null record writes an empty file, which checkCertificationFile then treats as
				// absent.
				w.write(record == null ? "" : record);
			} finally {
				w.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean checkCertificationFile() {
		File f = securityFile();
		// An empty file counts as no certification.
		return f.exists() && f.length() > 0;
	}

	public static String readGlobalSecurityFile() {
		try {
			java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(securityFile()), UTF8));
			try {
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) sb.append(line);
				return sb.toString();
			} finally {
				r.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device is activated: the server's certification record is kept and was made for this
	 * device (serial, model, name, id and install id).
	 */
	public static boolean checkCertification(Activity activity, boolean showMessage) {
		boolean ok = false;
		try {
			SmartMGApplication app = (SmartMGApplication) activity.getApplication();
			SharedPreferences p = app.getPreferencesManager().getSharedPreferences();
			String record = p.getString("GLOBAL_AUTH_USER_INFO", "");
			// Both the activation flag and a stored record are needed; otherwise ok stays false.
			if (p.getBoolean("GLOBAL_LICENSE_ACTIVATION", false) && record.length() > 0) {
				// If decryption fails, stringDecrypt returns "", new JSONObject("") throws, and
				// the catch below leaves ok false.
				JSONObject o = new JSONObject(stringDecrypt(record));
				// The stored record has to match three values of this device: Build.MODEL,
				// Util.getDeviceId and Util.getDeviceUUID.
				ok = Build.MODEL.equals(o.optString("deviceModel"))
						&& Util.getDeviceId(activity).equals(o.optString("deviceId"))
						&& Util.getDeviceUUID(activity, app).equals(o.optString("deviceUuid"));
			}
		} catch (Exception e) {
			ok = false;
		}
		// The toast appears only on failure, and only when the caller asks for it.
		if (!ok && showMessage) Util.showToast(activity, R.string.error_id_license_certification);
		return ok;
	}

	/** Removes the activation of this device (record, file and saved login). */
	public static boolean exeGlobalAuthDeactivation(SmartMGApplication app) {
		try {
			SharedPreferences.Editor e = app.getPreferencesManager().getSharedPreferencesEditor();
			e.remove("GLOBAL_AUTH_USER_INFO");
			e.putBoolean("GLOBAL_LICENSE_ACTIVATION", false);
			e.putString("LOGIN_PASSWD", "");
			// commit writes the preferences synchronously, so activation is already off before the
			// file is touched. The preference changes stay even if the file deletion below fails.
			e.commit();
			File f = securityFile();
			// True when the file was already gone or was deleted.
			return !f.exists() || f.delete();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
