/*
 * Shows a guide screen whose two items slide in opposite directions in an endless loop while the
 * screen is shown, and returns when its button is clicked. onCreateView inflates the layout, keeps
 * both items in fields and, in landscape, makes them equal squares. onShow starts one repeating
 * translate animation on each item, and onHide stops them. onShow and onHide use the item fields
 * directly, so the view must be created before either runs.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView and used by onShow and onHide, so these stay null until the view has
	 * been created.
	 */
	private View item2;
	private View item1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gide, null);

		rootView.setOnTouchListener(new ColorThemeTouchListener(this));

		item1 = rootView.findViewById(R.id.gide_item_1);
		item2 = rootView.findViewById(R.id.gide_item_2);

		if (LayoutUtil.isLandscape(activity)) {
			// In landscape each item becomes a square one fifth of the screen width, with 4 dp of
			// margin on every side; for example, a 1920 px screen gives 384 x 384 px.
			int width = LayoutUtil.getScreenWidth(activity) / 5;
			int padding = DensityUtil.dp2px(activity, 4.0f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.bottomMargin = padding;
			params.leftMargin = padding;
			params.topMargin = padding;
			params.rightMargin = padding;
			item1.setLayoutParams(params);

			// The second item gets its own params object, so a later change to one view's params
			// cannot resize the other.
			params = new LinearLayout.LayoutParams(width, width);
			params.bottomMargin = padding;
			params.leftMargin = padding;
			params.topMargin = padding;
			params.rightMargin = padding;
			item2.setLayoutParams(params);
		}

		View button = rootView.findViewById(R.id.gide_button);
		button.setOnClickListener(this);

		return rootView;
	}

	@Override
	public final void onShow() {
		super.onShow();

		// Clearing first drops any animation left from an earlier show, so both loops start again
		// together.
		item1.clearAnimation();
		item2.clearAnimation();

		// The two items slide in opposite directions: horizontally in landscape, vertically otherwise
		if (LayoutUtil.isLandscape(activity)) {
			// Distances are in units of the item's own size: a toX of -1 moves it one full width
			// to the left. Each cycle waits a 2000 ms offset and then moves for 1500 ms.
			TranslateAnimation animationLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
			animationLeft.setInterpolator(new AccelerateDecelerateInterpolator());
			animationLeft.setRepeatCount(Animation.INFINITE);
			animationLeft.setDuration(1500);
			animationLeft.setStartOffset(2000);

			TranslateAnimation animationRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
			animationRight.setInterpolator(new AccelerateDecelerateInterpolator());
			animationRight.setDuration(1500);
			animationRight.setRepeatCount(Animation.INFINITE);
			animationRight.setStartOffset(2000);
			// item1 takes the rightward motion and item2 the leftward one. In portrait, item1
			// moves down by its own height and item2 moves up.
			item1.startAnimation(animationRight);
			item2.startAnimation(animationLeft);
		} else {
			TranslateAnimation animationUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
			animationUp.setInterpolator(new AccelerateDecelerateInterpolator());
			animationUp.setRepeatCount(Animation.INFINITE);
			animationUp.setDuration(1500);
			animationUp.setStartOffset(2000);

			TranslateAnimation animationDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
			animationDown.setInterpolator(new AccelerateDecelerateInterpolator());
			animationDown.setDuration(1500);
			animationDown.setRepeatCount(Animation.INFINITE);
			animationDown.setStartOffset(2000);
			item1.startAnimation(animationDown);
			item2.startAnimation(animationUp);
		}
	}

	@Override
	public final void onHide() {
		// Both loops are stopped before the base class handles the hide.
		item1.clearAnimation();
		item2.clearAnimation();
		super.onHide();
	}

	@Override
	public void onClick(View v) {
		// Only the guide button is registered with this listener, so any click here leaves the
		// guide.
		goBack();
	}

}
