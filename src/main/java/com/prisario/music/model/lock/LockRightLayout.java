/*
 * A frame layout whose touches are fed to a ViewDragHelper driven by DragCallback, so a child view
 * can be dragged. Every ACTION_DOWN and ACTION_CANCEL resets the helper before interception is
 * decided. computeScroll keeps redrawing while a drag settles, then calls the OnUnlockListener
 * when isOpen is set. isOpen is only read in this class. The container child is looked up again
 * after each layout pass.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import samsungnew.music.player.mp3.musicfree.R;

public class LockRightLayout extends FrameLayout
{
    private OnUnlockListener listener;
    /**
     * Initialised as a field so it exists before any constructor body calls initDragHelper.
     */
    private ViewDragHelper.Callback dragCallback = new DragCallback(this);
    boolean isOpen;
    /**
     * Time of the latest ACTION_DOWN handled in onTouchEvent, in wall-clock milliseconds.
     */
    long lastTouchTime;
    ViewDragHelper dragHelper;
    View container;

    public LockRightLayout(Context paramContext)
    {
        super(paramContext);
        initDragHelper();
    }

    public LockRightLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initDragHelper();
    }

    public LockRightLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initDragHelper();
    }

    public LockRightLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initDragHelper();
    }

    private void initDragHelper()
    {
        this.dragHelper = ViewDragHelper.create(this, this.dragCallback);
    }

    public final void setListener(OnUnlockListener paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void computeScroll()
    {
        // Keep animating while the drag settles; notify once it has settled open
        if (this.dragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Once settling has stopped, each later computeScroll call with isOpen still set calls
        // onUnlock again.
        if ((this.isOpen) && (this.listener != null))
        {
            this.listener.onUnlock();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        // On ACTION_DOWN and ACTION_CANCEL, the helper's state is reset before the event
        // is passed to it.
        switch (paramMotionEvent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_CANCEL:
            this.dragHelper.cancel();
            break;
        default:
            break;
        }
        return this.dragHelper.shouldInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // Null if no descendant carries the container id.
        this.container = findViewById(R.id.container);
    }

    /**
     * Returns true for every event, so this view keeps receiving the rest of any gesture that
     * reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
            this.lastTouchTime = System.currentTimeMillis();
        this.dragHelper.processTouchEvent(paramMotionEvent);
        return true;
    }
}
