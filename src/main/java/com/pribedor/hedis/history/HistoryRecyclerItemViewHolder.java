package com.pribedor.hedis.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;

/**
 * Holds the views of one history row. newInstance looks up the click area, the description text,
 * the delete icon and the id text in an inflated row and passes them to the constructor. The id
 * text is hidden on construction, so the description is the visible text. The click area and
 * delete icon are public so the adapter can attach listeners to them.
 */
public class HistoryRecyclerItemViewHolder extends RecyclerView.ViewHolder{
    private final TextView mHistoryContentView;
    private final TextView mHistoryIdView;
    private final Context mContext;
    public final ViewGroup mHistoryClickView;
    public final ImageView mHistoryDeleteView;

    /**
     * Public, so a holder can also be built from any views; historyIdView must not be null,
     * because it is hidden here.
     */
    public HistoryRecyclerItemViewHolder(View view, TextView historyContentView,  TextView historyIdView,  ViewGroup historyClickView, ImageView historyDeleteView, Context context) {
        super(view);
        mHistoryContentView = historyContentView;
        mHistoryClickView = historyClickView;
        mHistoryDeleteView = historyDeleteView;
        mHistoryIdView = historyIdView;
        // Hidden in code, so every holder hides its id whatever the layout says.
        mHistoryIdView.setVisibility(View.GONE);
        mContext = context;

    }

    public static HistoryRecyclerItemViewHolder newInstance(Context context, View parent) {
        ViewGroup historyClickView = parent.findViewById(R.id.history_click);
        TextView historyDescView = parent.findViewById(R.id.history_item_desc);
        ImageView historyDeleteView = parent.findViewById(R.id.history_delete);
        TextView idView = parent.findViewById(R.id.history_id);

        // The description goes before the id, matching the constructor's content-then-id parameter
        // order.
        return new HistoryRecyclerItemViewHolder(parent, historyDescView,idView, historyClickView, historyDeleteView,  context);
    }

    public void setHistoryDescString(String historyDescString) {mHistoryContentView.setText(historyDescString);}
    public void setHistoryId(String historyId) {
        mHistoryIdView.setText(historyId);
    }

}
