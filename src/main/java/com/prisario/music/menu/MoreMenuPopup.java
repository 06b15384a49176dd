/*
 * Builds the overflow menu for one music set and routes each tapped item to its action: shuffle
 * play, equalizer, settings, exit, batch edit, sorting or adding songs. createContentView wires
 * every row to onClick. The activity, popupWindow, anchorView and createArrowIcon it uses come
 * from MorePopupMenu. The set's id decides whether the sort row or the add-songs row is shown.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.dialog.AlertUtil;
import com.prisario.dialog.ExitConfirmListener;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.LayoutUtil;

import samsungnew.music.player.mp3.musicfree.R;

public final class MoreMenuPopup extends MorePopupMenu
  implements View.OnClickListener
{
  /**
   * The set the menu was opened for. It must be non-null, because createContentView reads its id.
   */
  private MusicSet playSet;

  public MoreMenuPopup(Activity paramActivity, MusicSet paramMusicSet)
  {
    super(paramActivity, 0);
    this.playSet = paramMusicSet;
  }

  @Override
  protected final View createContentView(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.popup_music_more, null);
    localView.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
    localView.findViewById(R.id.more_equalizer).setOnClickListener(this);
    localView.findViewById(R.id.more_setting).setOnClickListener(this);
    localView.findViewById(R.id.more_exit).setOnClickListener(this);
    localView.findViewById(R.id.more_betch_edit).setOnClickListener(this);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.more_sort_by);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.more_add_songs);
    // user lists can get songs added, other sets can be sorted
    if (this.playSet.getId() > 0)
    {
      localTextView2.setOnClickListener(this);
      localTextView1.setVisibility(View.GONE);
    }
    else
    {
      localTextView2.setVisibility(View.GONE);
      localTextView1.setCompoundDrawables(null, null, createArrowIcon(), null);
      localTextView1.setOnClickListener(this);
    }
    return localView;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.more_sort_by:
      // In portrait this menu closes before the sort popup appears. In landscape it stays open,
      // and the sort popup is placed beside the tapped row using anchorView's window.
      if (!LayoutUtil.isLandscape(this.activity))
        this.popupWindow.dismiss();
      new SortMusicPopup(this.activity).showAt(paramView, this.anchorView);
      break;
    case R.id.more_equalizer:
      this.popupWindow.dismiss();
      this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
      break;
    case R.id.more_setting:
      this.popupWindow.dismiss();
      this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
      break;
    case R.id.more_exit:
      this.popupWindow.dismiss();
      // Exit goes through a confirmation dialog rather than closing at once.
      AlertUtil.showExitDialog(this.activity, new ExitConfirmListener(this.activity));
      break;
    case R.id.more_shuffle_all:
      this.popupWindow.dismiss();
      // If a different set is current, playback switches to this one with no chosen starting song.
      // If it is already the current set, the service is asked for a random next song instead. A
      // null set does nothing.
      if (this.playSet != null)
      {
        if (!this.playSet.equals(MyApplication.instance.getCurrentMusicSet()))
        {
          MusicPlayService.playMusic(this.activity, this.playSet, null);
          break;
        }
        MusicPlayService.doAction(this.activity, "music_action_next_with_random");
      }
      break;
    case R.id.more_betch_edit:
      {
        this.popupWindow.dismiss();
        Intent localIntent = new Intent(this.activity, ActivityEdit.class);
        // The set travels as an intent extra under "set", the same key the confirm dialog uses in
        // its Bundle.
        localIntent.putExtra("set", this.playSet);
        this.activity.startActivity(localIntent);
        break;
      }
    case R.id.more_add_songs:
      // This row is only reachable for sets with a positive id. The host activity must be a
      // MainActivity, or the cast throws.
      this.popupWindow.dismiss();
      ((MainActivity)this.activity).showFragment(AddToListFragment.newInstance(this.playSet));
      break;
    default:
      break;
    }
  }
}
