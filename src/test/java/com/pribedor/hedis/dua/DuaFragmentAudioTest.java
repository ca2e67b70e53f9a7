/*
 * Exercises the audio player of text 2 against a local Python server started once for the whole
 * class. Each test resets the app, grants storage permissions and opens the text. The player's
 * views are looked up on the page currently shown, and the fragment's MediaPlayer is read by
 * reflection. Waits poll the main looper, because the download finishes off the main thread.
 */
package com.pribedor.hedis.dua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The audio jobs of a text's page, with stubs/audio-server serving on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DuaFragmentAudioTest {
    private static Process server;
    private Application application;
    private DuaPagerActivity text;

    @BeforeClass
    public static void startAudioServer() throws Exception {
        // Serves on port 8765; stderr is merged so that any first output line can end the wait
        // below.
        server = new ProcessBuilder("python3", "stubs/audio-server/serve.py", "8765").redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which is taken as the sign that it is
        // ready.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopAudioServer() {
        server.destroy();
    }

    @Before
    public void openText() throws Exception {
        // The returned controller is not kept; the call only resets singletons and starts the app
        // so the text page has its data.
        AppTestSupport.startApp();
        application = RuntimeEnvironment.getApplication();
        // Granted so the fragment is able to save the downloaded file.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        text = AppTestSupport.openText(2).get();
    }

    private View player() {
        // Looked up on every call because the shown page can change.
        return AppTestSupport.currentPage(text);
    }

    private ImageView play() {
        return player().findViewById(R.id.tts_play);
    }

    private SeekBar seekBar() {
        return player().findViewById(R.id.seekBarLesson);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 seconds). Each pass idles the main looper
        // so callbacks posted by the download run; if the condition never holds, the assertion
        // fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File downloadAndPlay(int speaker) throws Exception {
        File file = DownloadFileFromURL.getAudioFile(application, speaker, "hedis_1.wav");
        // Registers a 2000 ms duration for the file's path so the shadow player can prepare it;
        // this fixes the bar maximum of 2000 and the "0:02" total below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A disabled bar means nothing is prepared yet; the bar becomes enabled once the file is
        // downloaded and prepared.
        assertFalse(seekBar().isEnabled());
        play().performClick();
        waitFor(() -> seekBar().isEnabled());
        assertTrue(file.length() > 0);
        // After this second tap the callers find the player playing.
        play().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    private int icon() {
        // Compares the resource id the drawable was built from, since drawable instances can't be
        // compared.
        return shadowOf(play().getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer mediaPlayer() throws ReflectiveOperationException {
        Field field = DuaFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AppTestSupport.currentText(text));
    }

    @Test
    public void aTapDownloadsTheFileThenPlaysItThenPauses() throws Exception {
        downloadAndPlay(0);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_pause_circle_black_36dp, icon());
        assertEquals(2000, seekBar().getMax());

        play().performClick();
        assertFalse(mediaPlayer().isPlaying());
        // Polled because the icon change is posted rather than made at once.
        waitFor(() -> icon() == R.drawable.ic_play_circle_black_36dp);
    }

    @Test
    public void draggingTheBarSeeksWhilePlaying() throws Exception {
        downloadAndPlay(0);
        SeekBar bar = seekBar();
        // Replays a drag as the listener sees it, so the seek happens when tracking stops.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(1500);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1500, mediaPlayer().getCurrentPosition());
        // 1500 ms shows as "0:01" because whole seconds are shown, and the 2000 ms total as
        // "0:02".
        assertEquals("0:01", ((TextView) player().findViewById(R.id.seekText)).getText().toString());
        assertEquals("0:02", ((TextView) player().findViewById(R.id.seekText2)).getText().toString());
        // Pausing keeps the player from running on after the test.
        mediaPlayer().pause();
    }

    @Test
    public void theSecondReaderIsFetchedFromTheSecondAddress() throws Exception {
        // The spinner has id 0 and sits beside the play button; choosing the first dropdown row
        // stores speaker 1, as the next assertion checks.
        MaterialSpinner spinner = (MaterialSpinner) ((View) play().getParent()).findViewById(0);
        spinner.expand();
        shadowOf(spinner.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SharedPreferencesManager.getSpeakerValue(application));

        File second = downloadAndPlay(1);
        assertTrue(mediaPlayer().isPlaying());
        // Only the chosen reader's file is fetched; speaker 0's copy must not exist.
        assertFalse(DownloadFileFromURL.getAudioFile(application, 0, "hedis_1.wav").exists());
        // The downloaded file must equal, byte for byte, what the second reader's address serves.
        try (InputStream served = new URL(application.getString(R.string.audio_url_reader2) + "hedis_1.wav").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(second.toPath()));
        }
        mediaPlayer().pause();
    }

    @Test
    public void withoutANetworkNothingIsFetched() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(ConnectivityManager.class);
        // With no active network, Utils.checkNetworkConnection returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        play().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap shows only the connection toast and fetches no file.
        assertEquals("İnternet bağlantınızı yoxlayın", ShadowToast.getTextOfLatestToast());
        assertFalse(DownloadFileFromURL.getAudioFile(application, 0, "hedis_1.wav").exists());
    }
}
