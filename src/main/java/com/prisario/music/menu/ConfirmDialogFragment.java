/*
 * Shows a two-button confirmation dialog and, when OK is pressed, carries out one action: deleting
 * a song, a group of songs or a set, stopping a scan, clearing the play queue, clearing a list, or
 * deleting a playlist. The static factories store a mode and a target object in the arguments
 * Bundle. onCreateView reads these back to choose the title, message and button text, and onClick
 * reads them again to act. Both callbacks throw IllegalArgumentException for a mode outside 1 to
 * 5. Set and multi-song deletions run on their own threads behind a progress dialog, which
 * onDestroy takes down.
 */
package com.prisario.music.menu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

public final class ConfirmDialogFragment extends BaseDialogFragment
  implements View.OnClickListener
{
  /**
   * Package-private and created with this fragment when the instance is constructed, so it exists
   * before onCreateView or onClick runs.
   */
  Handler handler = new ConfirmHandler(this);
  // 1 delete, 2 stop scan, 3 clear queue, 4 clear list, 5 delete playlist
  private int mode;
  private String message;
  private String okText;
  private String title;

  /**
   * Stores only the mode. Any mode that reads a "set" argument finds none: in onClick, mode 4 then
   * returns early and mode 5 does nothing.
   */
  public static ConfirmDialogFragment createForMode(int paramInt)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", paramInt);
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  /**
   * Mode 1 with a single song under "music". onClick checks this key first, so it takes priority
   * over "set" and "musics".
   */
  public static ConfirmDialogFragment createForMusic(Music paramMusic)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", 1);
    localBundle.putSerializable("music", paramMusic);
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  /**
   * Mode 1 with a list under "musics", which onClick hands to a DeleteMusicsThread.
   */
  public static ConfirmDialogFragment createForMusics(ArrayList paramArrayList)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", 1);
    localBundle.putSerializable("musics", paramArrayList);
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  /**
   * Mode 5 removes the playlist row and its song links through the database. It does not delete
   * any files.
   */
  public static ConfirmDialogFragment createForPlaylist(MusicSet paramMusicSet)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", 5);
    localBundle.putSerializable("set", paramMusicSet);
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  /**
   * Unlike createForPlaylist, this uses mode 1. The set therefore goes to a DeleteSetThread under
   * a progress dialog, and the message is the album delete tip.
   */
  public static ConfirmDialogFragment createForPlaylistDelete(MusicSet paramMusicSet)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", 1);
    localBundle.putSerializable("set", paramMusicSet);
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  @Override
  public final void onDestroy()
  {
    // Takes down any progress dialog shown for a threaded deletion, so it does not stay on screen
    // after the fragment is gone.
    ProgressDialog.dismiss(this.activity);
    super.onDestroy();
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The mode is read from the arguments each time the view is built, and fragment arguments are
    // kept when the fragment is recreated.
    this.mode = getArguments().getInt("mode");
    if (this.mode == 3)
    {
      this.message = getString(R.string.clear_message);
      this.title = getString(R.string.clear);
      this.okText = getString(R.string.clear);
    }
    else if (this.mode == 1)
    {
      this.title = getString(R.string.equize_edit_delete);
      this.okText = getString(R.string.equize_edit_delete);
      Music localMusic = (Music)getArguments().getSerializable("music");
      MusicSet localMusicSet2 = (MusicSet)getArguments().getSerializable("set");
      // Uses the same priority as onClick: a single song first, then a set, then the generic
      // message for several songs.
      if (localMusic != null)
        this.message = getString(R.string.dlg_delete_file_tip, new Object[]{});
      else if (localMusicSet2 != null)
        this.message = getString(R.string.dlg_delete_album_tip, new Object[]{});
      else
        this.message = getString(R.string.delete_musics);
    }
    else if (this.mode == 2)
    {
      this.title = getString(R.string.slidingmenu_exit);
      this.okText = getString(R.string.slidingmenu_exit);
      this.message = getString(R.string.scan_interrupt);
    }
    else if (this.mode == 4)
    {
      this.title = getString(R.string.clear);
      this.okText = getString(R.string.clear);
      this.message = getString(R.string.clear_message);
    }
    else
    {
      // A mode other than 1 to 5 fails here, while the view is being built, before either button
      // can be tapped.
      if (this.mode != 5)
        throw new IllegalArgumentException("Illegal mode : " + this.mode);
      MusicSet localMusicSet1 = (MusicSet)getArguments().getSerializable("set");
      this.title = getString(R.string.equize_edit_delete);
      this.okText = getString(R.string.equize_edit_delete);
      this.message = getString(R.string.list_delete_msg, new Object[]{});
    }
    // OK and cancel both route to onClick. Only the OK button's text depends on the mode.
    View localView = paramLayoutInflater.inflate(R.layout.dialog_confirm, null);
    ((TextView)localView.findViewById(R.id.dialog_message)).setText(this.message);
    ((TextView)localView.findViewById(R.id.dialog_title)).setText(this.title);
    TextView localTextView = (TextView)localView.findViewById(R.id.dialog_button_ok);
    View localView2 = localView.findViewById(R.id.dialog_button_cancel);
    localTextView.setText(this.okText);
    localTextView.setOnClickListener(this);
    localView2.setOnClickListener(this);
    return localView;
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public final void onClick(View paramView)
  {
    // The dialog is dismissed for either button. Cancel does nothing more, while OK goes on to act
    // on the mode using the arguments, which stay readable after dismissal.
    dismiss();
    if (paramView.getId() == R.id.dialog_button_ok)
    {
      if (this.mode == 3)
      {
        MusicPlayService.doAction(this.activity, "music_action_clear");
        // Clearing the queue also closes the enclosing dialog, but only when this one was shown as
        // a child of a BaseDialogFragment.
        Fragment localFragment = getParentFragment();
        if (localFragment != null && localFragment instanceof BaseDialogFragment)
          ((BaseDialogFragment)getParentFragment()).dismiss();
      }
      else if (this.mode == 1)
      {
        Music localMusic = (Music)getArguments().getSerializable("music");
        MusicSet localMusicSet = (MusicSet)getArguments().getSerializable("set");
        ArrayList localArrayList = (ArrayList)getArguments().getSerializable("musics");
        // Only one target is acted on, checked in the order song, set, list. Arguments holding
        // none of them do nothing.
        if (localMusic != null)
        {
          // 2 means the file could not be deleted, 1 means it was deleted
          int i = MusicFileUtil.deleteMusicFile(this.activity, localMusic.getPath());
          // A result other than 1 or 2 shows no toast and leaves the database unchanged.
          if (i == 2)
          {
            ToastUtil.show(this.activity, R.string.equize_edit_delete_failed);
          }
          else if (i == 1)
          {
            // Once the file is gone, the song's row is removed, the service drops the song, and
            // listeners are told the data changed.
            MusicDatabase.getInstance().deleteMusic(localMusic.getId());
            ToastUtil.show(this.activity, R.string.equize_edit_delete_success);
            MusicPlayService.removeMusic(this.activity, localMusic);
            MusicPlayService.notifyDataChanged(this.activity);
          }
        }
        else if (localMusicSet != null)
        {
          // The progress dialog stays up while the thread runs; at the latest, onDestroy dismisses
          // it.
          ProgressDialog.show(this.activity, this.activity.getString(R.string.deleting));
          new DeleteSetThread(this, localMusicSet).start();
        }
        else if (localArrayList != null)
        {
          ProgressDialog.show(this.activity, this.activity.getString(R.string.deleting));
          new DeleteMusicsThread(this, localArrayList).start();
        }
      }
      else if (this.mode == 2)
      {
        ((ScanMusicActivity)this.activity).stopScan();
      }
      else if (this.mode == 4)
      {
        // Mode 4 needs a set argument. Without one, it returns before notifying anyone.
        MusicSet localMusicSet = (MusicSet)getArguments().getSerializable("set");
        if (localMusicSet == null)
          return;
        // Id -2 is handled by clearRecords rather than a table delete. A positive id has its rows
        // in music_playlist removed. Any other id deletes nothing but still triggers the change
        // notice below.
        if (localMusicSet.getId() == -2)
        {
          MusicDatabase.getInstance().clearRecords(0, 0L, -1);
        }
        else if (localMusicSet.getId() > 0)
        {
          MusicDatabase localMusicDatabase = MusicDatabase.getInstance();
          try
          {
            // Only the links between songs and this playlist are removed. The row in "playlist" is
            // kept, unlike in mode 5.
            localMusicDatabase.getDatabase().delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(localMusicSet.getId())});
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            ToastUtil.show(this.activity, R.string.equize_edit_delete_failed);
          }
          finally
          {
            // close(null) runs on success and on failure alike; on failure it runs after the
            // toast.
            localMusicDatabase.close((Cursor)null);
          }
        }
        MusicPlayService.notifyDataChanged(this.activity);
      }
      else
      {
        if (this.mode != 5)
          throw new IllegalArgumentException("Illegal mode : " + this.mode);
        MusicSet localMusicSet = (MusicSet)getArguments().getSerializable("set");
        if (localMusicSet != null)
        {
          // deleting the list that is playing empties the play queue first
          if (localMusicSet.equals(MyApplication.instance.getPlayQueue().getMusicSet()))
          {
            // The queue is cleared, and the service is asked to update it, before the playlist
            // rows are deleted.
            MusicPlayService.doAction(this.activity, "music_action_clear");
            MusicPlayService.doAction(this.activity, "opraton_action_update_music_queue");
          }
          MusicDatabase localMusicDatabase = MusicDatabase.getInstance();
          // The set with id 1 is never removed from the tables, although listeners are still
          // notified.
          if (localMusicSet.getId() != 1)
          {
            try
            {
              SQLiteDatabase localSQLiteDatabase = localMusicDatabase.getDatabase();
              // The playlist row is deleted before its song links. If the first delete throws, the
              // second is skipped and a failure toast shows.
              localSQLiteDatabase.delete("playlist", "_id = ?", new String[]{String.valueOf(localMusicSet.getId())});
              localSQLiteDatabase.delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(localMusicSet.getId())});
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              ToastUtil.show(this.activity, R.string.equize_edit_delete_failed);
            }
            finally
            {
              localMusicDatabase.close((Cursor)null);
            }
          }
          // Sent whether or not anything was deleted.
          MusicPlayService.notifyDataChanged(this.activity);
        }
      }
    }
  }
}
