/*
 * Shows a list of History entries as rows and handles opening and deleting them.
 * onCreateViewHolder inflates history_recycler_item into a HistoryRecyclerItemViewHolder.
 * onBindViewHolder fills in the text and attaches two listeners: a tap on the row starts
 * DuaPagerActivity for a result with the entry's item id, and a tap on the delete icon either asks
 * for confirmation or removes the entry at once, depending on a stored preference. removeItem
 * drops the entry from the list and notifies RecyclerView; for pin entries it also deletes the pin
 * from the database and shows a toast.
 */
package com.pribedor.hedis.history;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.model.ApplicationModules;
import com.pribedor.hedis.model.History;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.util.ArrayList;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<History> mItemList;
    /**
     * Held as an Activity because startActivityForResult is called on it.
     */
    private final Activity mContext;

    /**
     * Swaps the backing list without notifying the adapter, so the caller must trigger a refresh.
     */
    public void setItemList(ArrayList<History> itemList) {
        mItemList = itemList;
    }

    public HistoryRecyclerAdapter(ArrayList<History> itemList, Activity mContext) {
        mItemList = itemList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        return HistoryRecyclerItemViewHolder.newInstance(context,inflater.inflate(R.layout.history_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        HistoryRecyclerItemViewHolder historyRecyclerItemViewHolder =(HistoryRecyclerItemViewHolder)holder;
        final History  itemText = mItemList.get(position);
        historyRecyclerItemViewHolder.setHistoryDescString(itemText.getDesc());
        // The head id gets a trailing period, so head id 7 shows as "7." in the hidden id view.
        historyRecyclerItemViewHolder.setHistoryId(itemText.getmHeadId() + ".");
        historyRecyclerItemViewHolder.mHistoryClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(mContext, DuaPagerActivity.class);
                // Same extra key that BaseFragmentActivity reads, so the pager opens on this item.
                i.putExtra("duaIntent.DUA_id", itemText.getItemId());
                mContext.startActivityForResult(i, ApplicationModules.DUA.getValue());
            }
        });
        // Only night mode swaps the icon; in day mode the layout's own drawable stays.
        if (SharedPreferencesManager.getNightModeValue(mContext))
            historyRecyclerItemViewHolder.mHistoryDeleteView.setImageResource(R.drawable.ic_delete_white_24dp);
        historyRecyclerItemViewHolder.mHistoryDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                final LayoutInflater li = LayoutInflater.from(mContext);
                // Inflated with no parent because it becomes the dialog's content; its checkbox
                // lets the user turn the dialog off.
                final View dialogView = li.inflate(R.layout.dialog_checkbox, null);
                final CheckBox dontShowAgain = dialogView
                        .findViewById(R.id.skip);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setTitle("Attention");

                // Only pin entries get a message; other types show just the title and the
                // checkbox.
                if (itemText.getType()==ApplicationModules.PIN.getValue()) {
                    alertDialogBuilder.setMessage("Do you want to remove this item from Pin list?");

                }
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A ticked box turns the confirmation off from either button, so later
                        // deletes skip the dialog.
                        if (dontShowAgain.isChecked()) {
                            SharedPreferencesManager.setConfirmDialogValue(mContext, false);
                        }
                        // The position is read at click time, not taken from the bound value,
                        // because earlier removals shift the rows.
                        removeItem(holder.getBindingAdapterPosition(),itemText);

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dontShowAgain.isChecked()) {
                            SharedPreferencesManager.setConfirmDialogValue(mContext, false);
                        }
                    }
                });
                // When confirmation is off, the entry is removed at once with no dialog.
                if (SharedPreferencesManager.getConfirmDialogValue(mContext))
                    alertDialogBuilder.show();
                else
                    removeItem(holder.getBindingAdapterPosition(),itemText);


            }
        });

    }

    public void removeItem(int position,History history) {
        // A row already removed, and not yet laid out again, has no position left.
        if (position == RecyclerView.NO_POSITION)
            return;
        mItemList.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from position on, so they show their shifted positions.
        notifyItemRangeChanged(position, getItemCount());
        // Only pin entries touch the database and show a toast; other types are removed from the
        // list alone.
        if(history.getType()==ApplicationModules.PIN.getValue())
            DataBaseHelper.getInstance(mContext).deletePin(history.getItemId(),history.getItemPart());

        if(history.getType()==ApplicationModules.PIN.getValue())
            Toast.makeText(mContext, "Seçilmişlərdən çıxarıldı", Toast.LENGTH_SHORT).show();
    }


    /**
     * @return the number of loaded items
     */
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mItemList == null ? 0 : mItemList.size();
    }
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }



}
