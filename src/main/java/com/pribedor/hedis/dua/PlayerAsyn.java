/*
 * Tracks MediaPlayer playback on a background thread and resets the controls when playback ends.
 * doInBackground polls every 100 ms and copies the current position into the seek bar while the
 * player is playing and the position is below the duration. onPostExecute then runs on the UI
 * thread, sets the seek bar to zero and shows the play icon, black in day mode or white in night
 * mode. The player must already be playing when the task starts, or the loop ends at once.
 */
package com.pribedor.hedis.dua;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

public class PlayerAsyn extends AsyncTask<String, String, String> {
    private ImageView imageView;
    private MediaPlayer mediaPlayer;
    private Context context;
    private SeekBar seekBar;

    public PlayerAsyn(MediaPlayer mediaPlayer, SeekBar seekBar, ImageView imageView, Context context) {
        this.mediaPlayer = mediaPlayer;
        this.seekBar = seekBar;
        this.imageView = imageView;
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... strings) {

        int pos = mediaPlayer.getCurrentPosition();
        // The duration is read once, so the loop compares every later position against this first
        // value.
        int total = mediaPlayer.getDuration();
        while (mediaPlayer != null && mediaPlayer.isPlaying() && pos < total) {
            try {
                Thread.sleep(100);
                pos = mediaPlayer.getCurrentPosition();
                // Progress is the position in milliseconds as MediaPlayer reports it.
                seekBar.setProgress(pos);
            } catch (Throwable ignored) {
                // Any throwable, such as an interrupt during the sleep or an error from a player
                // in a bad state, ends the loop; onPostExecute still resets the controls unless
                // the task was cancelled.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        seekBar.setProgress(0);
        if (!SharedPreferencesManager.getNightModeValue(context))
            imageView.setImageResource(R.drawable.ic_play_circle_black_36dp);
        else
            imageView.setImageResource(R.drawable.ic_play_circle_white_36dp);
    }
}
