/*
 * File helpers behind one shared instance. saveFile writes a byte array into a folder, creating
 * the folder first, and copy streams one stream into another in 8 KB chunks.
 */
package com.velletec.hfsdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DevFileUtil {
    private static final DevFileUtil instance = new DevFileUtil();

    public static DevFileUtil getInstance() {
        return instance;
    }

    /** Writes the bytes to dir/name; false when they could not be written. */
    public boolean saveFile(String dir, String name, byte[] data) {
        // mkdirs does nothing when the folder exists. If the folder can't be made, the open below
        // throws and false is returned.
        new File(dir).mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            LogUtil.error("DevFileUtil", e);
            return false;
        }
    }

    /** Copies the stream to out and closes it. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream. Only the input is closed
        // here, so the caller closes out, as DownloadUtil does.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
