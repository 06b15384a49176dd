package com.prisario.music.activity.browse;

/** Reloads the playlist screen, if it is still shown. */
final class RefreshRunnable implements Runnable {
    private final PlaylistFragment owner;

    RefreshRunnable(PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The runnable may run after the fragment was detached, and is then skipped.
        if (owner.isAdded()) {
            owner.refreshContent();
        }
    }
}
