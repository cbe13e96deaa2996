package com.android.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A server the user can pick; saved as JSON under "current_country" once picked. */
public class Country implements Cloneable {
    private static final int PORT = 1194;

    private List<String> ip;
    private String countryShort;
    private String countryLong;
    private String count;
    private String proto;
    private String lastestConnect;
    private String level;
    private boolean test;
    private int coin;
    private List<String> configDatas;
    private float percent;
    private String testProfile;
    private String type;
    // Not saved: Gson skips transient fields.
    private transient Drawable iconResource;

    public Country(List<String> ip, String countryShort, String countryLong, String count, String proto,
                   String lastestConnect, String level, boolean test, int coin, List<String> configDatas,
                   float percent, String testProfile, String type) {
        this.ip = ip;
        this.countryShort = countryShort;
        this.countryLong = countryLong;
        this.count = count;
        this.proto = proto;
        this.lastestConnect = lastestConnect;
        this.level = level;
        this.test = test;
        this.coin = coin;
        this.configDatas = configDatas;
        this.percent = percent;
        this.testProfile = testProfile;
        this.type = type;
    }

    /**
     * One OpenVPN client config per address, or a test server's own profile, replacing the configs
     * built before (MainActivity builds them again for the country it reads back).
     */
    public void createConfigData(Context context) {
        List<String> configs = new ArrayList<>();
        if (test) configs.add(testProfile);
        else for (String address : ip) {
            configs.add("client\n"
                    + "dev tun\n"
                    + "proto " + proto + "\n"
                    + "remote " + address + " " + PORT + " " + proto + "\n"
                    + "resolv-retry infinite\n"
                    + "nobind\n"
                    + "persist-key\n"
                    + "persist-tun\n"
                    + "verb 3\n");
        }
        configDatas = configs;
    }

    public void addConfigData(String config) {
        configDatas.add(config);
    }

    public void clearDrawable() {
        iconResource = null;
    }

    /** The lists are copied, so config changes on the clone leave this country as it is. */
    @Override
    public Country clone() throws CloneNotSupportedException {
        Country copy = (Country) super.clone();
        copy.ip = new ArrayList<>(ip);
        copy.configDatas = new ArrayList<>(configDatas);
        return copy;
    }

    public Drawable getIconResource() { return iconResource; }
    public void setIconResource(Drawable iconResource) { this.iconResource = iconResource; }
    public boolean isTest() { return test; }
    public String getTestProfile() { return testProfile; }
    public List<String> getConfigDatas() { return configDatas; }
    public String getType() { return type; }
    public String getCountryLong() { return countryLong; }
    public String getCountryShort() { return countryShort; }
    public List<String> getIp() { return ip; }

    // The server list carries no credentials; servers of a type other than "1" get empty ones.
    public String getUsername() { return ""; }
    public String getPassword() { return ""; }
}
