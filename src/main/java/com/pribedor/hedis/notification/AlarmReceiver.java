/*
 * Reacts to two broadcasts that drive medication reminders. After a device boot it re-registers a
 * reminder for every enabled notification in the database, using its id, hour and minute, and
 * stops there. For the administer-medication action it loads the notification named by the
 * intent's id extra. When that notification is enabled and today is one of its stored days, it
 * posts a notification that opens MainActivity with the notification's dua id and a "headId. head"
 * title. Today's weekday is worked out first, with Monday as 1 and Sunday as 7.
 */
package com.pribedor.hedis.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.model.Notification;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG="AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; intDay is only read by the
        // medication branch below.
        int intDay = cal.get(Calendar.DAY_OF_WEEK);
        // Gregorian calendar has sunday as the beginning of the week starting with 1
        // we convert so that monday is 1 and sunday is 7
        intDay -= 1;
        if (0 == intDay) { intDay = 7; } //convert sunday 0 to 7

        if(intent!=null){
            if(intent.getAction()!=null){
                if(context!=null){
                    // On boot, alarms are re-created from the stored settings, and disabled
                    // notifications get none.
                    if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")){
                        for(Notification m:DataBaseHelper.getInstance(context).getNotifications()){

                            if(m.isEnable()){
                                NotificationScheduler.setReminder(m.getId(),context,AlarmReceiver.class,m.getHour(),m.getMin());
                            }
                        }
                        return;
                    }
                }
            }
        }


        if(context!=null) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase(context.getString(R.string.action_notify_administer_medication))) {
                        if(intent.getExtras()!=null){
                            // Bundle.getInt yields 0 when the id extra is absent.
                            int id=intent.getExtras().getInt("id");
                            Notification m=DataBaseHelper.getInstance(context).getNotification(id);
                            if(m.isEnable()){
                                String[]days=m.getDays().split(" ");
                                for(String day:days){
                                    // Stored days run from 0 to 6, so add one before comparing
                                    // with intDay. Wednesday gives DAY_OF_WEEK 4 and intDay 3,
                                    // which stored day 2 matches. Sunday gives 7, which stored day
                                    // 6 matches.
                                    // Empty tokens, from no days or doubled spaces, are skipped.
                                    if(!day.isEmpty()&&Integer.valueOf(day)+1==intDay){
                                        // The id passed on is the stored record's own, so the
                                        // posted notification stays tied to that record.
                                        id=m.getId();
                                        int duaId=m.getDuaId();
                                        int headId=m.getHeadId();
                                        String head=m.getHead();
                                        // showNotification is called once per matching day token,
                                        // so a day listed twice posts twice.
                                        NotificationScheduler.showNotification(
                                                context,
                                                id,
                                                duaId,
                                                MainActivity.class,
                                                headId+". "+head,
                                                context.getResources().getString(R.string.app_name));
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }
    }
}
