package com.android.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/** A tab of the server list: its name, its countries and its icon. */
public class Category {
    private final String name;
    private final List<Country> listCountry;
    private final Drawable icon;

    public Category(String name, List<Country> listCountry, Drawable icon) {
        this.name = name;
        this.listCountry = listCountry;
        this.icon = icon;
    }

    public String getName() { return name; }

    public List<Country> getListCountry() { return listCountry; }
}
