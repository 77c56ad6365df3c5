/*
 * Builds paths under the app's private files folder and reads and writes UTF-8 text there. It also
 * turns text to and from Base64 cipher text with one fixed AES key, so decrypt only undoes what
 * encrypt produced with that same key.
 */
package com.ixtano.util.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files under the app's private storage. encrypt/decrypt are a reversible pair (AES, Base64 text,
 * so the cipher text never holds '[' or ']').
 */
public class SOFileUtil {

    /**
     * Changing this key leaves text encrypted earlier unreadable by decrypt.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "so-file-util-key".getBytes(StandardCharsets.UTF_8), "AES");

    /** files/&lt;dir&gt;/&lt;file&gt; in the app's private storage. */
    public static String obtainFilePath(Context context, String dir, String file) {
        return new File(new File(context.getFilesDir(), dir), file).getPath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Creates missing folders; appends to or overwrites the file. */
    public static void writeFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has a null parent and is written as given. A folder that cannot be
        // created fails before any byte is written.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String encrypt(String text) {
        // Padding fills whole 16-byte blocks: "abc" (3 bytes) becomes 16 bytes, which is 24 Base64
        // characters.
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text) {
        // The trim lets text read back from a file with a trailing newline still decode. Bad
        // Base64 throws IllegalArgumentException.
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Because of this wrapping, a wrong key or damaged cipher text surfaces as
            // IllegalArgumentException, the same type that bad Base64 gives.
            throw new IllegalArgumentException(e);
        }
    }
}
