/*
 * Screen for creating or editing one reminder notification: its time, whether it is enabled, which
 * weekdays it repeats on and which dua it shows. onCreate picks the theme and reads the id and
 * list size from the launching intent. It then either loads the existing notification or builds a
 * new one enabled for all seven days. It binds the time picker, the switch and two dialog rows so
 * that every change is written straight into that one Notification object. Days are kept as a
 * space-separated string of indices 0 to 6. The save item checks that a dua and at least one day
 * are chosen, updates or inserts the record, closes the screen and schedules its reminder through
 * NotificationScheduler with AlarmReceiver.
 */
package com.pribedor.hedis.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.Notification;
import com.pribedor.hedis.model.NotificationList;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationActivity extends AppCompatActivity {
    private SwitchCompat switchCompat;
    private TimePicker timePicker;
    private LinearLayout repeatLayer;
    private TextView labelRepeat;
    private LinearLayout duaLayer;
    private TextView labelDua;
    /**
     * The single working copy edited by every listener and written on save.
     */
    private Notification notification;
    /**
     * Dua list loaded once in onCreate; its order sets the positions used by the dua dialog and by
     * findIndex.
     */
    private ArrayList<Dua>duas;
    private ImageView nextDua,nextRepeat;
    /**
     * Read from the launch intent; notificationId is -1 for a new notification, and
     * notificationSize is used to number a new one.
     */
    int notificationId,notificationSize;
    /**
     * Intent extra keys, written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_NOTIFICATION_ID =
            "com.bignerdranch.android.notificationintent.notification_id";
    private static final String EXTRA_NOTIFICATION_SIZE =
            "com.bignerdranch.android.notificationintent.notification_size";
    @Override
    public void onBackPressed() {
    	// Leaves without saving; only the save menu item writes to the database.
    	finish();
    }
    /**
     * Builds the launch intent onCreate expects: both extras must be present, since they are
     * unboxed to int there. Pass -1 as id to create a new notification.
     */
    public static Intent newIntent(Context packageContext, int id, int size) {
        Intent intent=new Intent(packageContext, NotificationActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_NOTIFICATION_SIZE, size);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the window and layout
        // use it. Night mode wins over any colour, colour names match ignoring case, and an
        // unknown value keeps the default theme.
        if(SharedPreferencesManager.getNightModeValue(this)){
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        timePicker=findViewById(R.id.timePicker1);
        // setCurrentHour always takes 0 to 23; this only changes how the picker displays the hour.
        timePicker.setIs24HourView(true);




        duas=DataBaseHelper.getInstance(getApplicationContext()).getDuas();

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra would unbox null and throw, so this screen must be started through
        // newIntent.
        notificationId=(int) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_ID);
        notificationSize=(int) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_SIZE);
        if(notificationId!=-1){
            getSupportActionBar().setTitle("Bildirişi redaktə et");
            // Edits go into the object returned by NotificationList; nothing reaches the database
            // until save.
            notification=NotificationList.get(getApplicationContext()).getNotification(notificationId);
        }
        else{
            notification=new Notification();
            notification.setEnable(true);
            // New notifications start enabled on all seven days; AlarmReceiver reads index 0 as
            // Monday and 6 as Sunday.
            notification.setDays("0 1 2 3 4 5 6");
            getSupportActionBar().setTitle("Bildiriş əlavə et");
        }
        timePicker.setCurrentHour(notification.getHour());
        timePicker.setCurrentMinute(notification.getMin());
        // Each change is copied into the notification, so the time saved is whatever the picker
        // last showed.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                notification.setHour(view.getCurrentHour());
                notification.setMin(view.getCurrentMinute());
            }
        });
        switchCompat=findViewById(R.id.notification_enable);
        switchCompat.setChecked(notification.isEnable());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notification.setEnable(isChecked);


            }
        });
        // Turns the stored days into indices; null or blank gives an empty array and so an empty
        // label.
        final String[]numbers;
        if(notification.getDays()!=null&&!notification.getDays().trim().isEmpty()){
            numbers=notification.getDays().split(" ");
        }

        else{
            numbers=new String[0];
        }
        final Integer[]ints=new Integer[numbers.length];
        for(int i=0;i<numbers.length;i++){
            ints[i]=Integer.valueOf(numbers[i]);
        }

        // Each index picks its short day name from this array, so every index must stay below its
        // length. For days "0 2 4" the label is srt[0], srt[2] and srt[4] joined by ", ".
        String srt[] = getResources().getStringArray(R.array.pref_title_list_srt);
        String selectedDays="";
        for (int c=0;c<ints.length;c++){
            if(c!=ints.length-1){
                selectedDays=selectedDays+srt[ints[c]]+", ";
            }
            else{
                selectedDays=selectedDays+srt[ints[c]];
            }

        }
        // With all seven days, the joined names are replaced by a single every-day label.
        if(ints.length==7){
            selectedDays="Hər Gün";
        }

        repeatLayer=findViewById(R.id.repeatLayer);
        repeatLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Days are parsed again on each click, because an earlier dialog may have changed
                // them since onCreate; the result preselects the checked items.
                final String[]numberss;
                if(notification.getDays()!=null&&!notification.getDays().trim().isEmpty()){
                    numberss=notification.getDays().split(" ");
                }
                else{
                    numberss=new String[0];
                }
                final Integer[]intss=new Integer[numberss.length];
                for(int i=0;i<numberss.length;i++){
                    intss[i]=Integer.valueOf(numberss[i]);
                }
                new MaterialDialog.Builder(NotificationActivity.this)
                        .title("Gün seçin")
                        .items(R.array.pref_title_list_text_size)
                        .itemsCallbackMultiChoice(intss,  new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                String selectedDays="";
                                String[]srt = getResources().getStringArray(R.array.pref_title_list_srt);
                                for (int c=0;c<which.length;c++){
                                    if(c!=which.length-1){
                                        selectedDays=selectedDays+srt[which[c]]+", ";
                                    }
                                    else{
                                        selectedDays=selectedDays+srt[which[c]];
                                    }

                                }
                                if(which.length==7){
                                    selectedDays="Hər gün";
                                }
                                labelRepeat.setText(selectedDays);
                                // Arrays.toString gives "[0, 2, 4]", and stripping the brackets
                                // and commas leaves "0 2 4", the form parsed elsewhere. Choosing
                                // nothing leaves an empty string, which save rejects.
                                notification.setDays(Arrays.toString(which).replace("[", "").replace("]", "").replace(",", "").trim());

                                // Returning true accepts the selection.
                                return true;
                            }
                        })
                        .positiveText("OK")
                        .show();
            }
        });


        // Assigned after the click listener is built but before any click can run, so the dialog
        // callback finds it set.
        labelRepeat=findViewById(R.id.repeatLabel);
        labelRepeat.setText(selectedDays);


        duaLayer=findViewById(R.id.dua_layer);
        labelDua=findViewById(R.id.duaLabel);
        nextDua=findViewById(R.id.next_dua);
        nextRepeat=findViewById(R.id.next_repeat);
        if(SharedPreferencesManager.getNightModeValue(getApplicationContext())){
            nextRepeat.setImageResource(R.drawable.ic_chevron_right_white_36dp);
            nextDua.setImageResource(R.drawable.ic_chevron_right_white_36dp);
        }

        // The dua label is filled only when the list loaded and a dua is chosen; 0 means none,
        // which save also checks.
        if(duas!=null&&!duas.isEmpty()){
            if(notification.getDuaId()>0)
            labelDua.setText(DataBaseHelper.getInstance(getApplicationContext()).getDua(notification.getDuaId()).getHeadText());
        }
        duaLayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                new MaterialDialog.Builder(NotificationActivity.this)
                        .title("Dualar")
                        .items(duas)
                        .itemsCallbackSingleChoice(findIndex(notification.getDuaId()), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Stores the dua's id rather than its position, so the choice
                                // holds even if the list order changes.
                                notification.setDuaId(duas.get(which).getmId());
                                labelDua.setText(duas.get(which).getHeadText());


                                return true;
                            }
                        })
                        .autoDismiss(true)
                        .show();
            }
        });
    }
    /**
     * Linear search for the first dua with the given id. It returns 0 for a match at position 0,
     * and also when there is no match or the list is empty.
     */
    public int findIndex(int id){
        int index=0;
        for (int i=0;i<duas.size();i++){
            if(duas.get(i).getmId()==id){
                index=i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if(R.id.action_save==item.getItemId()){
            // Editing: both checks must pass before the existing row is updated and the screen
            // closed; otherwise a toast names what is missing, checking the dua first.
            if(notificationId!=-1){
                if(notification.getDuaId()==0){
                    Toast.makeText(this, "Yadda saxlamazdan əvvəl Dua seçin", Toast.LENGTH_SHORT).show();
                }
                else if(notification.getDays()!=null&&!notification.getDays().trim().isEmpty()){
                    DataBaseHelper.getInstance(getApplicationContext()).updateNotificationEnable(notification);
                    super.onBackPressed();
                }
                else{
                    Toast.makeText(this, "Yadda saxlamazdan əvvəl Gün seçin", Toast.LENGTH_SHORT).show();
                }

            }
            else {
                if(notification.getDuaId()==0){
                    Toast.makeText(this, "Yadda saxlamazdan əvvəl Dua seçin", Toast.LENGTH_SHORT).show();
                }
                else if(notification.getDays()!=null&&!notification.getDays().trim().isEmpty()){
                    // A new notification gets the next id after the list size, so a size of 3
                    // gives id 4.
                    notification.setId(notificationSize+1);
                    DataBaseHelper.getInstance(this).insertNotification(notification);
                    super.onBackPressed();
                }
                else{
                    Toast.makeText(this, "Yadda saxlamazdan əvvəl Gün seçin", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs only after a save that wrote the notification and closed the screen, whenever the
        // notification is enabled and has a dua.
        if (R.id.action_save==item.getItemId()&&isFinishing()&&notification.isEnable()&&notification.getDuaId()!=0) {
            // The reminder uses the id the record was saved under, the same way AlarmReceiver
            // re-registers reminders after boot.
            NotificationScheduler.setReminder(notification.getId(), this, AlarmReceiver.class, notification.getHour(), notification.getMin());
        }

        // Every item, saved or not, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
