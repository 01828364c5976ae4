/*
 * Parses ad-network entries from JSON. parseJSON reads the pixel, class and parameter strings and
 * returns null if any key is missing. parseJSONArray applies it to each element and silently skips
 * elements that are not objects or fail to parse, so the list it returns may be shorter than the
 * array, or empty.
 */
package com.bravotra.sdk.customevents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventData {
    public String pixel;
    public String className;
    public String networkId;

    public static CustomEventData parseJSON(JSONObject jsonObject)
    {
        CustomEventData data = new CustomEventData();
        try {
            data.pixel = jsonObject.getString("pixel");
            data.className = jsonObject.getString("class");
            data.networkId = jsonObject.getString("parameter");
        }
        catch(JSONException e)
        {
            return null;
        }
        return data;
    }
    public static List<CustomEventData> parseJSONArray(JSONArray jsonArray)
    {
        List<CustomEventData> list = new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++)
        {
            try {
                CustomEventData data = parseJSON(jsonArray.getJSONObject(i));
                if (data==null)continue;
                list.add(data);
            }
            catch(JSONException e)
            {
                continue;
            }
        }
        return list;
    }
}
