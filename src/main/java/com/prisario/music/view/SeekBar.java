package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * The play screen's seek bar. A drag is reported once, when the finger lifts; while the user
 * drags, progress set from the player is ignored so the thumb stays under the finger.
 */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
	private ProgressListener listener;
	/**
	 * True from touch start to touch stop; setProgress calls are dropped while it is set.
	 */
	private boolean tracking;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar listens to itself so that drag steps can be held back until release.
		setOnSeekBarChangeListener(this);
	}

	public void setOnProgressChangeListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (!tracking) {
			super.setProgress(progress);
		}
	}

	public void setThumbColor(int color) {
		setThumbTintList(ColorStateList.valueOf(color));
	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
		// Drag steps are not passed on; onStopTrackingTouch reports the final value once.
		if (!fromUser && listener != null) {
			listener.onProgressChanged(progress, false);
		}
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
		// Cleared before the report, so a setProgress made by the listener takes effect at once.
		tracking = false;
		if (listener != null) {
			listener.onProgressChanged(getProgress(), true);
		}
	}
}
