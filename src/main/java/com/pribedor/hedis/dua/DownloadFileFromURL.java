/*
 * Downloads one audio file on a background thread into a per-reader file in the app's external
 * files directory, showing a horizontal progress dialog on the UI thread while it runs.
 * onPreExecute shows the dialog only when a network connection is found. doInBackground streams
 * the bytes and publishes whole-number percentages as strings, and onProgressUpdate pushes them
 * into the dialog. onPostExecute dismisses the dialog, restores the play icon and enables the seek
 * bar.
 */
package com.pribedor.hedis.dua;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pribedor.hedis.R;
import com.pribedor.hedis.main.Utils;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
    // Progress Dialog
    public static final int progress_bar_type = 0;
    /**
     * Views handed in by the caller; onPostExecute updates them on the UI thread after the
     * download ends.
     */
    private ImageView currentImageView;
    private SeekBar currentSeekBar;
    private Context activity;
    private ProgressDialog pDialog;
    /**
     * Together with speaker, names the local file through getAudioFile, so the same pair always
     * maps to the same path.
     */
    private String audioName;
    private int speaker;

    public DownloadFileFromURL(ImageView currentImageView, SeekBar currentSeekBar, Context activity, String audioName, int speaker) {
        this.currentImageView = currentImageView;
        this.currentSeekBar = currentSeekBar;
        this.activity = activity;
        this.audioName = audioName;
        this.speaker = speaker;
    }

    /**
     * dismiss dialog
     */
    protected void dismissDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Showing Dialog
     *
     * @param id type of dialog to show
     */
    protected void showDialog(int id) {
        // Only progress_bar_type builds a dialog; any other id leaves pDialog unchanged.
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Audio yüklənir...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back presses cannot close the dialog; only its negative button can.
                pDialog.setCancelable(false);
                pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ləğv et", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only dismisses the dialog. The task is not cancelled, so the download
                        // continues and onPostExecute still runs.
                        dialog.dismiss();
                    }
                });
                pDialog.show();
                break;
        }
    }

    /**
     * Before starting background thread
     * Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a connection a toast is shown instead of the dialog, and execution still
        // continues to doInBackground.
        if (Utils.checkNetworkConnection(activity)) {
            showDialog(progress_bar_type);
        } else {
            Toast.makeText(activity, "İnternet bağlantınızı yoxlayın", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The local copy of one reader's audio file. DuaFragment plays it once it is there.
     */
    public static File getAudioFile(Context context, int speaker, String audioName) {
        // The name is the speaker number, an underscore and the audio name, so each reader gets a
        // separate copy of the same audio. For example, speaker 2 with "a.mp3" gives "2_a.mp3".
        return new File(context.getExternalFilesDir(null), speaker + "_" + audioName);
    }

    /**
     * Downloads f_url[0] to the local file for this reader and audio name, publishing the
     * percentage done.
     */
    @Override
    protected String doInBackground(String... f_url) {
        try {
            URLConnection connection = new URL(f_url[0]).openConnection();
            // This is -1 when the server sends no length, and then no progress is published.
            int lengthOfFile = connection.getContentLength();
            // Both streams are closed by try-with-resources even if reading or writing throws.
            try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                 OutputStream output = new FileOutputStream(getAudioFile(activity, speaker, audioName))) {
                byte[] data = new byte[1024];
                // Kept as long so that total * 100 does not overflow for files larger than about
                // 21 MB.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lengthOfFile > 0) {
                        // Integer percentage: for example, 512000 bytes of 1024000 gives 51200000
                        // / 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad URL or a write error, is logged and swallowed; a partly
            // written file can remain at the target path.
            Log.e("DownloadFileFromURL", "download failed: " + f_url[0], e);
        }
        // The result is always null, so onPostExecute cannot tell success from failure.
        return null;
    }

    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     * Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String file_url) {
        dismissDialog();

        // Night mode picks the white icon; otherwise the black one is used.
        if (!SharedPreferencesManager.getNightModeValue(activity)) {
            currentImageView.setImageResource(R.drawable.ic_play_circle_black_36dp);
        } else {
            currentImageView.setImageResource(R.drawable.ic_play_circle_white_36dp);
        }

        // Runs after failed downloads too, since doInBackground returns null in every case.
        currentSeekBar.setEnabled(true);
    }
}
