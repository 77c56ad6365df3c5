package com.ixtano.util.string;

import com.ixtano.util.common.SOCommonUtil;
import com.sysaro.msdk.SYSARO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SOStringUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the first and last character: "player1" becomes "p*****1". */
    public static String maskAccount(String account) {
        if (account == null || account.length() < 3) {
            return account;
        }
        return account.charAt(0) + stars(account.length() - 2) + account.charAt(account.length() - 1);
    }

    /** Keeps the first three and last two digits. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 6) {
            return phone;
        }
        return phone.substring(0, 3) + stars(phone.length() - 5) + phone.substring(phone.length() - 2);
    }

    /** Masks the local part: "alice@x.com" becomes "a***e@x.com". */
    public static String maskMail(String mail) {
        if (mail == null) {
            return null;
        }
        int at = mail.indexOf('@');
        if (at < 0) {
            return maskAccount(mail);
        }
        return maskAccount(mail.substring(0, at)) + mail.substring(at);
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** Replaces each key (e.g. "_username_") literally with its value; a null value becomes "". */
    public static String stringFormat(String template, Map<String, String> args) {
        String result = template;
        for (Map.Entry<String, String> e : args.entrySet()) {
            result = result.replace(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return result;
    }

    /** stringFormat over the string resource named resName, read through the SDK's root activity. */
    public static String stringResStrFormat(String resName, Map<String, String> args) {
        return stringFormat(SOCommonUtil.S(SYSARO.getInstance().getRootActivity(), resName), args);
    }
}
