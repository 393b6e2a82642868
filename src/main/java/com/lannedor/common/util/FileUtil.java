/*
 * Writes a byte array to a file path, replacing any existing content, and returns whether the
 * write completed.
 */
package com.lannedor.common.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    public static boolean saveFile(byte[] bytes, String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path) && bytes != null) {
            BufferedOutputStream bos = null;
            try {
                File file = new File(path);
                // The results of delete and createNewFile are ignored. False comes only from an
                // empty path, null bytes, or a thrown exception such as a missing parent
                // directory.
                file.delete();
                file.createNewFile();

                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(bytes);
                bos.flush();

                result = true;
            } catch (Exception e) {
            } finally {
                IOUtil.closeQuietly(bos);
            }
        }
        return result;
    }
}
