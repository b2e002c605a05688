package cn.m4399.operate.control.update;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.m4399.recharge.util.Logger;
import io.sigpipe.jbsdiff.Patch;

/** Applies a bsdiff patch (jbsdiff does the work). */
public class BSpatch {

    /** Writes to outApk the file that patchFile makes from oldApk; false when it cannot. */
    public boolean applyPatch(String oldApk, String patchFile, String outApk) {
        try (OutputStream out = new FileOutputStream(outApk)) {
            Patch.patch(read(oldApk), read(patchFile), out);
            return true;
        } catch (Exception e) {
            Logger.warn("applyPatch %s + %s: %s", oldApk, patchFile, e);
            return false;
        }
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }
}
