/*
 * Turns a JSON array stored as an app asset into a list of port-80 URLs.
 */
package com.open.newtool.modules.speedtest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader {
    public  static List<URL> getURLList(final Context context, String fileName) {
        List<URL> urlList = new ArrayList<>();
        String jsonFileString = "";
        try {
            jsonFileString = readFileFromAssets(fileName,context);
            JSONArray jArray = new JSONArray(jsonFileString);
            for (int i = 0; i < jArray.length(); i++) {

                JSONObject h = jArray.getJSONObject(i);
                final String host = h.getString("host");

                final URL mURL = new URL(host + ":80/");

                urlList.add(mURL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {

            return urlList;
        }

    }
    /**
     * Line breaks are dropped, because the lines are concatenated directly.
     */
    public static String readFileFromAssets(String filePath,Context context) throws Exception {
        String st = "";
        // Closing the reader closes the asset stream too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filePath)))) {
            String str = "";
            while ((str = reader.readLine()) != null) {
                st += str;
            }
        } catch (EOFException e) {

        }
        return st;
    }


}
