package com.dratatec.renzi.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition: the leaving page fades out and shrinks to 75% while it moves back, the entering
 * page slides in over it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            // Far off to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving to the left: the default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // The page moving to the right: fade out, counter the slide and scale down.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Far off to the right.
            view.setAlpha(0);
        }
    }
}
