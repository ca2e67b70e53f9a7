package com.pribedor.hedis.search;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;

/**
 * Holds the title, snippet and clickable container of one search result row.
 */
public class SearchRecyclerItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView mSearchTitleView;
    final ViewGroup mSearchClickView;
    private final TextView mSearchContentView;
    private final Context mContext;

    private SearchRecyclerItemViewHolder(final View itemView, final TextView titleView,
                                         final TextView contentView, final ViewGroup clickView, final Context context) {
        super(itemView);
        this.mSearchTitleView = titleView;
        this.mSearchClickView = clickView;
        this.mSearchContentView = contentView;
        this.mContext = context;
        // setTextSize(float) is in sp. The same 17 is applied again on every bind in
        // setContentTitle.
        this.mSearchContentView.setTextSize(17);
    }

    /**
     * A method for getting a new instance.
     *
     * @param context the context.
     * @param itemView the item view from attaching.
     * @return a new instance of SearchRecyclerItemViewHolder.
     */
    public static SearchRecyclerItemViewHolder newInstance(final Context context, final View itemView) {
        // The layout must provide search_title, search_content and search_click, with search_click
        // a ViewGroup, or these assignments fail.
        final TextView titleView = itemView.findViewById(R.id.search_title);
        final TextView contentView = itemView.findViewById(R.id.search_content);
        final ViewGroup clickView = itemView.findViewById(R.id.search_click);
        return new SearchRecyclerItemViewHolder(itemView, titleView, contentView, clickView, context);
    }

    /**
     * A method for setting the search title.
     *
     * @param searchTitle the search title to set.
     */
    void setSearchTitle(final String searchTitle) {
        mSearchTitleView.setText(searchTitle);
    }

    /**
     * A method for setting the content title.
     *
     * @param contentTitle the content title to set.
     */
    void setContentTitle(final Spanned contentTitle) {
        mSearchContentView.setText(contentTitle);
        mSearchContentView.setTextSize(17);
    }


}
