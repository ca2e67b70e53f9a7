/*
 * Polls a MediaPlayer on whatever thread runs it and resets the playback controls when playback
 * stops. run copies the position into the seek bar every 100 ms while the player is playing and
 * the position is below the duration. After the loop it posts the reset through the image view, so
 * the seek bar and icon change on the UI thread. It sleeps in a loop, so it must run off the main
 * thread.
 */
package com.pribedor.hedis.dua;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

/**
 * Same polling as PlayerAsyn, but the reset after the loop is posted to the UI thread through the
 * image view.
 */
public class PlayerRunnable implements Runnable {
    private ImageView imageView;
    private MediaPlayer mediaPlayer;
    private Context context;
    private SeekBar seekBar;

    public PlayerRunnable(MediaPlayer mediaPlayer, SeekBar seekBar, ImageView imageView, Context context) {
        this.mediaPlayer = mediaPlayer;
        this.seekBar = seekBar;
        this.imageView = imageView;
        this.context = context;

    }

    @Override
    public void run() {
        int pos = mediaPlayer.getCurrentPosition();
        // Read once; the loop never refreshes the duration.
        int total = mediaPlayer.getDuration();
        while (mediaPlayer != null && mediaPlayer.isPlaying() && pos < total) {
            try {
                Thread.sleep(100);
                pos = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(pos);
            } catch (Throwable ignored) {
                // Returning here skips the post below, so the seek bar and icon are not reset on
                // this path.
                return;
            }
        }
        Log.e("___", "Done");
        // View.post queues the runnable on the UI thread that owns the view, the only thread
        // allowed to touch these widgets.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(0);
                if (!SharedPreferencesManager.getNightModeValue(context))
                    imageView.setImageResource(R.drawable.ic_play_circle_black_36dp);
                else
                    imageView.setImageResource(R.drawable.ic_play_circle_white_36dp);
            }
        });
    }
}
