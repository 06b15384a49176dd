/*
 * Lets the user order artists by name or by song count, with a reverse toggle. It reuses
 * SortMusicPopup's window, positioning and indexOf. A tap saves the choice in Settings, calls the
 * database's artist sort hook, has the play service notify listeners, and closes the popup.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public final class SortArtistPopup extends SortMusicPopup
{
  /**
   * Two sort keys, matching the first two view ids in order. The second is an SQL count expression
   * rather than a column name.
   */
  private static final String[] sortColumns = { "artist", "count(musictbl._id)" };

  public SortArtistPopup(Activity paramActivity)
  {
    super(paramActivity);
  }

  @Override
  protected final View createContentView(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.popup_sort_by_artist, null);
    int i = getIconSize();
    // "artist" gives 0. Any value that matches neither key gives -1, so no radio row is checked.
    int j = indexOf(sortColumns, Settings.getInstance().getArtistSortBy());
    int[] arrayOfInt = { R.id.sort_artist_title, R.id.sort_artist_music_count, R.id.sort_reverse };
    // Sized from the id list, so there are three rows, with index 2 as the reverse checkbox.
    TextView[] arrayOfTextView = new TextView[arrayOfInt.length];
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
      else if (Settings.getInstance().isArtistSortReverse())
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
      localDrawable.setBounds(0, 0, i, i);
      arrayOfTextView[k].setCompoundDrawables(null, null, localDrawable, null);
      arrayOfTextView[k].setOnClickListener(this);
      // onClick reads this index back: 0 and 1 select a key, and 2 is the reverse row.
      arrayOfTextView[k].setTag(Integer.valueOf(k));
    }
    if (LayoutUtil.isLandscape(this.activity))
      localView.findViewById(R.id.sort_title).setVisibility(View.GONE);
    return localView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Tag 2 equals sortColumns.length. It sets the reverse flag to the opposite of the row's
    // selected state, while tags 0 and 1 save the matching key.
    int i = (Integer)paramView.getTag();
    // the entry after the columns toggles reverse order
    if (i == sortColumns.length)
      Settings.getInstance().setArtistSortReverse(!paramView.isSelected());
    else
      Settings.getInstance().setArtistSortBy(sortColumns[i]);
    // The database hook runs after Settings are written and before listeners are notified.
    MusicDatabase.getInstance().onArtistSortChanged();
    MusicPlayService.notifyDataChanged(this.activity);
    this.popupWindow.dismiss();
  }
}
