package com.prisario.music.menu;

import android.view.View;
import android.widget.TextView;

/** Views of one row of the queue dialog, kept in the row's tag. */
final class QueueViewHolder {
	TextView titleView;
	TextView artistView;
	View removeView;

	/**
	 * The adapter is not kept; whoever builds the row fills the fields.
	 */
	QueueViewHolder(CurrentQueueAdapter adapter) {
	}
}
