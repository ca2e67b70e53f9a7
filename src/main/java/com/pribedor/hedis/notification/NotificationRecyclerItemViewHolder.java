/*
 * Holds the views of one notification row, found once by id in newInstance so that binding does
 * not search the layout again. The time view, switch and click container are public because the
 * adapter attaches its listeners and anchors its popup to them directly, while the title is set
 * only through its setter.
 */
package com.pribedor.hedis.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;

public class NotificationRecyclerItemViewHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    private final TextView mNotificationTitleView;
    public final TextView mNotificationTimeView;
    public final SwitchCompat mNoticationEnableView;
    public final ViewGroup mNotificationClickView;


    /**
     * Takes views already found; newInstance is the path that looks them up in the inflated
     * layout.
     */
    public NotificationRecyclerItemViewHolder(View itemView, TextView notificationTitle, TextView notificationTime,
                                              SwitchCompat notificationEnable,
                                              ViewGroup notificationClick, Context context) {
        super(itemView);
        this.mNotificationTitleView = notificationTitle;
        this.mNotificationTimeView = notificationTime;
        this.mNotificationClickView = notificationClick;
        this.mNoticationEnableView = notificationEnable;
        this.mContext = context;
    }

    /**
     * Finds the title, time, switch and click container by id inside itemView.
     */
    public static NotificationRecyclerItemViewHolder newInstance(Context context, View itemView) {

        final TextView notificationTitle = itemView.findViewById(R.id.notification_title);
        final TextView notificationTime = itemView.findViewById(R.id.notification_time);
        final SwitchCompat noticationEnable = itemView.findViewById(R.id.notification_enable);
        final ViewGroup notificationClick = itemView.findViewById(R.id.notification_click);
        return new NotificationRecyclerItemViewHolder(itemView, notificationTitle, notificationTime, noticationEnable,
                 notificationClick, context);
    }

    public void setNotificationTitle(String note) {
        mNotificationTitleView.setText(note);
    }

    public void setNotificationTime(String note) {
        mNotificationTimeView.setText(note);
    }

    /**
     * setChecked calls whatever checked-change listener is attached at that moment if the state
     * changes.
     */
    public void setNotificationEnable(boolean note) {
        mNoticationEnableView.setChecked(note);
    }

}
