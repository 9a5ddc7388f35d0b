package com.melritix.mytts.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Copies picked content into the app's cache so that it can be read as a plain file.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Info on the local copy of the content: its "path". Null when the content can't be read.
     */
    public static Hashtable<String, Object> getFileInfo(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("picked", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
            }
            Hashtable<String, Object> info = new Hashtable<>();
            info.put("path", file.getAbsolutePath());
            return info;
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }
}
