/*
 * Two static helpers hash a string's UTF-8 bytes with MD5: getMD5 returns the 16-byte digest and
 * getMD5Str returns it as 32 lowercase hex characters. Both print a message and return null if the
 * runtime lacks MD5.
 */
package com.jaltatia.text.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tracelog.MethodTrace;

/**
 * MD5加密工具类
 */
public class TPEncryptUtils {

    /**
     * MD5加密算法，把字符串转换成byte[]
     *
     * @param val 待加密字符串
     * @return 返回byte[] 数组
     */
    public static byte[] getMD5(String val) {
        MethodTrace.enter(184);
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // A null val throws NullPointerException here rather than returning null.
            md5.update(val.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            MethodTrace.exit(184);
            return null;
        }
        byte[] bytes = md5.digest();
        MethodTrace.exit(184);
        return bytes;
    }

    /**
     * MD5加密算法，转换成String
     *
     * @param val 待加密字符串
     * @return 返回String
     */
    public static String getMD5Str(String val) {
        MethodTrace.enter(177);
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(val.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            MethodTrace.exit(177);
            return null;
        }

        byte[] byteArray = md5.digest();
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0-255, so -1 becomes "ff"; a value
            // below 16, e.g. 0x0A, yields the single digit "a" and is padded to "0a", keeping
            // every byte two characters wide.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        String str = md5StrBuff.toString();
        MethodTrace.exit(177);
        return str;
    }
}
