package com.prisario.music.model.lock;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import samsungnew.music.player.mp3.musicfree.R;

/**
 * Lets the layout's container be dragged sideways (0 to the layout width). On release it settles
 * open when dragged past half the width or flung right, otherwise back to 0, and marks isOpen.
 */
final class DragCallback extends ViewDragHelper.Callback
{
    private final LockRightLayout layout;

    DragCallback(LockRightLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId)
    {
        // Only the container moves; other children stay put.
        return child.getId() == R.id.container;
    }

    @Override
    public int getViewHorizontalDragRange(View child)
    {
        // A range above 0 lets the helper capture horizontal drags at all.
        return this.layout.getWidth();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx)
    {
        // Never left of its start or further right than the layout width.
        return Math.max(0, Math.min(left, this.layout.getWidth()));
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel)
    {
        int width = this.layout.getWidth();
        // The helper reports velocities below its minimum as 0, so any positive one is a fling
        this.layout.isOpen = releasedChild.getLeft() > width / 2 || xvel > 0;
        this.layout.dragHelper.settleCapturedViewAt(this.layout.isOpen ? width : 0, releasedChild.getTop());
        // The settle animation moves on in later frames.
        ViewCompat.postInvalidateOnAnimation(this.layout);
    }
}
