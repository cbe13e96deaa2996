package com.android.model;

import android.graphics.drawable.Drawable;

/** One installed app on the screen of apps that bypass the VPN: selected apps go through it. */
public class AppModel {
    private final String packageName;
    private final String labelName;
    private final Drawable icon;
    private boolean selected;

    public AppModel(String packageName, String labelName, Drawable icon) {
        this.packageName = packageName;
        this.labelName = labelName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabelName() {
        return labelName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
