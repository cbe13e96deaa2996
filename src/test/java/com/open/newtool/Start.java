/*
 * Each screen's activity goes through its full lifecycle before it is drawn to a PNG, and then 10
 * s of virtual main-looper time pass before the next started activity is read.
 */
package com.open.newtool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.airbnb.lottie.LottieTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: Robolectric is its host. Resolves the launcher activity from the manifest,
 * starts it, follows the screen it opens, prints each screen's name and saves its picture under
 * target/. Run by `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Lottie tasks run inline, so animations load before the screen is drawn.
        LottieTask.EXECUTOR = Runnable::run;
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the package declares no launcher activity, and then the loop does not
        // run.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop stops after two screens, or earlier when a screen starts no activity.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            String name = activity.getClass().getSimpleName();
            System.out.println("screen: " + name);
            save(activity.getWindow().getDecorView(), "target/" + name + ".png");
            // Advancing the clock lets delayed posts fire, and one of them may start the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // This pops the recorded start, or gives null when there is none, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View view, String file) throws Exception {
        // A view that has not been laid out has width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, otherwise FileOutputStream throws; PNG is
        // lossless, so the quality value 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
