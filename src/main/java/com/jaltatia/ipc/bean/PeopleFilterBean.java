/*
 * Models one group of person-attribute filters: a filter type, the list of chosen option indices
 * and whether the group is shown expanded. The static getFilterString turns a type and an option
 * index into the localized label from a resource string array. Stored indices therefore must match
 * positions in those arrays.
 */
package com.jaltatia.ipc.bean;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeopleFilterBean implements Serializable{
    /**
     * Each constant carries a fixed index equal to its declaration position.
     */
    public enum FilterType {
        GENDER(0),
        HAIR_LENGTH(1),
        UPPER_CLOTH_TYPE(2),
        UPPER_CLOTH_COLOR(3),
        LOWER_CLOTH_TYPE(4),
        LOWER_CLOTH_COLOR(5),
        ACCESSORY(6),
        SLEEVE_LENGTH(7);

        int index;

        private FilterType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
    }

    private FilterType mFilterType;
    private boolean mIsExpand;
    private List<Integer> mFilterList;
    /**
     * Number of sleeve-length options placed before the upper cloth types when the two share one
     * index range. It stays 0 until setSleeveLengthSize is called.
     */
    private int mSleeveLengthSize;

    /**
     * A new group starts expanded with no options chosen.
     */
    public PeopleFilterBean(FilterType filterType) {
        mFilterType = filterType;
        mFilterList = new ArrayList<Integer>();
        mIsExpand = true;
    }

    public void addFilterListItem(int index) {
        mFilterList.add(index);
    }

    /**
     * Returns the live list, so changes made by callers change this bean.
     */
    public List<Integer> getFilterList() {
        return mFilterList;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    @Override
    @NonNull
    public String toString() {
        return "PeopleFilterBean{" +
                "mFilterType=" + mFilterType.toString() +
                ", mFilterList=" + mFilterList.toString() +
                '}';
    }

    public void setSleeveLengthSize(int sleeveLengthSize) {
        mSleeveLengthSize = sleeveLengthSize;
    }

    public int getSleeveLengthSize() {
        return mSleeveLengthSize;
    }

    /**
     * filterIndex must lie within the chosen array, or the lookup throws
     * ArrayIndexOutOfBoundsException. Upper and lower cloth colors read the same array.
     */
    public static String getFilterString(FilterType type, int filterIndex, int sleeveLengthSize) {
        switch (type) {
            case ACCESSORY: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_accessory)[filterIndex];
            }
            case GENDER: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_gender)[filterIndex];
            }
            case HAIR_LENGTH: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_hair_length)[filterIndex];
            }
            case LOWER_CLOTH_COLOR: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_cloth_color)[filterIndex];
            }
            case LOWER_CLOTH_TYPE: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_lower_cloth_type)[filterIndex];
            }
            case SLEEVE_LENGTH: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_sleeve_length)[filterIndex];
            }
            case UPPER_CLOTH_COLOR: {
                return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_cloth_color)[filterIndex];
            }
            case UPPER_CLOTH_TYPE: {
                // Upper cloth type indices run through the sleeve-length options first and then
                // the upper cloth types. With sleeveLengthSize 2, index 1 gives sleeve-length
                // entry 1 and index 3 gives upper cloth type entry 1.
                if (filterIndex < sleeveLengthSize) {
                    return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_sleeve_length)[filterIndex];
                } else {
                    return IPCApplication.instance.getResources().getStringArray(R.array.people_filter_upper_cloth_type)[filterIndex - sleeveLengthSize];
                }
            }
            default: {
                break;
            }
        }
        return "";
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setIsExpand(boolean mIsExpand) {
        this.mIsExpand = mIsExpand;
    }
}
