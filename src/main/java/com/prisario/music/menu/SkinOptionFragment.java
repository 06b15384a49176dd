/*
 * Dialog offering to select or delete one skin. newInstance copies the skin's type and path into
 * the arguments. onCreateView rebuilds skinItem from them and hides delete for type 0. A click
 * dismisses the dialog, then applies or deletes the skin through SkinManager and asks the
 * application to refresh the skin.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import samsungnew.music.player.mp3.musicfree.R;

public final class SkinOptionFragment extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Starts as an empty SkinItem, and keeps its defaults if no arguments were set.
   */
  private SkinItem skinItem = new SkinItem();

  public static SkinOptionFragment newInstance(SkinItem skinItem) {
    SkinOptionFragment dialog = new SkinOptionFragment();
    Bundle bundle = new Bundle();
    // The keys "type" and "url" must match those read in onCreateView.
    bundle.putInt("type", skinItem.type);
    bundle.putString("url", skinItem.path);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  protected boolean showsTitle() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (getArguments() != null) {
      // A missing type falls back to 10, which keeps the delete option visible.
      skinItem.type = getArguments().getInt("type", 10);
      skinItem.path = getArguments().getString("url");
    }

    View layout = inflater.inflate(R.layout.dialog_skin_option, null);
    layout.findViewById(R.id.skin_select).setOnClickListener(this);
    // Type 0 skins cannot be deleted, so the delete row and its divider are both hidden and no
    // listener is set.
    if (skinItem.type == 0) {
      layout.findViewById(R.id.skin_delete).setVisibility(ViewGroup.GONE);
      layout.findViewById(R.id.skin_divider).setVisibility(ViewGroup.GONE);
    } else {
      layout.findViewById(R.id.skin_delete).setOnClickListener(this);
    }
    applyStyle(ViewGroup.LayoutParams.WRAP_CONTENT);
    return layout;
  }

  @Override
  public void onClick(View view) {
    dismiss();
    if (view.getId() == R.id.skin_select) {
      SkinManager.selectSkinItem(activity, skinItem);
      // The skin type is set to 1 after the item is recorded, and only then is the app-wide
      // refresh triggered.
      SkinManager.setSkinType(activity, 1);
      MyApplication.instance.refreshSkin();
      return;
    } else if (view.getId() == R.id.skin_delete) {
      // The same refresh follows deletion, so the UI updates after the skin is removed.
      SkinManager.deleteSkin(activity, skinItem);
      MyApplication.instance.refreshSkin();
      return;
    }
  }
}
