/*
 * Binds each Notification to a row showing "headId. head", a zero-padded HH:MM time and an enable
 * switch. Toggling the switch saves the item through NotificationList and sets or cancels its
 * daily alarm in NotificationScheduler, keyed by the notification id with AlarmReceiver as the
 * target. Tapping a row opens a popup menu. Delete cancels the alarm, removes the row and deletes
 * the database record, and edit opens NotificationActivity. The list is held by reference, so a
 * delete also removes the item from the list the caller passed in.
 */
package com.pribedor.hedis.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.model.Notification;
import com.pribedor.hedis.model.NotificationList;

import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by setItemList; getItemCount treats null as empty.
     */
    private List<Notification> mItemList;
    /**
     * Used as the context for the popup, for starting activities and for NotificationList, the
     * scheduler and the database.
     */
    private final Activity mContext;

    public NotificationRecyclerAdapter(List<Notification> itemList, Activity context) {
        this.mItemList = itemList;
        this.mContext = context;
    }

    /**
     * Does not notify the view; the caller must call notifyDataSetChanged, as
     * NotificationListFragment does.
     */
    public void setItemList(List<Notification> itemList) {
        this.mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return NotificationRecyclerItemViewHolder.newInstance(context, LayoutInflater.from(context).inflate(R.layout.notification_recycler_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        final NotificationRecyclerItemViewHolder holder = (NotificationRecyclerItemViewHolder) baseHolder;
        final Notification itemText = mItemList.get(position);
        // Example: headId 3 and head "Morning" give "3. Morning".
        holder.setNotificationTitle(itemText.getHeadId() + ". " + itemText.getHead());
        // Pads single digits: hour 9 and minute 5 give "09:05", and 14 and 30 give "14:30".
        String minute = itemText.getMin() >= 10 ? itemText.getMin() + "" : "0" + itemText.getMin();
        String hour = itemText.getHour() >= 10 ? itemText.getHour() + "" : "0" + itemText.getHour();
        String time = hour + ":" + minute;
        holder.setNotificationTime(time);
        // The listener of the item this row showed before is dropped first, so setting the
        // switch does not change that item.
        holder.mNoticationEnableView.setOnCheckedChangeListener(null);
        holder.setNotificationEnable(itemText.isEnable());

        holder.mNoticationEnableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
                // The model is changed first so the saved item and the alarm both use the new
                // state. Cancelling with the same id matches the PendingIntent that setReminder
                // registered.
                itemText.setEnable(enable);

                NotificationList.get(mContext).updateNotification(itemText);
                if (enable) {
                    NotificationScheduler.setReminder(itemText.getId(), mContext, AlarmReceiver.class, itemText.getHour(), itemText.getMin());
                } else {
                    NotificationScheduler.cancelReminder(itemText.getId(), mContext, AlarmReceiver.class);
                }

            }
        });

        holder.mNotificationClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is anchored to the time text of this row.
                PopupMenu menu = new PopupMenu(mContext, holder.mNotificationTimeView);
                menu.inflate(R.menu.custom_menu);

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.itemDelete:
                                // The alarm is cancelled by id before the row is dropped and the
                                // record deleted. position was captured when the row was bound.
                                // notifyItemRangeChanged rebinds the rows after it so their
                                // listeners capture their shifted positions: deleting index 1 of 4
                                // moves items 2 and 3 to 1 and 2.
                                NotificationScheduler.cancelReminder(itemText.getId(), mContext, AlarmReceiver.class);
                                mItemList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, getItemCount());

                                DataBaseHelper.getInstance(mContext).deleteNotification(itemText.getId());
                                break;

                            case R.id.itemEdit:
                                // Passes the item's id and the current list size.
                                Intent intent = NotificationActivity.newIntent(mContext, itemText.getId(),mItemList.size());
                                mContext.startActivity(intent);
                                break;
                        }

                        // Returning false for both items reports the click as not consumed.
                        return false;
                    }
                });

                menu.show();

            }
        });


    }


    public int getBasicItemCount() {
        // Returns 0 when no list has been set.
        return mItemList == null ? 0 : mItemList.size();
    }


    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }




}
