/*
 * Loads app settings from two JSON files in the assets folder at startup and copies them into the
 * meta-data bundle through DHMetaDataUtils. initApp reads dh_config.json first, then the channel
 * file. If a file is missing, its step is skipped or falls back to the meta-data. The channel ids
 * and the joined activity class list stay in static fields.
 */
package com.dh.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.utils.DHMetaDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager
{
    public static final String FILENAME = "dh_assets_config";
    public static final String CONFIG_NAME = "dh_config.json";

    /**
     * Class names from the config's activityClasses array, joined with commas; for example ["a.A",
     * "b.B"] gives "a.A,b.B".
     */
    private static String activityClasses = "";
    private static volatile boolean isInit = false;
    private static int dh_mainchannel = 0;
    private static int dh_secochannel = 0;

    private ConfigManager()
    {

    }

    public static void initApp(Context context)
    {
        initAppConfig(context);
        initCpsConfig(context);
    }

    /**
     * The assets file CONFIG_NAME (a JSON object) adds to the settings: "activityClasses" (an
     * array of class names) is kept here, every other plain value goes into the meta-data bundle.
     */
    private static void initAppConfig(Context context)
    {
        String text = readAssetsConfig(context, CONFIG_NAME);
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        try
        {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                Object value = json.get(key);
                // Values of other JSON types are skipped, such as doubles, longs, nested objects,
                // arrays under other keys, and null.
                if ("activityClasses".equals(key) && value instanceof JSONArray)
                {
                    activityClasses = TextUtils.join(",", arrayToList((JSONArray) value));
                }
                else if (value instanceof Boolean)
                {
                    DHMetaDataUtils.putBoolean(context, key, (Boolean) value);
                }
                else if (value instanceof Integer)
                {
                    DHMetaDataUtils.putInt(context, key, (Integer) value);
                }
                else if (value instanceof String)
                {
                    DHMetaDataUtils.putString(context, key, (String) value);
                }
            }
            // Set only after the whole object was read; a malformed file leaves it false and adds
            // nothing.
            isInit = true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Main and second channel ids: from the assets file FILENAME (a JSON object) when it names
     * them, else from the meta-data; kept here and in the meta-data bundle.
     */
    public static void initCpsConfig(Context context)
    {
        dh_mainchannel = DHMetaDataUtils.getInt(context, "dh_mainchannel");
        dh_secochannel = DHMetaDataUtils.getInt(context, "dh_secochannel");
        String text = readAssetsConfig(context, FILENAME);
        if (!TextUtils.isEmpty(text))
        {
            try
            {
                JSONObject json = new JSONObject(text);
                // optInt keeps the meta-data value when the key is missing or not a number. With
                // meta-data 3, a file holding dh_mainchannel 7 gives 7, and a file without the key
                // gives 3.
                dh_mainchannel = json.optInt("dh_mainchannel", dh_mainchannel);
                dh_secochannel = json.optInt("dh_secochannel", dh_secochannel);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Written back even when the file is absent, so the meta-data holds the ids chosen here.
        DHMetaDataUtils.putInt(context, "dh_mainchannel", dh_mainchannel);
        DHMetaDataUtils.putInt(context, "dh_secochannel", dh_secochannel);
    }

    public static native void initActivity(Activity activity);

    private static List<String> arrayToList(JSONArray array)
    {
        List<String> list = new ArrayList<String>();
        // A null array gives an empty list; items that are not strings are turned into text by
        // optString.
        for (int i = 0; array != null && i < array.length(); i++)
        {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The asset's text, or "" when it is missing.
     */
    private static String readAssetsConfig(Context context, String filePath)
    {
        // Opening a missing asset throws IOException, which is caught below; try-with-resources
        // closes the stream either way.
        try (InputStream in = context.getAssets().open(filePath))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
