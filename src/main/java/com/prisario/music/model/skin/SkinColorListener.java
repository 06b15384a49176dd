package com.prisario.music.model.skin;

/** Told when the user has moved a colour bar. */
public interface SkinColorListener {
    /**
     * Called once per gesture, when the finger lifts; read the new value from colorBar.
     */
    void onColorChanged(ColorSeekBar colorBar);
}
