/*
 * Small file helpers for task output: delete a file, make directories, read a size, find a storage
 * directory, and zip the files of one directory.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /** True when the file is gone afterwards, also when it never existed. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        // True when the directory already exists or mkdirs made it; false when a plain file
        // already sits at path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so 0 does not prove that the file is empty.
        return new File(path).length();
    }

    /** The app's external files dir, or its internal one when no external storage is there. */
    public static String getExFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Zips the files directly inside dirPath into zipPath. */
    public static boolean compress(String dirPath, String zipPath) {
        // listFiles returns null when dirPath is not a directory or cannot be listed; then no zip
        // file is created.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return false;
        }
        // One 8 KB buffer is reused for every file copied into the zip.
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                // Subdirectories are skipped rather than entered, so the zip holds only top-level
                // files, each stored under its bare name.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "compress " + dirPath + " failed: " + e.getMessage());
            return false;
        }
    }
}
