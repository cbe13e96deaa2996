package com.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

/**
 * The launcher screen: plays the app's Lottie animation between the frames given to
 * setMinMaxFrame, then opens the introduction if it was never finished, else the main screen.
 */
public abstract class LibSplashScreenActivity extends AppCompatActivity {

    public abstract Class<?> getMainActivity();

    public abstract int getLayoutId();

    public abstract int getRawResAnimation();

    public abstract Class<?> getIntroductionActivity();

    public abstract String getVersionCode();

    private int minFrame = 0;
    private int maxFrame = Integer.MAX_VALUE;

    /** Called before super.onCreate; the frames are clamped to the animation's own length. */
    public void setMinMaxFrame(int min, int max) {
        minFrame = min;
        maxFrame = max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        LottieAnimationView animationView = findViewById(R.id.animationSplash);
        animationView.setAnimation(getRawResAnimation());
        animationView.setMinAndMaxFrame(minFrame, maxFrame);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openNext();
            }
        });
        animationView.playAnimation();
    }

    private void openNext() {
        boolean introductionDone = Saver.readBoolean(this, IntroductionActivity.KEY_INTRODUCTION_DONE, false);
        startActivity(new Intent(this, introductionDone ? getMainActivity() : getIntroductionActivity()));
        finish();
    }
}
