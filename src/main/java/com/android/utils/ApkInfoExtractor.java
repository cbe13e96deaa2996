/*
 * Wraps PackageManager calls for one context. One method lists the package names of launchable
 * apps; the other two look up a package's label and icon.
 */
package com.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Reads the installed apps that have a launcher entry, with their names and icons. */
public class ApkInfoExtractor {
    private final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    public List<String> GetAllInstalledApkInfo() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<>();
        // A query for ACTION_MAIN with CATEGORY_LAUNCHER returns one entry per launcher activity,
        // so an app with two such activities appears twice. The contains check keeps the first
        // entry and drops repeats, at a cost that grows with the square of the count.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    public String GetAppName(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name itself when the package is not found, so callers
            // still get text. The icon lookup below returns null in that case instead.
            return packageName;
        }
    }

    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
