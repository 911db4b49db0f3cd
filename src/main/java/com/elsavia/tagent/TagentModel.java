/*
 * Persists flushed event data to one file in the app's files dir and reads it back for upload.
 * saveToFile appends bytes given to it plus a newline; readFromFile decrypts each file line with
 * Codec and splits it into the entries to send; onUploadSuccess, called as an uploader listener,
 * removes the file. config must hold the file name before any of these run, since file() resolves
 * it on every call.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The agent's file: one encrypted line per flush, removed once its content is uploaded.
 */
public class TagentModel implements TagentUploader.Listener {
    public interface Callback {
        void onInit();
    }

    private final Context context;
    /** The file's name in the app's files dir. */
    String config;
    /**
     * saveToFile writes bytes unchanged, so a line meant to be read back must come from this
     * cipher's encrypt.
     */
    final Codec cipher = new Codec();
    Callback callback;

    TagentModel(Context context, TagentStrategy strategy) {
        this.context = context;
    }

    private File file() {
        // Built anew on each call, so changing config redirects later reads and writes.
        return new File(context.getFilesDir(), config);
    }

    boolean saveToFile(byte[] line) {
        // Append mode, so each flush adds a line after earlier ones instead of replacing them.
        try (FileOutputStream out = new FileOutputStream(file(), true)) {
            out.write(line);
            // The newline is the record separator readLine relies on; Base64 from the basic
            // encoder has no line breaks, so one record stays on one line.
            out.write('\n');
            return true;
        } catch (IOException e) {
            // Failure is logged only under DEBUG and reported as false; nothing retries here.
            LogUtils.log("TagentModel", "save to file failed: " + e);
            return false;
        }
    }

    /**
     * Every flushed line of the file, decrypted; empty when there is no file.
     */
    List<String> readFromFile() {
        List<String> lines = new ArrayList<>();
        if (!file().exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // One file line may decrypt to several newline-separated entries; e.g. a line
                // decrypting to "a\nb\n" adds "a" and "b".
                for (String flushed : cipher.decrypt(line).split("\n")) {
                    // Skips empties, including the "" decrypt returns for a line it cannot read,
                    // so such a line is dropped rather than failing the read.
                    if (!flushed.isEmpty()) {
                        lines.add(flushed);
                    }
                }
            }
        } catch (IOException e) {
            // Entries read before the error are still returned.
            LogUtils.log("TagentModel", "read file failed: " + e);
        }
        return lines;
    }

    @Override
    public void onUploadSuccess(int num) {
        // The whole file goes; the next saveToFile starts a new one.
        file().delete();
    }

    /**
     * AES with the key below, as Base64 text; the file format the agent reads back.
     */
    static class Codec {
        /**
         * The key bytes are fixed in code, so lines written by one build are readable only with
         * the same string; changing it makes old lines decrypt to "" and get skipped.
         */
        private final SecretKeySpec key = new SecretKeySpec("Ts3Jb2khU8irF5t2".getBytes(StandardCharsets.UTF_8), "AES");

        private Cipher aes(int mode) throws Exception {
            // Both directions build their cipher here with the same transformation and key, which
            // keeps encrypt and decrypt matched.
            Cipher aes = Cipher.getInstance("AES");
            aes.init(mode, key);
            return aes;
        }

        /** Empty when encryption fails. */
        String encrypt(String text) {
            try {
                // UTF-8 bytes are encrypted and the result Base64-encoded so it fits on one text
                // line.
                return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                return "";
            }
        }

        /** Empty when the text is not one of encrypt's. */
        String decrypt(String text) {
            try {
                // Reverses encrypt: Base64 decode, decrypt, read as UTF-8; bad Base64, a different
                // key or bad padding all land in the catch.
                return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
