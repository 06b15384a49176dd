package com.prisario.music.model.lock;

/**
 * Told by LockRightLayout once its container has been dragged open and has settled.
 */
public interface OnUnlockListener
{
    /**
     * Called after the container comes to rest fully open, not while dragging.
     */
    void onUnlock();
}
