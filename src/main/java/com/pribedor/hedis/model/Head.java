/*
 * Value holding a head's id, title and group. The constructor's category argument becomes the
 * group, and toString returns the title.
 */
package com.pribedor.hedis.model;

public class Head {
    private int mId;
    private String mTitle ;
    private String mGroup ;

    public Head(int id, String title,String category) {
        this.mId = id;
        this.mTitle = title;
        this.mGroup =category;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mTitle;
    }

    public String getGroup() {
        return mGroup;
    }
}
