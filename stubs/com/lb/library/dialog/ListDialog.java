// Replacement of the maker's library com.lb.library (not served), written from its callers.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A list dialog built from plain views; one dialog shown per params object. */
public final class ListDialog {
    private static final Map<ListDialogParams, Dialog> SHOWN = new HashMap<ListDialogParams, Dialog>();

    private ListDialog() {}

    public static Dialog show(Activity activity, final ListDialogParams params) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(0, pad, 0, pad / 2);
        if (params.title != null) {
            TextView title = CommonDialog.text(activity, params.title, params.titleTextSize, params.titleColor);
            title.setPadding(pad, 0, pad, pad / 2);
            root.addView(title);
        }
        ListView list = new ListView(activity);
        list.setDivider(new ColorDrawable(0x1F000000));
        list.setDividerHeight(params.dividerHeight);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1,
                params.items == null ? new ArrayList<Object>() : new ArrayList<Object>(params.items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (params.itemTextSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
                view.setPadding(params.itemPadding, params.itemPadding, params.itemPadding, params.itemPadding);
                view.setMinHeight(0);
                view.setTextColor(position == params.selectedIndex ? params.selectedItemColor : params.itemTextColor);
                return view;
            }
        });
        list.setOnItemClickListener(params.onItemClickListener);
        root.addView(list);
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                SHOWN.remove(params);
            }
        });
        SHOWN.put(params, dialog);
        CommonDialog.show(dialog, root, params.background, params.cancelable, params.canceledOnTouchOutside,
                params.dimAmount, params.width, params.height);
        return dialog;
    }

    /** Dismisses the dialog shown for {@code params}, if any. */
    public static void dismiss(Activity activity, ListDialogParams params) {
        Dialog dialog = SHOWN.remove(params);
        if (dialog != null && !activity.isFinishing()) dialog.dismiss();
    }
}
