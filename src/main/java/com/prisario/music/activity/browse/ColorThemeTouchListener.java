package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.activity.base.BaseFragment;

/** Set on a page's root view: takes every touch so none falls through to the views beneath it. */
final class ColorThemeTouchListener implements View.OnTouchListener {
    final BaseFragment owner;

    ColorThemeTouchListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event, so the views beneath never receive the touch. The
        // owner is not used here.
        return true;
    }
}
