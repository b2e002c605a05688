package cn.m4399.recharge.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Replaces the file's content with text in UTF-8; false when it cannot be written. */
    public static boolean writeString(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(text).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.warn("writeString %s: %s", file, e);
            return false;
        }
    }
}
