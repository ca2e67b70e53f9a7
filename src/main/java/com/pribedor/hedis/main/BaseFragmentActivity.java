/*
 * Base for screens that host one fragment under a toolbar and a drawer layout. onCreate sets the
 * theme from preferences before the content view, forwards any dua id in the launching intent to
 * DuaPagerActivity, inflates activity_base, and adds the fragment from createFragment only when
 * the container is empty. Menu actions open the settings, search, about and notification screens,
 * share or rate the app, or toggle night mode. Any activity result calls recreate(), so changes
 * made in a child screen show up on return. replaceFragment is a static helper that swaps the
 * container's fragment.
 */
package com.pribedor.hedis.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.pribedor.hedis.R;
import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.model.ApplicationModules;
import com.pribedor.hedis.model.Notification;
import com.pribedor.hedis.model.NotificationList;
import com.pribedor.hedis.notification.NotificationActivity;
import com.pribedor.hedis.search.SearchListActivity;
import com.pribedor.hedis.settings.SettingsActivity;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseFragmentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    /**
     * Snapshot of notifications loaded in onCreate and reloaded by the action_new menu item.
     */
    private ArrayList<Notification> mNotifications;
    private HashMap<Integer, Integer> groupByCount;

    /**
     * Called only when the container holds no fragment, so it should return a new instance.
     */
    protected abstract Fragment createFragment();


    /**
     * -1 means the launching intent asked for no dua page.
     */
    private int DuaId = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recreates for every request code and result, including the settings, search and about
        // screens, so theme or data changes made there take effect.
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme must run before setContentView to take effect; night mode overrides any colour
        // choice.
        if (SharedPreferencesManager.getNightModeValue(this)) {
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        } else {
            // Names are compared ignoring case; if no name matches, setTheme is not called and the
            // activity keeps its declared theme.
            if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
            else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey"))
                setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        }

        DuaId = getIntent().getIntExtra("duaIntent.DUA_id", -1);
        if (DuaId != -1) {
            Intent duaIntent = new Intent(this, DuaPagerActivity.class);
            duaIntent.putExtra("duaIntent.DUA_id", DuaId);
            // The extra is reset on this activity's own intent, so a later recreate(), which keeps
            // this intent, does not open the dua page again.
            getIntent().putExtra("duaIntent.DUA_id", -1);
            // The result returns through onActivityResult, which recreates this activity.
            startActivityForResult(duaIntent, ApplicationModules.DUA.getValue());
        }

        setContentView(R.layout.activity_base);
        mNotifications = NotificationList.get(this).getNotifications();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        // The fragment is null only on first creation; after recreation the fragment manager has
        // already restored it, and adding another would stack two.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, "fragment_container")
                    .commit();
        }

        toolbar = findViewById(R.id.toolbar);
        // The popup theme changes only in night mode; day themes keep the toolbar's default.
        if (SharedPreferencesManager.getNightModeValue(this))
            toolbar.setPopupTheme(R.style.CustomThemeDark_PopupOverlay);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // false closes the drawer without animation, and this press does not leave the
            // activity.
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The checkbox mirrors the stored night mode, which the action_night handler relies on.
        if (SharedPreferencesManager.getNightModeValue(this))
            menu.findItem(R.id.action_night).setChecked(true);
        else
            menu.findItem(R.id.action_night).setChecked(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent settingsintent = new Intent(this, SettingsActivity.class);
            // Request codes 45, 46 and 47 differ, but onActivityResult treats every result the
            // same way.
            startActivityForResult(settingsintent, 45);
        } else if (id == R.id.action_search) {
            Intent searchIntent = new Intent(this, SearchListActivity.class);
            startActivityForResult(searchIntent, 46);
        } else if (id == R.id.action_about) {
            Intent aboutIntent = new Intent(this, OpenSourceLibrariesActivity.class);
            startActivityForResult(aboutIntent, 47);
        } else if (id == R.id.action_share) {
            Utils.shareData("", getResources().getString(R.string.app_name), getApplicationContext());
        } else if (id == R.id.action_rate) {
            Utils.rateApp(getApplicationContext());
        } else if (id == R.id.action_night) {
            // isChecked still holds the stored value set in onCreateOptionsMenu, so negating it
            // flips the preference; recreate then rebuilds the menu with the new check state.
            SharedPreferencesManager.setNightModeValue(this, !item.isChecked());
            // Below KitKat the activity is not recreated here, so the new mode applies the next
            // time it is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                recreate();
            }
        } else if (id == R.id.action_new) {
            // Stays 0 when the snapshot is empty; otherwise it becomes the id of the last
            // notification in a freshly reloaded list.
            int notificationId = 0;
            if (mNotifications.size() > 0) {
                mNotifications = NotificationList.get(this).getNotifications();
                notificationId = mNotifications.get(mNotifications.size() - 1).getId();
            }
            Intent i = NotificationActivity.newIntent(this, -1, notificationId);
            startActivity(i);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawerlayout = findViewById(R.id.drawer_layout);
        // Only closes the drawer; returning true marks the item as handled.
        drawerlayout.closeDrawer(GravityCompat.START, false);

        return true;
    }


    /**
     * Tags each fragment with its class name plus id, for example a fragment class name followed
     * by 3. Id 0 pops the whole back stack and returns to the root fragment. Any other id replaces
     * the container's fragment only when no fragment already has that tag, after first clearing
     * the back stack so it holds at most one entry.
     */
    public static void replaceFragment(FragmentManager fm, Fragment fragament, int id) {

        String fragent_class_name = fragament.getClass().getName() + id;
        if (id == 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry before returning.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (fm.findFragmentByTag(fragent_class_name) == null) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction ft = fm.beginTransaction();
            // The first pair animates the forward swap and the second pair animates the pop when
            // going back.
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            ft.replace(R.id.fragmentContainer, fragament, fragent_class_name);
            // The entry takes the tag as its name, so Back restores the fragment that was there
            // before.
            ft.addToBackStack(fragent_class_name);
            ft.commit();

        }

    }

}
