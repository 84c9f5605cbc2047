/*
 * Reads, writes and deletes UTF-8 text files by path, and keeps a device id in a fixed file under
 * the .dh directory of external storage. The write and read methods catch I/O errors, print them,
 * and report failure as false or null instead of throwing. The device-id methods are thin wrappers
 * over those two and use the single path from getDeviceFile.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files, and the device id kept in shared storage so that it outlives a reinstall.
 */
public final class DHFileUtils {
    private static final String DEVICE_DIR = ".dh";
    private static final String DEVICE_FILE = "dh_mobileunique";

    private DHFileUtils() {
    }

    /** False when the file could not be written. */
    public static boolean writeStringToFile(String content, String filePath, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent directories are created first. The result of mkdirs is ignored, so a
        // failure shows up as an IOException on open and a false return.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at this moment, so bytes added to the
            // file afterwards are not read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Reads in a loop because one read may return fewer bytes than asked. It stops at end
            // of stream or when the buffer is full, and the text is built from only the off bytes
            // actually read.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    private static File getDeviceFile(Context context) {
        // The context is not used, so every caller gets the same path whatever app or activity it
        // passes.
        return new File(new File(Environment.getExternalStorageDirectory(), DEVICE_DIR), DEVICE_FILE);
    }

    public static void setLocalDeviceMd5(Context context, String deviceMd5) {
        writeStringToFile(deviceMd5, getDeviceFile(context).getAbsolutePath(), false);
    }

    /** The id kept by setLocalDeviceMd5, or null. */
    public static String getLocalDeviceMd5(Context context) {
        return readFile(getDeviceFile(context).getAbsolutePath());
    }
}
