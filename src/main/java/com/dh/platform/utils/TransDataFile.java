/*
 * Keeps an encrypted copy of one order per file. saveTransData turns the DHTransData into JSON,
 * encrypts it with DES using the order id as key and overwrites <order id>.txt in the app's files
 * directory. loadTransData reads the same path and decrypts with the same key before parsing, so
 * save and load must use the same order id.
 */
package com.dh.platform.utils;

import android.content.Context;

import com.dh.framework.utils.DHDESUtils;
import com.dh.framework.utils.DHFileUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.entities.DHTransData;

import java.io.File;

public class TransDataFile {

    public static void saveTransData(Context context, String dhorder, DHTransData transData) {
        // save the lostorderinfo to local file

        String transJson = DHJsonUtils.toJson(transData);
        transJson = DHDESUtils.encryptDES(transJson, dhorder);

        DHFileUtils.writeStringToFile(transJson, filePath(context, dhorder), false);

    }

    public static DHTransData loadTransData(Context context, String dhorder) {

        DHTransData transData = null;
        String transJson = DHFileUtils.readFile(filePath(context, dhorder));
        // Any exception from decrypting or parsing is printed and null is returned.
        try {
            transJson = DHDESUtils.decryptDES(transJson, dhorder);
            transData = DHJsonUtils.fromJson(transJson, DHTransData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transData;
    }


    public static void deleteTransData(Context context, String dhorder) {
        // delete the lostorderinfo local file
        DHFileUtils.deleteFile(filePath(context, dhorder));
    }

    private static String filePath(Context context, String dhorder) {
        return new File(context.getFilesDir(), dhorder + ".txt").getAbsolutePath();
    }
}
