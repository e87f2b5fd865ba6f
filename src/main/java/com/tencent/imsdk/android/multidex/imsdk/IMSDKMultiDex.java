/*
 * Loads a secondary dex shipped in the app's assets into the running class loader, at most once
 * per process. install copies the asset into a private "dex" directory, keeping an existing copy
 * only when its MD5 digest matches the asset's. It then hands that file, with an "opt_dex"
 * directory, to MultiDex.installSecondaryDexes. The static flag mHaveInstalled makes later calls
 * return true without doing any work. The shared mSTBuilder, recreated on each call, lets install
 * and copy2File report failures, which are logged and end in false.
 */
package com.tencent.imsdk.android.multidex.imsdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.android.api.config.IMSDKConfig;
import com.tencent.imsdk.android.multidex.imsdk.util.MultiDex;
import com.tencent.imsdk.android.tools.InnerStat;
import com.tencent.imsdk.android.tools.log.IMLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * IMSDK multi-dex extra loading class.
 */
public class IMSDKMultiDex {

    /**
     * Set only after installSecondaryDexes returns without throwing, so a failed attempt leaves it
     * false and a later call retries the whole copy and install.
     */
    private static boolean mHaveInstalled = false;

    /**
     * Shared by install and copy2File so that errors raised inside the copy are reported through
     * the builder created for the current call.
     */
    private static InnerStat.Builder mSTBuilder;

    /**
     * Install secondary dex package file.
     *
     * @param context  context used to read the asset and load the dex
     * @param fileName the filename of secondary dex in asset
     * @return Install secondary dex result: if install success, return true; else return false.
     */
    public static boolean install(Context context, String fileName) {

        // Created before the installed check, so even a call that returns early replaces the
        // builder left by the previous call.
        mSTBuilder = new InnerStat.Builder(context, "2.0.1");

        IMLogger.i("install from assets with filename : " + fileName);

        // if have installed, return true..
        if (mHaveInstalled) {
            IMLogger.i("dex from assets with name : " + fileName + " have installed");
            return true;
        }

        // Used only for the duration logged after a successful install.
        long startTime = System.currentTimeMillis();

        InputStream inputStream = null;
        FileInputStream fileInputStream = null;

        boolean isSuccess = false;
        String errorMsg = "";

        ClassLoader classLoader;
        try {
            classLoader = context.getClassLoader();
        } catch (RuntimeException e) {
            IMLogger.i("Failure while trying to obtain Context class loader. "
                    + e.getMessage());
            if (mSTBuilder != null) {
                mSTBuilder.setResult("Failure while trying to obtain Context class loader. "
                        + e.getMessage()).create().reportEvent();
            }
            return false;
        }

        // The copied dex lives in an app-private directory.
        File dir = context.getDir("dex", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            boolean isDirMake = dir.mkdirs();
            IMLogger.d("dir create " + (isDirMake ? "success" : "fail"));
        }

        try {
            inputStream = context.getAssets().open(fileName);
            // copy dex file into local folder
            File file = new File(dir.getAbsolutePath(), fileName);
            // With no earlier copy the asset is written straight out; copy2File closes the asset
            // stream itself when it finishes.
            if (!file.exists()) {
                boolean success = copy2File(inputStream, file);
                if (!success) {
                    isSuccess = false;
                    return false;
                }
            } else {
                fileInputStream = new FileInputStream(file);

                // if not same, delete the original and copy file.
                boolean isSame = compareMD5(inputStream, fileInputStream);
                if (!isSame) {
                    boolean isDelete = file.delete();
                    if (!isDelete) {
                        IMLogger.e("IMSDKMultiDex delete file error");
                    }

                    // compareMD5 consumed the asset stream, so it is rewound to its start before
                    // copying; without this the new file would be written empty.
                    inputStream.reset();
                    boolean success = copy2File(inputStream, file);
                    if (!success) {
                        isSuccess = false;
                        return false;
                    }
                }
            }

            try {
                ArrayList<File> additionalClassPathEntries = new ArrayList<File>();
                additionalClassPathEntries.add(file);

                File optDir = context.getDir("opt_dex", Context.MODE_PRIVATE);
                MultiDex.installSecondaryDexes(classLoader, optDir, additionalClassPathEntries);

                mHaveInstalled = true;
                isSuccess = true;

                long endTime = System.currentTimeMillis();
                IMLogger.i("install from time : " + startTime + " and end time with : " + endTime +
                        ", spend time : " + (endTime - startTime));

            } catch (Exception e) {
                isSuccess = false;
                errorMsg = "catch Exception : " + e.getMessage();
                IMLogger.e(errorMsg);
                if (mSTBuilder != null) {
                    mSTBuilder.setResult(errorMsg).create().reportEvent();
                }

                return false;
            }

        } catch (IOException e) {
            // Covers failures opening the asset or the existing copy; exceptions from the install
            // stage are handled by the inner catch instead.
            isSuccess = false;
            errorMsg = "catch IOException : " + e.getMessage();
            IMLogger.e(errorMsg);
            if (mSTBuilder != null) {
                mSTBuilder.setResult(errorMsg).create().reportEvent();
            }
            return false;

        } finally {
            // close resource.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when installation succeeded, so this yields true.
        return isSuccess;
    }

    /**
     * Install secondary dex package file.
     *
     * @param activity current activity
     * @param fileName the filename of secondary dex in asset
     * @return Install secondary dex result: if install success, return true; else return false.
     */
    public static boolean install(Activity activity, String fileName) {
        // Configuration is initialized from the activity before the install runs against the
        // application context.
        IMSDKConfig.initialize(activity);
        return install(activity.getApplicationContext(), fileName);
    }

    /**
     * Streams the whole input into file, overwriting it, in 1024-byte chunks: a 2500-byte asset is
     * written as 1024, 1024 and 452 bytes before read returns -1. Returns true only if no
     * exception occurred, and closes the input stream either way.
     */
    private static boolean copy2File(InputStream in, File file) {
        OutputStream out = null;
        int len = 0;
        boolean isSuccess = false;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            String errorMsg = "catch Exception : " + e.getMessage();
            IMLogger.e(errorMsg);
            if (mSTBuilder != null) {
                mSTBuilder.setResult(errorMsg).create().reportEvent();
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // Closing the input here means the caller cannot read from it again after the
                // copy.
                in.close();
            } catch (IOException e) {
                IMLogger.e("catch Exception : " + e.getMessage());
                if (mSTBuilder != null) {
                    mSTBuilder.setResult("close stream catch Exception : " + e.getMessage())
                            .create().reportEvent();
                }
            }
        }

        return isSuccess;
    }

    /**
     * Hashes both streams fully and compares the hex strings; a NoSuchAlgorithmException or
     * IOException leaves the result false, so an unreadable copy counts as different.
     */
    private static boolean compareMD5(InputStream inputStream1, InputStream inputStream2) {
        boolean isSame = false;
        try {
            String md5String1 = getMD5(inputStream1);
            String md5String2 = getMD5(inputStream2);
            isSame = md5String1.equals(md5String2);

        } catch (NoSuchAlgorithmException e) {

        } catch (IOException e) {

        }

        return isSame;
    }

    /**
     * Digests the stream from its current position to its end, leaving it exhausted, and returns
     * the 16-byte MD5 as 32 lowercase hex characters.
     */
    private static String getMD5(InputStream inputStream) throws NoSuchAlgorithmException, IOException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        byte[] buffer = new byte[1024];
        int n = 0;

        n = inputStream.read(buffer, 0, buffer.length);
        while (n > -1) {
            messageDigest.update(buffer, 0, n);
            n = inputStream.read(buffer, 0, buffer.length);
        }

        byte[] bArray = messageDigest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bArray) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, so byte -1
            // becomes 255 and prints as "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        String md5 = sb.toString();
        IMLogger.d("MD5 is : " + md5);
        return md5;
    }

}
