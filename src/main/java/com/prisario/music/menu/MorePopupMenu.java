/*
 * Builds and shows an overflow popup with equalizer, settings and exit rows, plus sort-by and
 * view-as rows depending on the integer type passed in. show() inflates new content on each call,
 * records the anchor view and places the popup at the top right of the screen. onClick then
 * dismisses the popup and starts an activity or the exit dialog, or opens a sort or view-as
 * sub-popup anchored at that same recorded anchor. The type checked in createContentView must
 * agree with the cases in onClick, so a row only appears when a click on it has an action.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.AlertUtil;
import com.prisario.dialog.ExitConfirmListener;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class MorePopupMenu implements View.OnClickListener {
	protected Activity activity;
	protected PopupWindow popupWindow;
	protected int type;
	protected View anchorView;

	public MorePopupMenu(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
		popupWindow = new PopupWindow(activity);
		// Focusable together with outside-touchable lets a tap elsewhere close the popup; the
		// background drawable is set before it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.popup_menu_bg));
		popupWindow.setOutsideTouchable(true);
		// Fixed width of 170dp converted to pixels, while the height wraps the inflated rows.
		popupWindow.setWidth(DensityUtil.dp2px(activity, 170f));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	protected final Drawable createArrowIcon() {
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.ic_popup_arrow);
		// The bounds are required because setCompoundDrawables draws with the drawable's own
		// bounds. Example: at density 2, size is 28px, giving a 14 by 28 arrow, half as wide as it
		// is tall.
		int size = DensityUtil.dp2px(activity, 14f);
		drawable.setBounds(0, 0, size / 2, size);
		return drawable;
	}

	protected View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_album_more, null);
		view.findViewById(R.id.more_equalizer).setOnClickListener(this);
		view.findViewById(R.id.more_setting).setOnClickListener(this);
		view.findViewById(R.id.more_exit).setOnClickListener(this);
		TextView menuSortBy = (TextView) view.findViewById(R.id.more_sort_by);
		// Sort-by is only offered for types -5 and -4, the two types that onClick maps to
		// SortAlbumPopup and SortArtistPopup.
		if (type != -5 && type != -4) {
			menuSortBy.setVisibility(View.GONE);
		} else {
			menuSortBy
					.setCompoundDrawables(null, null, createArrowIcon(), null);
			menuSortBy.setOnClickListener(this);
		}
		TextView menuViewAs = (TextView) view.findViewById(R.id.more_view_as);
		// View-as is hidden only for type -6; every other type passes its type on to ViewAsPopup.
		if (type == -6) {
			menuViewAs.setVisibility(View.GONE);
		} else {
			menuViewAs.setCompoundDrawables(null, null, createArrowIcon(), null);
			menuViewAs.setOnClickListener(this);
		}
		return view;
	}

	public final void show(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		View body = createContentView(activity);
		popupWindow.setContentView(body);
		// Saved so the sub-popups opened from onClick can align with the button that opened this
		// menu.
		anchorView = view;
		// On small screens the y offset is the anchor's top, so the popup covers the anchor; on
		// large screens it is pushed down by the anchor height to open just below it. The x offset
		// is 5dp in from the right edge because of the RIGHT gravity.
		if (!LayoutUtil.isLargeScreen(activity)) {
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
					DensityUtil.dp2px(activity, 5f), location[1]);
		} else {
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
					DensityUtil.dp2px(activity, 5f), location[1] + view.getHeight());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_exit:
			popupWindow.dismiss();
			AlertUtil.showExitDialog(activity, new ExitConfirmListener(activity));
			break;
		case R.id.more_setting:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.more_equalizer:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.more_sort_by:
			// On large screens this popup stays open while the sort sub-popup shows beside it; on
			// small screens it is closed first.
			if (!LayoutUtil.isLargeScreen(activity)) {
				popupWindow.dismiss();
			}
			if (type == -5) {
				// The sub-popup receives both the clicked row and the original anchor.
				new SortAlbumPopup(activity).showAt(view, anchorView);
			} else if (type == -4) {
				new SortArtistPopup(activity).showAt(view, anchorView);
			}
			break;
		case R.id.more_view_as:
			if (!LayoutUtil.isLargeScreen(activity)) {
				popupWindow.dismiss();
			}
			// Same large-screen rule as sort-by; the type decides which view options ViewAsPopup
			// shows.
			new ViewAsPopup(activity, type).showAt(view, anchorView);
			break;
		}
	}
}
