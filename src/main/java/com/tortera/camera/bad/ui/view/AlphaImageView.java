/*
 * ImageView that adds a one-call fade-in and can be placed in layout XML through its two-argument
 * constructor.
 */
package com.tortera.camera.bad.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * ImageView that can fade itself in from transparent to opaque.
 */
public class AlphaImageView extends ImageView {

    /**
     * Length of the fade in milliseconds.
     */
    private static final long FADE_DURATION_MS = 300;

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fadeIn(long date) {
        // Alpha runs from fully transparent to fully opaque; startAnimation attaches it to the
        // view, where getAnimation can find it.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION_MS);
        startAnimation(animation);
    }
}
