/*
 * Shows each Dua search result as a row. The row's title is the Dua's head text, and its body is a
 * snippet of the Dua's text with the first match of the search word in color. The search screen
 * supplies the list and the word through setItemList and setSearchWord. onBindViewHolder reads
 * both at bind time, so the word must be set before rows are bound. Tapping a row opens
 * DuaPagerActivity for that Dua and passes it the matched text and the Dua id.
 */
package com.pribedor.hedis.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.main.Utils;
import com.pribedor.hedis.model.ApplicationModules;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.KeyValue;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<Dua> mItemList;
    private String mSearchWord;
    /**
     * Kept as an Activity rather than a plain Context because the click handler calls
     * startActivityForResult on it.
     */
    private final Activity mContext;

    SearchRecyclerAdapter(List<Dua> itemList, Activity context) {
        this.mItemList = itemList;
        this.mContext = context;
    }

    void setSearchWord(String value) {
        this.mSearchWord = value;
    }

    /**
     * Only swaps the reference; this setter does not notify the RecyclerView of the change.
     */
    void setItemList(List<Dua> itemList) {
        this.mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        return SearchRecyclerItemViewHolder.newInstance(context, LayoutInflater.from(context).inflate(R.layout.search_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SearchRecyclerItemViewHolder holder =(SearchRecyclerItemViewHolder) viewHolder;

        final Dua itemText = mItemList.get(position);

        //get title for dua result
        String searchTitle = itemText.getHeadText();

        //find out if surrounding text contains words
        StringBuilder sb = new StringBuilder();

        // The head text joins the searched text only when it holds the word itself, ignoring case;
        // otherwise the joined text starts with the first key value line.
        if(StringUtils.containsIgnoreCase(searchTitle, mSearchWord)){
            Utils.toLowerCaseAz(searchTitle);
            sb.append(searchTitle);
        }

        // Every key value except those keyed "au" (in any case) is appended on its own line,
        // followed by each source line.
        for (KeyValue item : itemText.getKeyValues()){
            if (item.getKey().equalsIgnoreCase("au")) {
                continue;
            }
            Utils.toLowerCaseAz(item.getValue());
            sb.append("\n");
            sb.append(item.getValue());
        }

        for (String item : itemText.getSources()){
            Utils.toLowerCaseAz(item);
            sb.append("\n");
            sb.append(item);
        }

        String surroundingTxt = sb.toString();

        final String searchWord = mSearchWord;
        // Case-insensitive position of the first match in the joined text, which sets the snippet
        // window.
        int indexOfWord = StringUtils.indexOfIgnoreCase(surroundingTxt, searchWord);
        String beforeSearch, afterSearch;

        // Keeps at most 20 characters before the match, prefixed with an ellipsis; e.g. a match at
        // index 30 yields "..." plus characters 10 to 29, while a match at index 15 keeps all 15
        // leading characters.
        if (indexOfWord > 23){// more than 23, there will be ... at before
            beforeSearch = "..." + surroundingTxt.substring(indexOfWord - 20, indexOfWord);
        }else if (indexOfWord > 0){
            beforeSearch = surroundingTxt.substring(0, indexOfWord);
        }else {
            beforeSearch = "";
        }

        // Line breaks become <br> because the pieces are parsed as HTML below, where plain
        // newlines would not show as breaks.
        beforeSearch = beforeSearch.replace("\n", "<br>");

        // Cut from the joined text rather than taken from mSearchWord, so the highlight keeps the
        // case it has in the Dua text; searching "rab" against "Rab" shows "Rab".
        final String searchWordColored = surroundingTxt.substring(indexOfWord, (mSearchWord.length() + indexOfWord)).replace("\n", "<br>");

        // Everything after the match is kept, with no length limit.
        afterSearch = surroundingTxt.substring(indexOfWord + mSearchWord.length());

        afterSearch = afterSearch.replace("\n", "<br>");

        holder.setSearchTitle(searchTitle);
        Spanned textAfterCorrecture;

        // showing search text as HTML with highlighting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, fromHtml takes a flags argument and compact mode is used; older
            // releases use the single-argument form.
            textAfterCorrecture = Html.fromHtml(beforeSearch + "<font color=\"#e53935\">" + searchWordColored + "</font>" + afterSearch, Html.FROM_HTML_MODE_COMPACT);
            holder.setContentTitle(textAfterCorrecture);
        } else {
            textAfterCorrecture = Html.fromHtml(beforeSearch + "<font color=\"#e53935\">" + searchWordColored + "</font>" + afterSearch);
            holder.setContentTitle(textAfterCorrecture);

        }

        // The listener is replaced on every bind, so a recycled holder always opens the Dua last
        // bound to it.
        holder.mSearchClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent duaIntent = new Intent(mContext, DuaPagerActivity.class);
                    duaIntent.putExtra("duaIntent.DUA_search", searchWordColored);
                    duaIntent.putExtra("duaIntent.DUA_id", itemText.getmId());
                    // The result returns to the hosting Activity's onActivityResult, with the DUA
                    // module value as the request code.
                    mContext.startActivityForResult(duaIntent, ApplicationModules.DUA.getValue());
            }
        });

    }

    /**
     * A method for getting the basic item count.
     *
     * @return 0 if there is no item, otherwise item size.
     */
    private int getBasicItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }



}
