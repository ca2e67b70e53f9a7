/*
 * Shows one dua as a scrollable page: a heading, one styled text block per text entry, an audio
 * player per "au" entry, then its sources, with any search text highlighted. onCreate loads the
 * Dua by id and restores `current`. onCreateView clears the player lists and rebuilds every view;
 * each "au" entry adds its file name, then initPlayer registers that player's views at the same
 * list index. A tap sets `current` to the tapped player's index, then plays its downloaded file on
 * the one shared MediaPlayer, or first requests storage permission and downloads it with
 * DownloadFileFromURL. The options menu pins, shares, copies, searches, opens settings or toggles
 * night mode.
 */
package com.pribedor.hedis.dua;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pribedor.hedis.R;
import com.pribedor.hedis.main.Utils;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.DuaList;
import com.pribedor.hedis.model.KeyValue;
import com.pribedor.hedis.search.SearchListActivity;
import com.pribedor.hedis.settings.SettingsActivity;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * All players on a page share one MediaPlayer; `current` says which player's views and file the
 * play, download and seek code acts on.
 */
public class DuaFragment extends Fragment {

    /**
     * Argument keys: newInstance stores the dua id and search text under DUA_id and DUA_search,
     * and onCreate reads them back.
     */
    public static final String EXTRA_DUA_ID = "duaIntent.DUA_id";
    public static final String EXTRA_HEAD_ID = "duaIntent.HEAD_id";
    public static final String EXTRA_GROUP_ID = "duaIntent.GROUP_id";
    public static final String EXTRA_DUA_SEARCH = "duaIntent.DUA_search";

    /**
     * Released in onDestroy and never replaced, so playback is only possible between creation and
     * destruction.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private int duaId;
    private Dua mDua;
    private String mSearch;

    /**
     * Counts the players built during the current view pass, so it is also the index the next
     * player gets; onCreateView sets it back to 0.
     */
    private int playerCount = 0;

    /**
     * Static, so every DuaFragment shares these two base URLs, and each onCreate writes them again
     * from string resources.
     */
    private static String file_url1 = "";
    private static String file_url2 = "";


    private boolean wasPlaying = false;
    /**
     * The player lists are parallel: index i holds player i's seek bar, play icon, spinner and
     * hint, and currentMp3TextList holds its file name.
     */
    private ArrayList<SeekBar> mSeekbarAudioList = new ArrayList<>();
    private ArrayList<ImageView> currentFabList = new ArrayList<>();
    private ArrayList<MaterialSpinner> currentSpinnerList = new ArrayList<>();
    private ArrayList<TextView> currentSeekBarHintList = new ArrayList<>();
    private ArrayList<String> currentMp3TextList = new ArrayList<>();
    /**
     * Index of the player last tapped; it is saved in onSaveInstanceState, restored in onCreate
     * and is 0 on a fresh start.
     */
    private int current;

    /**
     * permitted(int) requests both of these together whenever either is missing.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public DuaFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The int is boxed to an Integer, and onCreate reads it back under the same "current" key.
        outState.putSerializable("current", current);
    }

    /**
     * Downloads the current player's file. A speaker value of 0 picks file_url1 and any other
     * value picks file_url2, e.g. speaker 1 with file "a.mp3" fetches file_url2 + "a.mp3". Without
     * a network connection it only shows a toast.
     */
    public void downloader() {
        if (Utils.checkNetworkConnection(getActivity())) {
            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(currentFabList.get(current), mSeekbarAudioList.get(current), getActivity(), currentMp3TextList.get(current), SharedPreferencesManager.getSpeakerValue(getContext()));
            if (SharedPreferencesManager.getSpeakerValue(getActivity()) == 0) {
                downloadFileFromURL.execute(file_url1 + currentMp3TextList.get(current));
            } else {
                downloadFileFromURL.execute(file_url2 + currentMp3TextList.get(current));
            }
        } else {
            Toast.makeText(getActivity(), "İnternet bağlantınızı yoxlayın", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The search text may be null, and onCreateView then shows the text without highlights.
     */
    public static DuaFragment newInstance(int duaId, String search) {

        Bundle args = new Bundle();

        args.putSerializable(EXTRA_DUA_ID, duaId);
        args.putSerializable(EXTRA_DUA_SEARCH, search);
        DuaFragment fragment = new DuaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unboxing assumes the id argument is present; a missing id throws when cast to int.
        duaId = (int) getArguments().getSerializable(EXTRA_DUA_ID);
        mSearch = (String) getArguments().getSerializable(EXTRA_DUA_SEARCH);
        mDua = DuaList.get(getContext()).getDua(duaId);
        // The two readers' base addresses are settings, so they can point at any server.
        file_url1 = getString(R.string.audio_url_reader1);
        file_url2 = getString(R.string.audio_url_reader2);

        if (savedInstanceState != null) {

            if (savedInstanceState.getSerializable("current") != null) {
                current = (int) savedInstanceState.getSerializable("current");
            }

        }

        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Must run after this player's file name is added to currentMp3TextList, so that all five
     * lists get the same index. The spinner's id and the play icon's tag are both set to
     * playerCount, which gives each inflated player a distinct id and lets the click handler find
     * its index.
     */
    public void initPlayer(View rootView) {

        MaterialSpinner spinner = rootView.findViewById(R.id.spinner);
        spinner.setId(playerCount);
        // Spinner position 0 or 1 is saved as the speaker value, which picks the base URL and the
        // local file path.
        spinner.setItems("Oxucu1", "Oxucu2");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Snackbar.make(view, item + " seçildi", Snackbar.LENGTH_LONG).show();
                // The reader choice is one global setting, so the host, which must be a
                // DuaPagerActivity, refreshes its cached pages to show it.
                SharedPreferencesManager.setSpeakerValue(getActivity(), position);
                if (getActivity() != null)
                    ((DuaPagerActivity) getActivity()).refreshCachedFragments();
            }
        });

        final ImageView fab = rootView.findViewById(R.id.tts_play);
        fab.setTag(playerCount);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the player that plays pauses it. Otherwise this player's file plays,
                // or is downloaded first once the storage permissions are there.
                boolean playsThis = mediaPlayer.isPlaying() && current == (Integer) view.getTag();
                // Set before the checks, so audioFile, playSong and downloader all use the tapped
                // player.
                current = (Integer) view.getTag();
                if (playsThis) {
                    mediaPlayer.pause();
                } else if (audioFile(current).exists()) {
                    playSong();
                } else if (permitted(1)) {
                    downloader();
                }
            }
        });

        final TextView currentSeekBarHint = rootView.findViewById(R.id.seekText);
        final TextView currentSeekBarHint2 = rootView.findViewById(R.id.seekText2);

        final SeekBar seekBar_scroller = rootView.findViewById(R.id.seekBarLesson);
        seekBar_scroller.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                currentSeekBarHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                currentSeekBarHint.setVisibility(View.VISIBLE);

                // progress and duration in whole seconds
                int position = (int) (progress / 1000f);
                int duration = (int) ((mediaPlayer != null ? mediaPlayer.getDuration() : 0) / 1000f);

                int positionSeconds = position % 60;
                int durationSeconds = duration % 60;


                // The format is minutes:seconds. For example, progress 75000 ms gives position 75
                // and "1:15", and 65000 ms gives "1:05". Exactly 10 seconds goes to the else
                // branch and prints "10" unpadded.
                if (positionSeconds > 10) {
                    currentSeekBarHint.setText(position / 60 + ":" + positionSeconds);
                } else {
                    currentSeekBarHint.setText(position / 60 + ":" + (positionSeconds < 10 ? "0" + positionSeconds : positionSeconds));
                }

                if (durationSeconds > 10) {
                    currentSeekBarHint2.setText(duration / 60 + ":" + durationSeconds);
                } else {
                    currentSeekBarHint2.setText(duration / 60 + ":" + (durationSeconds < 10 ? "0" + durationSeconds : durationSeconds));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because playSong sets the seek bar's max to the
                // duration, so it passes straight to seekTo; while paused the drag is not applied.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.seekTo(seekBar.getProgress());
            }
        });


        currentFabList.add(fab);
        currentSeekBarHintList.add(currentSeekBarHint);
        mSeekbarAudioList.add(seekBar_scroller);
        currentSpinnerList.add(spinner);
        playerCount++;
        Log.e("XYZ", "|current: " + current + ", playerCount=" + playerCount + ", wasPlaying=" + wasPlaying + ", duaId=" + duaId);
        Log.e("XYZ", "|currentFabList: " + currentFabList.size() + ", currentSeekBarHintList=" + currentSeekBarHintList.size() + ", mSeekbarAudioList=" + mSeekbarAudioList.size() + ", currentSpinnerList=" + currentSpinnerList.size());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, from settings (46) or search (47), recreates the activity so changed
        // preferences apply to the whole page.
        if (getActivity() != null)
            getActivity().recreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // If any requested permission is still denied after the dialog, the app's settings
            // screen opens via Utils.openSettings.
            case 1: if(!permitted(permissions)) Utils.openSettings(getActivity()); break;
            case 2: if(!permitted(permissions)) Utils.openSettings(getActivity()); break;
        }
    }

    /**
     * Returns true only if every listed permission is granted; an empty array gives true.
     */
    boolean permitted(String[] permissions){
        for(String s: permissions)
            if(ContextCompat.checkSelfPermission(getContext(),s)!= PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    /**
     * At the first permission that is not granted, this requests the whole PERMISSIONS set under
     * requestCode and returns false. The answer arrives later in onRequestPermissionsResult.
     */
    boolean permitted(int requestCode){
        for(String s: PERMISSIONS)
            if(ContextCompat.checkSelfPermission(getContext(),s)!= PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS,requestCode);
                return false;
            }
        return true;
    }

    /**
     * Detaching and re-attaching in one transaction makes onCreateView run again, which rebuilds
     * the page from current settings. Reordering is switched off only on Android O and later.
     * commit is asynchronous, so resetViews here acts on the lists that exist before the rebuild.
     */
    protected void detachAttach() {
        if (getActivity() != null) {
            FragmentTransaction fragmentAttach = getActivity().getSupportFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                fragmentAttach.setReorderingAllowed(false);
            fragmentAttach.detach(this).attach(this).commit();
            resetViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflaterOld, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView can run again on the same instance, for example after detachAttach.
        // Resetting here stops players from being appended twice and keeps tag == list index.
        playerCount = 0;
        mSeekbarAudioList = new ArrayList<>();
        currentFabList = new ArrayList<>();
        currentSpinnerList = new ArrayList<>();
        currentSeekBarHintList = new ArrayList<>();
        currentMp3TextList = new ArrayList<>();

        ContextThemeWrapper cw;

        // Night mode wins over the colour theme, and an unknown theme name falls back to the base
        // light theme.
        if (SharedPreferencesManager.getNightModeValue(getContext())) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Dark);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("red")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Red);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("dark_red")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("black")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Black);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("grey")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Grey);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("teal")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Teal);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("brown")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Brown);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("orange")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Orange);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("amber")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Amber);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("yellow")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Yellow);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("lime")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Lime);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("light_green")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_LightGreen);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("green")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Green);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("cyan")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Cyan);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("light_blue")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_LightBlue);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("blue")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Blue);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("indigo")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Indigo);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("deep_purple")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("purple")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Purple);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("deep_orange")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("pink")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_Pink);
        } else if (SharedPreferencesManager.getThemeValue(getActivity()).equalsIgnoreCase("blue_grey")) {
            cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        } else cw = new ContextThemeWrapper(getActivity(), R.style.ActivityTheme_Primary_Base_Light);
        // Views inflated through the cloned inflater, including each player_view, take the chosen
        // theme.
        LayoutInflater inflater = inflaterOld.cloneInContext(cw);

        View rootView = inflater.inflate(R.layout.fragment_dua, container, false);

        TextView tv = rootView.findViewById(R.id.dua_header);

        if (mSearch != null && !mSearch.trim().isEmpty()) {
            // The search text is quoted, so regex characters in it match literally, and (?i) makes
            // the match ignore case. $0 puts back each match as written.
            tv.setText(Html.fromHtml(mDua.getHeadText().replaceAll("(?i)" + Pattern.quote(mSearch), "<font color=\"#e53935\">$0</font>").replace("\n", "<br>")));
        } else {
            tv.setText(Html.fromHtml(mDua.getHeadText().replace("\n", "<br>")));
        }

        int selectedType = SharedPreferencesManager.getTypeFaceValue(getActivity());
        // uthman.otf is the default; selectedType 0–4 each pick a font, and any other value keeps
        // uthman.
        Typeface type_face = Typeface.createFromAsset(getActivity().getAssets(), "uthman.otf");

        if (selectedType == 0) {
            type_face = Typeface.createFromAsset(getActivity().getAssets(), "uthman.otf");
        } else if (selectedType == 1) {
            type_face = Typeface.createFromAsset(getActivity().getAssets(), "uthman-Bold.otf");
        } else if (selectedType == 2) {
            type_face = Typeface.createFromAsset(getActivity().getAssets(), "Qalam.ttf");
        } else if (selectedType == 3) {
            type_face = Typeface.createFromAsset(getActivity().getAssets(), "PDMS-Islamic.ttf");
        } else if (selectedType == 4) {
            type_face = Typeface.createFromAsset(getActivity().getAssets(), "PDMS-Islamic-Bold.ttf");
        }


        LinearLayout frameLayoutParentLesson = rootView.findViewById(R.id.frameLayoutParentLesson);
        TextView tvMain;
        // Each entry becomes either a styled text view or, for key "au", a player. Keys are
        // compared ignoring case, and an entry with an unknown key is still added with the default
        // style.
        for (KeyValue keyValue : mDua.getKeyValues()) {
            tvMain = new TextView(getActivity());
            tvMain.setTextIsSelectable(true);
            if (mSearch != null && !mSearch.trim().isEmpty()) {
                // footnote markup is swapped out so the search highlight cannot break it
                tvMain.setText(Html.fromHtml(keyValue.getValue().replace("<sup><small>[", "$$$").replace("]</small></sup>", "@@@").replaceAll("(?i)" + Pattern.quote(mSearch), "<font color=\"#e53935\">$0</font>").replace("$$$", "<sup><small>[").replace("@@@", "]</small></sup>").replace("\n", "<br>")));
            } else {
                tvMain.setText(Html.fromHtml(keyValue.getValue().replace("\n", "<br>")));
            }
            tvMain.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvMain.setPadding(10, 10, 10, 10);
            tvMain.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            tvMain.setSelected(true);

            // Arabic text is laid out right to left and uses the chosen font and the Arabic text
            // size.
            if (keyValue.getKey().equalsIgnoreCase("ar")) {
                tvMain.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                tvMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getArabicTextSizeValue(getActivity()));
                tvMain.setTypeface(type_face);

                if (!SharedPreferencesManager.getArabicShowValue(getActivity()))
                    tvMain.setVisibility(View.GONE);

            } else if (keyValue.getKey().equalsIgnoreCase("fz")) {
                tvMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getFazilatTextSizeValue(getActivity()));

                if (!SharedPreferencesManager.getFazilatShowValue(getActivity()))
                    tvMain.setVisibility(View.GONE);

            } else if (keyValue.getKey().equalsIgnoreCase("tl")) {
                tvMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getTransliterationTextSizeValue(getActivity()));

                tvMain.setTypeface(null, Typeface.ITALIC);

                if (!SharedPreferencesManager.getTransliterationShowValue(getActivity()))
                    tvMain.setVisibility(View.GONE);

            } else if (keyValue.getKey().equalsIgnoreCase("az")) {
                tvMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getTranslationTextSizeValue(getActivity()));

                if (!SharedPreferencesManager.getTranslationShowValue(getActivity()))
                    tvMain.setVisibility(View.GONE);
            }

            // For "au" the value is the audio file name, and the tvMain built above is not added.
            // A hidden player is still registered, so player indexes stay aligned with the file
            // names.
            if (keyValue.getKey().equalsIgnoreCase("au")) {
                View fl = inflater.inflate(R.layout.player_view, container, false);

                if (!SharedPreferencesManager.getPlayerShowValue(getActivity()))
                    fl.setVisibility(View.GONE);
                currentMp3TextList.add(keyValue.getValue());
                initPlayer(fl);
                frameLayoutParentLesson.addView(fl);
            } else {
                frameLayoutParentLesson.addView(tvMain);

                if (keyValue.getKey().equalsIgnoreCase("az")) {
                    // empty text view used as a spacer after the translation
                    TextView space = new TextView(getActivity());
                    // The spacer's height scales with the translation size, e.g. 16 sp gives a 24
                    // sp empty line.
                    space.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getTranslationTextSizeValue(getActivity()) * 1.5f);
                    frameLayoutParentLesson.addView(space);
                }
            }
        }

        TextView tvSource;
        // Sources use the same highlighting as the text entries, with the reference size and
        // visibility settings.
        for (String source : mDua.getSources()) {
            tvSource = new TextView(getActivity());
            tvSource.setTextIsSelectable(true);

            if (mSearch != null && !mSearch.trim().isEmpty()) {
                tvSource.setText(Html.fromHtml(source.replace("<sup><small>[", "$$$").replace("]</small></sup>", "@@@").replaceAll("(?i)" + Pattern.quote(mSearch), "<font color=\"#e53935\">$0</font>").replace("$$$", "<sup><small>[").replace("@@@", "]</small></sup>").replace("\n", "<br>")));
            } else {
                tvSource.setText(Html.fromHtml(source.replace("\n", "<br>")));
            }

            tvSource.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvSource.setPadding(10, 10, 10, 10);
            tvSource.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            tvSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getReferenceTextSizeValue(getActivity()));

            tvSource.setSelected(true);
            if (!SharedPreferencesManager.getReferenceShowValue(getActivity()))
                tvSource.setVisibility(View.GONE);
            frameLayoutParentLesson.addView(tvSource);
        }

        // Runs after every player is built, so the play icons, seek bar enabling and reader
        // selection reflect the stored state.
        resetViews();

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The icon is set from the state before the flip: a pinned dua gets the outline icon. The
        // flipped flag is then saved through updateDuaPin.
        if (id == R.id.action_pin_lesson) {

            if (mDua.isPin()) {
                item.setIcon(R.drawable.ic_bookmark_outline_white_24dp);

                if (mDua.getHeadId() == 0) {
                    Toast.makeText(getContext(), "Seçilmişlərdən çıxarıldı", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Seçilmişlərdən çıxarıldı", Toast.LENGTH_SHORT).show();
                }
            } else {
                item.setIcon(R.drawable.ic_bookmark_white_24dp);

                if (mDua.getHeadId() == 0) {
                    Toast.makeText(getContext(), "Seçilmişlərə əlavə olundu", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Seçilmişlərə əlavə olundu", Toast.LENGTH_SHORT).show();
                }
            }
            mDua.setPin(!mDua.isPin());
            DuaList.get(getContext()).updateDuaPin(mDua);

        } else if (id == R.id.action_search) {

            // Request code 47; onActivityResult recreates the activity when search returns.
            startActivityForResult(new Intent(getActivity(), SearchListActivity.class), 47);

        } else if (id == R.id.action_share_lesson) {

            // Layout: heading, blank line, then each text value followed by a blank line; an "au"
            // entry adds only one newline. For heading "H" and values "A", au, "B" this gives
            // "H\n\nA\n\n\nB\n\n". Only sup and small tags are stripped afterwards.
            StringBuilder text = new StringBuilder(mDua.getHeadText());
            text.append("\n");
            text.append("\n");

            for (KeyValue keyValue : mDua.getKeyValues()) {
                if (!keyValue.getKey().equalsIgnoreCase("au")) {
                    text.append(keyValue.getValue());
                    text.append("\n");
                }
                text.append("\n");
            }

            for (String source : mDua.getSources()) {
                text.append(source);
                text.append("\n");
                text.append("\n");
            }

            Utils.shareData(text.toString().replace("<sup>", "").replace("</sup>", "").replace("<small>", "").replace("</small>", ""), getString(R.string.app_name), getActivity());

        } else if (id == R.id.action_settings) {
            // Request code 46; the activity is recreated when settings returns.
            startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 46);

        } else if (id == R.id.action_night) {

            // The checked state was set from the night-mode setting in onPrepareOptionsMenu, so
            // negating it toggles that setting.
            SharedPreferencesManager.setNightModeValue(getActivity(), !item.isChecked());
            getActivity().recreate();

        } else if (id == R.id.action_copy) {

            StringBuilder text = new StringBuilder(mDua.getHeadText());
            text.append("\n");
            text.append("\n");

            for (KeyValue keyValue : mDua.getKeyValues()) {
                if (!keyValue.getKey().equalsIgnoreCase("au")) {
                    text.append(keyValue.getValue());
                    text.append("\n");
                }
                text.append("\n");
            }

            for (String source : mDua.getSources()) {
                text.append(source);
                text.append("\n");
                text.append("\n");
            }

            String copiedText = text.toString().replace("<sup>", "").replace("</sup>", "").replace("<small>", "").replace("</small>", "");
            // The copied text ends with the app name and its store link; shared text does not.
            copiedText += getActivity().getResources().getString(R.string.app_name) + "\n" + "http://play.google.com/store/apps/details?id=com.pribedor.hedis";

            Utils.copy(getResources().getString(R.string.app_name), copiedText, getActivity());
            Toast.makeText(getActivity(), "Mətn kopyalandı", Toast.LENGTH_SHORT).show();
        }

        // The super result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.action_pin_lesson);
        if (!mDua.isPin()) {
            menuItem.setIcon(R.drawable.ic_bookmark_outline_white_24dp);
        } else {
            menuItem.setIcon(R.drawable.ic_bookmark_white_24dp);
        }

        if (SharedPreferencesManager.getNightModeValue(getActivity()))
            menu.findItem(R.id.action_night).setChecked(true);
        else
            menu.findItem(R.id.action_night).setChecked(false);

        // When the head id is 0, pinning, sharing and copying are hidden.
        if (mDua.getHeadId() == 0) {
            menu.findItem(R.id.action_pin_lesson).setVisible(false);
            menu.findItem(R.id.action_share_lesson).setVisible(false);
            menu.findItem(R.id.action_copy).setVisible(false);
        }
    }

    /**
     * The path depends on the current speaker setting too, so changing the reader changes which
     * file counts as downloaded. The index must be below the number of file names added.
     */
    private File audioFile(int index) {
        return DownloadFileFromURL.getAudioFile(getActivity(), SharedPreferencesManager.getSpeakerValue(getActivity()),
                currentMp3TextList.get(index));
    }

    /**
     * Each player shows the play icon, a seek bar that works once its file is downloaded, and the
     * saved reader.
     */
    private void resetViews() {
        // Assumes the fab, seek bar and spinner lists are the same length as currentMp3TextList,
        // which initPlayer keeps true.
        for (int j = 0; j < currentFabList.size(); j++) {
            if (!SharedPreferencesManager.getNightModeValue(getActivity()))
                currentFabList.get(j).setImageResource(R.drawable.ic_play_circle_black_36dp);
            else
                currentFabList.get(j).setImageResource(R.drawable.ic_play_circle_white_36dp);
            mSeekbarAudioList.get(j).setEnabled(audioFile(j).exists());
            currentSpinnerList.get(j).setSelectedIndex(SharedPreferencesManager.getSpeakerValue(getActivity()));
        }
    }

    /**
     * Plays the current player's downloaded file from the start, shows the pause icon and lets
     * PlayerAsyn move the seek bar until playback stops.
     */
    public void playSong() {
        try {
            // The shared player may hold another player's file, so reset comes before
            // setDataSource. prepare blocks until the file is ready, and on IOException the icons
            // and seek bar stay unchanged.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioFile(current).getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("DuaFragment", "can't play " + audioFile(current), e);
            return;
        }
        SeekBar seekBar = mSeekbarAudioList.get(current);
        // The max is the duration in milliseconds, which is the unit onProgressChanged divides by
        // 1000.
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        if (!SharedPreferencesManager.getNightModeValue(getActivity()))
            currentFabList.get(current).setImageResource(R.drawable.ic_pause_circle_black_36dp);
        else
            currentFabList.get(current).setImageResource(R.drawable.ic_pause_circle_white_36dp);
        // Off the serial executor, so a download started meanwhile does not wait for playback.
        new PlayerAsyn(mediaPlayer, seekBar, currentFabList.get(current), getActivity())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
