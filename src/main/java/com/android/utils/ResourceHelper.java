package com.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceHelper {
    /** The app's drawable of that name, or the fallback when there is none. */
    public static Drawable getDrawable(Context context, String name, Drawable fallback) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) return fallback;
        return ContextCompat.getDrawable(context, id);
    }
}
