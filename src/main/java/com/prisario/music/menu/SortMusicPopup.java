/*
 * Base class for the small sort and view popups. It builds a focusable PopupWindow that closes on
 * an outside touch, rebuilds its content from the current Settings on every showAt, and positions
 * it by screen orientation. For songs it offers title, artist, album, folder, date added and year,
 * plus a reverse toggle. A row tap saves the choice, tells the database and the play service, and
 * closes the window. Subclasses override createContentView and onClick, but share the window, skin
 * tint, icon size, indexOf and showAt.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.Skin;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public class SortMusicPopup
  implements View.OnClickListener
{
  /**
   * The order must match the first six view ids in createContentView, because a row's tag indexes
   * into this array.
   */
  private static final String[] sortColumns = { "title", "artist", "album", "folder_path", "date", "year" };
  protected Activity activity;
  /**
   * Read from the application once per popup. Its color filter tints the checked icons.
   */
  protected Skin skin = MyApplication.instance.skin;
  protected PopupWindow popupWindow;

  public SortMusicPopup(Activity paramActivity)
  {
    this.activity = paramActivity;
    this.popupWindow = new PopupWindow(paramActivity);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setBackgroundDrawable(paramActivity.getResources().getDrawable(R.drawable.popup_menu_bg));
    this.popupWindow.setOutsideTouchable(true);
    // The popup is 190dp wide. The landscape position in showAt is computed from this width.
    this.popupWindow.setWidth(DensityUtil.dp2px(this.activity, 190.0F));
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
    this.popupWindow.setHeight(-2);
  }

  /**
   * Linear search that returns the first matching index, or -1 if there is none. For example,
   * "artist" in the song columns gives 1, and a null key gives -1.
   */
  protected static int indexOf(String[] paramArrayOfString, String paramString)
  {
    int i = 0;
    for (String str : paramArrayOfString)
    {
      if (str.equals(paramString))
        return i;
      i++;
    }
    i = -1;
    return i;
  }

  /**
   * 20dp converted to pixels for the current density. This is the width and height of every row
   * icon.
   */
  protected final int getIconSize()
  {
    return DensityUtil.dp2px(this.activity, 20.0F);
  }

  protected View createContentView(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.popup_sort_by_music, null);
    int i = getIconSize();
    // -1 when the saved column is not in the list, so every radio row stays unchecked.
    int j = indexOf(sortColumns, Settings.getInstance().getMusicSortBy());
    // Seven rows: six columns, plus the reverse checkbox at index 6.
    TextView[] arrayOfTextView = new TextView[7];
    int[] arrayOfInt = { R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder, R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse };
    for (int k = 0; k < arrayOfTextView.length; k++)
    {
      arrayOfTextView[k] = ((TextView)localView.findViewById(arrayOfInt[k]));
      Drawable localDrawable;
      if (k < arrayOfTextView.length - 1)
      {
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
      }
      else if (Settings.getInstance().isMusicSortReverse())
      {
        arrayOfTextView[k].setSelected(true);
        localDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
        localDrawable.setColorFilter(this.skin.getColorFilter());
      }
      else
      {
        arrayOfTextView[k].setSelected(false);
        localDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
      }
      // Bounds must be set here because setCompoundDrawables, unlike its intrinsic-bounds variant,
      // draws the drawable at the bounds it already has.
      localDrawable.setBounds(0, 0, i, i);
      arrayOfTextView[k].setCompoundDrawables(null, null, localDrawable, null);
      arrayOfTextView[k].setOnClickListener(this);
      arrayOfTextView[k].setTag(Integer.valueOf(k));
    }
    // In landscape the heading is hidden.
    if (LayoutUtil.isLandscape(this.activity))
      localView.findViewById(R.id.sort_title).setVisibility(View.GONE);
    return localView;
  }

  public final void showAt(View paramView1, View paramView2)
  {
    // The content is rebuilt on every show, so the checked rows always reflect the current
    // Settings.
    View localView = createContentView(this.activity);
    this.popupWindow.setContentView(localView);
    int[] arrayOfInt = new int[2];
    paramView1.getLocationOnScreen(arrayOfInt);
    // Portrait uses gravity 53 (Gravity.TOP | Gravity.RIGHT), 5dp from the right edge at the top.
    // Landscape uses gravity 51 (TOP | LEFT) at the tapped view's screen position, shifted left by
    // the popup width less 10dp. For example, x = 800px, width 380px and 10dp = 20px gives x =
    // 440.
    if (!LayoutUtil.isLandscape(this.activity))
      this.popupWindow.showAtLocation(paramView1, 53, DensityUtil.dp2px(this.activity, 5.0F), 0);
    else
      this.popupWindow.showAtLocation(paramView2, 51, arrayOfInt[0] - this.popupWindow.getWidth() + DensityUtil.dp2px(this.activity, 10.0F), arrayOfInt[1]);
  }

  @Override
  public void onClick(View paramView)
  {
    // Tag 6 sets the reverse flag to the opposite of that row's selected state. Tags 0 to 5 save
    // the matching column.
    int i = (Integer)paramView.getTag();
    // the last entry toggles reverse order
    if (i == 6)
      Settings.getInstance().setMusicSortReverse(!paramView.isSelected());
    else
      Settings.getInstance().setMusicSortBy(sortColumns[i]);
    // The database sort hook runs before listeners are notified and the window closes.
    MusicDatabase.getInstance().onMusicSortChanged();
    MusicPlayService.notifyDataChanged(this.activity);
    this.popupWindow.dismiss();
  }
}
