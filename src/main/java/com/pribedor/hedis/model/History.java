/*
 * Read-only record of one stored entry: row id, item id, part, description, type and head id. The
 * constructor's parameter order differs from the field order. partId comes third, type fifth and
 * headId last, so callers must pass arguments in that order.
 */
package com.pribedor.hedis.model;

public class History {

    private final int mId;
    private final int mItemId;
    private final int mType;
    private final int mHeadId;
    private final String mDesc;
    private final int mItemPart;

    public History(int id, int itemId, int partId, String desc, int type, int headId) {
        mId = id;
        mItemId = itemId;
        mItemPart = partId;
        mDesc = desc;
        mType = type;
        mHeadId = headId;
    }

    public int getItemId() {
        return mItemId;
    }


    public int getItemPart() {
        return mItemPart;
    }

    public int getType() {
        return mType;
    }

    public String getDesc() {
        return mDesc;
    }


    public int getmHeadId() {
        return mHeadId;
    }

    @Override
    public String toString() {
        // Only the item id and the part appear, for example "itemId=5, partId=2".
        return "itemId=" + getItemId() + ", partId=" + getItemPart();
    }
}
