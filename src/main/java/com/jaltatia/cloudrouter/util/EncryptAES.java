package com.jaltatia.cloudrouter.util;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the cloud password encrypted in the settings (AES/CBC): the key is made once per install
 * and stored with the app's settings; each text gets its own IV, stored in front of it.
 */
public class EncryptAES {
    private static final String KEY_PREF = "aes_key";
    private SecretKeySpec key;

    /** Loads (or first makes) the install's key. */
    public void init() throws InvalidAlgorithmParameterException {
        SharedPreferences prefs = AppPrefs.getPreferences();
        String stored = prefs.getString(KEY_PREF, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY_PREF, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        if (raw.length != 16) {
            throw new InvalidAlgorithmParameterException("bad key length " + raw.length);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    /** Base64 of IV + cipher text; null when the text can't be encrypted. */
    public String encrypt(String text) {
        try {
            if (key == null) init();
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("EncryptAES", "encrypt failed: " + e);
            return null;
        }
    }

    /** The text encrypt made; null when it can't be read back. */
    public String decrypt(String encrypted) {
        try {
            if (key == null) init();
            byte[] all = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("EncryptAES", "decrypt failed: " + e);
            return null;
        }
    }
}
