/*
 * Binds a list of heads to recycler rows showing each head's number and title, and opens
 * DuaPagerActivity at that head when a row is tapped. The group id set through setGroupId is
 * passed along so the pager shows only that group's duas. With the default -1 the id is omitted,
 * and the pager loads every dua.
 */
package com.pribedor.hedis.dua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.ApplicationModules;
import com.pribedor.hedis.model.Head;

import java.util.List;

public class HeadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Head> mItemList;
    private final Activity mContext;
    /**
     * Stays -1 until setGroupId is called; -1 means no group extra is sent.
     */
    private int groupId = -1;

    public HeadRecyclerAdapter(List<Head> itemList, Activity context) {
        mItemList = itemList;
        mContext = context;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Does not notify the adapter; the caller must call a notify method for the rows to change.
     */
    public void setItemList(List<Head> itemList) {
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        Context context = parent.getContext();
        final HeadRecyclerItemViewHolder itemViewHolder;
        View view = LayoutInflater.from(context).inflate(
                R.layout.lesson_recycler_item, parent, false);
        // The holder is built through its own factory with the parent's context and the inflated
        // row view.
        itemViewHolder = HeadRecyclerItemViewHolder.newInstance(context, view);

        return itemViewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        final HeadRecyclerItemViewHolder itemHolder =
                (HeadRecyclerItemViewHolder) viewHolder;
        final Head head = mItemList.get(position);
        itemHolder.setLessonTitle(head.getTitle());
        // Shown with a trailing dot: id 5 is displayed as "5.".
        itemHolder.setLessonId(head.getId() + ".");

        // A new listener is set on each bind and captures the head for this position, so a
        // recycled row opens the head it now shows.
        itemHolder.mLessonClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DuaPagerActivity.class);
                intent.putExtra("duaIntent.HEAD_id", head.getId());
                if(groupId != -1) {
                    intent.putExtra("duaIntent.GROUP_id", groupId);
                }
                // Started for a result with the DUA module value as the request code, which is why
                // mContext must be an Activity.
                mContext.startActivityForResult(intent, ApplicationModules.DUA.getValue());
            }
        });
    }

    public int getBasicItemCount() {
        // A null list counts as empty, so the recycler shows no rows instead of throwing.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }
}
