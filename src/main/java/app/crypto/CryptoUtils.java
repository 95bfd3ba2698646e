package app.crypto;

import android.util.Base64;

import com.jaltatia.log.TPLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tracelog.MethodTrace;

public final class CryptoUtils {
    public static final String TAG;
    public static final char[] HEX_DIGITS;

    public CryptoUtils() {
        MethodTrace.enter(76853);
        UnsupportedOperationException exception = new UnsupportedOperationException("u can't instantiate me...");
        MethodTrace.exit(76853);
        throw exception;
    }

    public static String decryptAesString(String dataBase64, String secretKey, String iv) {
        MethodTrace.enter(77169);

        String fallback;
        try {
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(toIvBytes(iv)));
            byte[] result = cipher.doFinal(base64Decode(dataBase64));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
            fallback = null;
        } finally {
            MethodTrace.exit(77169);
        }

        return fallback;
    }

    public static byte[] decryptAesBytes(byte[] data, byte[] secretKey, byte[] iv) {
        MethodTrace.enter(77186);

        byte[] output;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            output = cipher.doFinal(data);
        } catch (Exception e) {
            TPLog.d(TAG, e.toString());
            output = new byte[0];
            return output;
        } finally {
            MethodTrace.exit(77186);
        }

        return output;
    }

    public static String encryptAesString(String data, String secretKey, String iv) {
        MethodTrace.enter(77156);

        String output;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(toIvBytes(iv)));
            output = base64Encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
            output = null;
            return output;
        } finally {
            MethodTrace.exit(77156);
        }

        return output;
    }

    public static byte[] encryptAesBytes(byte[] data, byte[] secretKey, byte[] iv) {
        MethodTrace.enter(77182);

        byte[] output;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"), new IvParameterSpec(iv));
            output = cipher.doFinal(data);
        } catch (Exception e) {
            TPLog.d(TAG, e.toString());
            output = new byte[0];
            return output;
        } finally {
            MethodTrace.exit(77182);
        }

        return output;
    }

    public static byte[] base64Decode(String data) {
        MethodTrace.enter(77145);
        byte[] decoded = Base64.decode(data, Base64.NO_WRAP);
        MethodTrace.exit(77145);
        return decoded;
    }

    public static String base64Encode(byte[] data) {
        MethodTrace.enter(77144);
        String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
        MethodTrace.exit(77144);
        return encoded;
    }

    public static String bytesToHex(byte[] bytes) {
        MethodTrace.enter(77126);
        if (bytes == null) {
            MethodTrace.exit(77126);
            return "";
        } else {
            int length = bytes.length;
            if (length == 0) {
                MethodTrace.exit(77126);
                return "";
            } else {
                char[] chars = new char[length << 1];
                int pointer = 0;

                for(int index = 0; index < length; ++index) {
                    int next = pointer + 1;
                    chars[pointer] = HEX_DIGITS[bytes[index] >> 4 & 15];
                    chars[next] = HEX_DIGITS[bytes[index] & 15];
                    pointer = next + 1;
                }

                String hex = new String(chars);
                MethodTrace.exit(77126);
                return hex;
            }
        }
    }

    public static byte[] sha256(byte[] data) {
        MethodTrace.enter(76918);
        byte[] hash = digest(data, "SHA-256");
        MethodTrace.exit(76918);
        return hash;
    }

    public static String sha256HexString(String text) {
        MethodTrace.enter(76916);
        String hex;
        if (text != null && !text.isEmpty()) {
            hex = sha256Hex(text.getBytes(StandardCharsets.UTF_8));
            MethodTrace.exit(76916);
            return hex;
        } else {
            hex = "";
            MethodTrace.exit(76916);
            return hex;
        }
    }

    public static String sha256Hex(byte[] data) {
        MethodTrace.enter(76917);
        String hex = bytesToHex(sha256(data));
        MethodTrace.exit(76917);
        return hex;
    }

    public static String randomString(int length, String sources) {
        MethodTrace.enter(77178);
        Random rand = new SecureRandom();
        StringBuffer builder = new StringBuffer();

        for(int i = 0; i < length; ++i) {
            builder.append(sources.charAt(rand.nextInt(sources.length())));
        }

        String randomText = builder.toString();
        MethodTrace.exit(77178);
        return randomText;
    }

    public static byte[] digest(byte[] data, String algorithm) {
        MethodTrace.enter(76937);
        byte[] output;
        if (data != null && data.length != 0) {
            try {
                MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
                msgDigest.update(data);
                output = msgDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                TPLog.e(TAG, e.toString());
                output = new byte[0];
                return output;
            } finally {
                MethodTrace.exit(76937);
            }

            return output;
        } else {
            output = new byte[0];
            MethodTrace.exit(76937);
            return output;
        }
    }

    // Pads with '\0' or truncates the string to 16 characters before encoding it as UTF-8
    public static byte[] toIvBytes(String iv) {
        MethodTrace.enter(77174);
        StringBuilder ivBuilder = new StringBuilder(16);
        ivBuilder.append(iv);

        while(ivBuilder.length() < 16) {
            ivBuilder.append("\u0000");
        }

        if (ivBuilder.length() > 16) {
            ivBuilder.setLength(16);
        }

        byte[] ivBytes = ivBuilder.toString().getBytes(StandardCharsets.UTF_8);
        MethodTrace.exit(77174);
        return ivBytes;
    }

    static {
        MethodTrace.enter(77193);
        TAG = CryptoUtils.class.getSimpleName();
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        MethodTrace.exit(77193);
    }
}
