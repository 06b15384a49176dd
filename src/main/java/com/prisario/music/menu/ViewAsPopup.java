/*
 * Lets the user switch a screen between list and grid display. The mode passed in picks which
 * saved view-as value in Settings is read and written. The chosen row index, 0 for list or 1 for
 * grid, is the value stored. After saving, an open AlbumFragment switches at once. The window,
 * positioning and icon size come from SortMusicPopup.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.browse.AlbumFragment;
import com.prisario.music.util.Settings;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public final class ViewAsPopup extends SortMusicPopup
{
  /**
   * Passed unchanged to Settings.getViewAs and setViewAs.
   */
  private int mode;

  public ViewAsPopup(Activity paramActivity, int paramInt)
  {
    super(paramActivity);
    this.mode = paramInt;
  }

  @Override
  protected final View createContentView(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.popup_view_as, null);
    int i = getIconSize();
    // Compared with each row index, so a stored value other than 0 or 1 leaves both rows
    // unchecked.
    int j = Settings.getInstance().getViewAs(this.mode);
    int[] arrayOfInt = { R.id.view_as_list, R.id.view_as_grid };
    TextView[] arrayOfTextView = new TextView[arrayOfInt.length];
    // Both rows are radio choices. Unlike the sort popups, there is no reverse row.
    for (int k = 0; k < arrayOfTextView.length; k++)
    {
      arrayOfTextView[k] = ((TextView)localView.findViewById(arrayOfInt[k]));
      Drawable localDrawable;
      if (j == k)
      {
        arrayOfTextView[k].setSelected(true);
        localDrawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
        localDrawable.setColorFilter(this.skin.getColorFilter());
      }
      else
      {
        localDrawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
        arrayOfTextView[k].setSelected(false);
      }
      localDrawable.setBounds(0, 0, i, i);
      arrayOfTextView[k].setCompoundDrawables(null, null, localDrawable, null);
      arrayOfTextView[k].setOnClickListener(this);
      arrayOfTextView[k].setTag(Integer.valueOf(k));
    }
    if (LayoutUtil.isLandscape(this.activity))
      localView.findViewById(R.id.view_as_title).setVisibility(View.GONE);
    return localView;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = (Integer)paramView.getTag();
    // The tag is saved directly as the view-as value.
    Settings.getInstance().setViewAs(this.mode, i);
    // Looks up the fragment by its simple class name in the host's support fragment manager,
    // whatever the mode is. The host must be a BaseActivity. If no AlbumFragment is added, only
    // the setting changes.
    AlbumFragment localAlbumFragment = (AlbumFragment)((BaseActivity)this.activity).getSupportFragmentManager().findFragmentByTag(AlbumFragment.class.getSimpleName());
    if (localAlbumFragment != null)
      localAlbumFragment.setLayoutMode(i);
    this.popupWindow.dismiss();
  }
}
