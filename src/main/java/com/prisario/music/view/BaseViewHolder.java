package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder type of {@link BaseRecyclerAdapter}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Holds the header view and subclass rows alike.
	 */
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
