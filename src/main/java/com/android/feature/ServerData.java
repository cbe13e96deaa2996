package com.android.feature;

import android.content.Context;

import com.android.model.Category;
import com.android.model.Country;
import com.android.model.ListCategoriesResponse;
import com.google.gson.Gson;
import com.vpn.vpnlib.Saver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Loads the server list from the backend and reads back the server the user picked. */
public class ServerData {
    /** The categories built from the last answer, reused by later openings of the server list. */
    public static List<Category> listCategories;

    private static String server;

    /** The backend's address the app names; the Saver key "server" overrides it when set. */
    public static void setServer(String address) {
        server = address;
    }

    /** The backend's answer, or null on any failure. Blocks: call it off the UI thread. */
    public static ListCategoriesResponse getData(Context context) {
        String address = Saver.readString(context, "server", "");
        if (address == null || address.isEmpty()) address = server;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, ListCategoriesResponse.class);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The country saved under "current_country", or null while nothing is saved. */
    public static Country getCountry(Context context) {
        String json = Saver.readString(context, "current_country", "");
        if (json == null || json.isEmpty()) return null;
        return new Gson().fromJson(json, Country.class);
    }
}
