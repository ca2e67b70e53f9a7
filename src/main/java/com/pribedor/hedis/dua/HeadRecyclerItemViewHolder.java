/*
 * Holds the views of one lesson row in a RecyclerView. newInstance looks up the title text, the id
 * text and the clickable group inside an already inflated row view and hands them to the
 * constructor. The constructor hides the id text at once, so setLessonId fills a view that stays
 * hidden while setLessonTitle fills the visible title.
 */
package com.pribedor.hedis.dua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;

public class HeadRecyclerItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView mLessonTitleView;
    private final TextView mLessonIdView;
    private final Context mContext;
    /**
     * Package-visible so code in the same package can attach click listeners to the row's tappable
     * area.
     */
    final
    ViewGroup mLessonClickView;

    private HeadRecyclerItemViewHolder(View view, TextView lessonTitleView, TextView lessonIdView, ViewGroup lessonClickView, Context context) {
        super(view);
        mLessonTitleView = lessonTitleView;
        mLessonClickView = lessonClickView;
        mLessonIdView = lessonIdView;
        mContext = context;
        // Hidden here rather than in the layout, so every holder built through newInstance starts
        // with its id hidden.
        mLessonIdView.setVisibility(View.GONE);
    }

    /**
     * parent is the row view itself, not its container; if the layout lacks lessonId, findViewById
     * returns null and the constructor's setVisibility call throws.
     */
    public static HeadRecyclerItemViewHolder newInstance(Context context, View parent) {
        TextView lessonTitleView = parent.findViewById(R.id.lesson_title);
        TextView lessonIdView = parent.findViewById(R.id.lessonId);
        ViewGroup lessonClickView = parent.findViewById(R.id.lesson_click);

        return new HeadRecyclerItemViewHolder(parent, lessonTitleView, lessonIdView, lessonClickView, context);
    }


    /**
     * set Title of Dua.
     */
    void setLessonTitle(String lessonTitle) {
        mLessonTitleView.setText(lessonTitle);
    }

    /**
     * set Lesson Id
     */
    void setLessonId(String lessonId) {
        mLessonIdView.setText(lessonId);
    }

}
