/*
 * Holds one group of people-attribute filters: its FilterType, the chosen option keys, whether the
 * group is expanded, and a sleeve-length size. The static getFilterString turns an option key into
 * a display label for a given type. It reads the label maps from TalraVioManager.INSTANCE, and for
 * ACCESSORY it reads an app string array instead. The bean is Serializable, and its enum and
 * ArrayList fields are serializable types.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import android.text.TextUtils;

import com.jaltatia.tplibcomm.app.BaseApplication;

import res.ArrayResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import briviza.TalraVioManager;

public class PeopleFilterBean implements Serializable {

    /**
     * When the camera is not an AI camera, a "pink" cloth color key is looked up under "pink_rose"
     * instead, so both colors resolve through the same label map.
     */
    private static final String ATTR_COLOR_PINK = "pink";
    private static final String ATTR_COLOR_PINK_ROSE = "pink_rose";

    private final FilterType mFilterType;
    /**
     * Created empty and never replaced. getFilterList returns this same list, so changes made
     * through it or through addFilterListItem both alter the bean.
     */
    private final List<String> mFilterList;

    /**
     * The constructor sets this to true, so a new group starts out expanded.
     */
    private boolean mIsExpand;

    private int mSleeveLengthSize;

    public enum FilterType {
        GENDER(0),
        HAIR_LENGTH(1),
        UPPER_CLOTH_TYPE(2),
        UPPER_CLOTH_COLOR(3),
        LOWER_CLOTH_TYPE(4),
        LOWER_CLOTH_COLOR(5),
        ACCESSORY(6),
        SLEEVE_LENGTH(7),
        ACCESSORIES(8);

        /**
         * Explicit index, which equals the declaration order for every current constant (GENDER 0
         * through ACCESSORIES 8).
         */
        private final int index;

        FilterType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public PeopleFilterBean(FilterType filterType) {
        mFilterType = filterType;
        mFilterList = new ArrayList<>();
        mIsExpand = true;
    }

    /**
     * A key missing from the chosen label map gives that map's absent-key result, which is null
     * for standard maps, rather than "".
     */
    public static String getFilterString(FilterType type, String action, int alarmType, boolean isAIIpc) {
        TalraVioManager attributeManager = TalraVioManager.INSTANCE;

        switch (type) {
            case GENDER:
                return attributeManager.getGenderLabels().get(action);
            case HAIR_LENGTH:
                return attributeManager.getHairLengthLabels().get(action);
            case UPPER_CLOTH_COLOR:
            case LOWER_CLOTH_COLOR:
                if (!isAIIpc && TextUtils.equals(action, ATTR_COLOR_PINK)) {
                    return attributeManager.getClothColorLabels().get(ATTR_COLOR_PINK_ROSE);
                } else {
                    return attributeManager.getClothColorLabels().get(action);
                }
            case UPPER_CLOTH_TYPE:
                // A key found among the sleeve length labels takes precedence, so that map's label
                // wins over the upper cloth type label for the same key.
                if(attributeManager.getSleeveLengthLabels().containsKey(action)) {
                    return attributeManager.getSleeveLengthLabels().get(action);
                } else {
                    return attributeManager.getUpperClothTypeLabels().get(action);
                }
            case LOWER_CLOTH_TYPE:
                return attributeManager.getLowerClothTypeLabels().get(action);
            case ACCESSORY:
                // action is ignored here: the result is always the first entry of the accessory
                // string array.
                return BaseApplication.instance.getResources().getStringArray(ArrayResources.people_filter_accessory)[0];
            case ACCESSORIES:
                return attributeManager.getAccessoryLabels().get(action);
            case SLEEVE_LENGTH:
                return attributeManager.getSleeveLengthLabels().get(action);
            default:
                // Every current constant has its own case above, so this branch is reached only by
                // a constant added later.
                return "";
        }
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public List<String> getFilterList() {
        return mFilterList;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
    }

    public void addFilterListItem(String item) {
        mFilterList.add(item);
    }

    public void setSleeveLengthSize(int sleeveLengthSize) {
        mSleeveLengthSize = sleeveLengthSize;
    }

    public int getSleeveLengthSize() {
        return mSleeveLengthSize;
    }

    @Override
    public String toString() {
        return "PeopleFilterBean{" +
                "mFilterType=" + mFilterType +
                ", mFilterList=" + mFilterList +
                '}';
    }
}
