/*
 * Creates a Visualizer on the given audio session and asks it for FFT captures only, at half the
 * maximum capture rate. Each capture is passed to the attached VisualizerView. setEnabled starts
 * or stops capturing and clears the view on stop, and release frees the Visualizer.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Captures the spectrum of an audio session (android.media.audiofx.Visualizer) for a
 * {@link VisualizerView}. Does nothing when the device refuses the capture.
 */
public class EqualizerController implements Visualizer.OnDataCaptureListener {
    private Visualizer visualizer;
    private VisualizerView view;

    public EqualizerController(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            int[] range = Visualizer.getCaptureSizeRange();
            // Clamps 256 into the device's capture size range. A range of [128, 1024] gives 256,
            // and [512, 1024] gives 512.
            visualizer.setCaptureSize(Math.max(range[0], Math.min(range[1], 256)));
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } catch (RuntimeException e) {
            // With a null visualizer, setEnabled and release skip it, so the controller still
            // works without any capture.
            visualizer = null;
        }
    }

    void setView(VisualizerView view) {
        this.view = view;
    }

    /** Starts (true) or stops capturing. */
    public void setEnabled(boolean enabled) {
        try {
            if (visualizer != null) visualizer.setEnabled(enabled);
        } catch (RuntimeException ignored) {
        }
        if (!enabled && view != null) view.clear();
    }

    public void release() {
        if (visualizer != null) visualizer.release();
        visualizer = null;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (view != null) view.updateFft(fft);
    }
}
