/*
 * A round text button whose colour, word and pulsing follow a status number. setStatus is the one
 * place all three change, and the constructor calls it so the button starts in the first state.
 * The pause and resume methods act only on the pulse and leave the status as it is.
 */
package com.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.vpn.vpnlib.R;

/**
 * The round connect button. Status 1 disconnected, 2 connecting (pulsing), 3 connected; each
 * shows its own colour and word.
 */
public class ConnectButtonShadowView extends AppCompatTextView {

    /**
     * Both arrays are indexed by status minus one, so status must be 1, 2 or 3, and the two arrays
     * must keep the same order.
     */
    private static final String[] WORDS = {"CONNECT", "CONNECTING", "CONNECTED"};
    private static final int[] COLORS = {R.color.connect_btn_disconnected, R.color.connect_btn_connecting,
            R.color.connect_btn_connected};

    private final GradientDrawable circle = new GradientDrawable();
    /**
     * While status is 2, alpha swings from 1 to 0.55 and back, 700 ms each way, without end.
     */
    private final ValueAnimator pulse = ValueAnimator.ofFloat(1f, 0.55f);
    private int status = 1;

    public ConnectButtonShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(12, ContextCompat.getColor(context, R.color.connect_btn_shadow));
        setBackground(circle);
        pulse.setDuration(700);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(a -> setAlpha((float) a.getAnimatedValue()));
        setStatus(1);
    }

    public void setStatus(int status) {
        this.status = status;
        setText(WORDS[status - 1]);
        circle.setColor(ContextCompat.getColor(getContext(), COLORS[status - 1]));
        if (status == 2) {
            pulse.start();
        } else {
            pulse.cancel();
            // cancel stops the animator wherever it was, so alpha is set back to 1 to avoid
            // leaving the button faded.
            setAlpha(1f);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setPauseAnimation() {
        pulse.pause();
    }

    public void setResumeAnimation() {
        pulse.resume();
    }
}
