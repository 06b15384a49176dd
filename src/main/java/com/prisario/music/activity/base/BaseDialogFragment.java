package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

/** Base of the app's dialogs: host activity, skin highlight colour, title flag and window width. */
public abstract class BaseDialogFragment extends DialogFragment {
	/** Public: adapters read them through their owner dialog. */
	public Activity activity;
	public ColorTheme colorTheme;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
		// The colour is copied when the dialog attaches, so a later MyApplication.refreshSkin does
		// not recolour a dialog that is already attached.
		colorTheme = new ColorTheme(MyApplication.instance.skin.themeColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is built, which is why it is called here in
		// onCreate. Passing getTheme() keeps the theme the dialog already has.
		if (!showsTitle()) {
			setStyle(STYLE_NO_TITLE, getTheme());
		}
	}

	protected boolean showsTitle() {
		return false;
	}

	/** Sets the width of the dialog window (-2 = WRAP_CONTENT, -1 = MATCH_PARENT, else pixels). */
	public void applyStyle(int size) {
		// Does nothing while the dialog or its window does not exist yet.
		Dialog dialog = getDialog();
		Window window = dialog == null ? null : dialog.getWindow();
		if (window != null) {
			window.setLayout(size, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
