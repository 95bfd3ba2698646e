/*
 * Holds the person-attribute options a capability reports, as one string array per attribute plus
 * an integer accessory flag. The no-argument constructor starts every array empty and the flag at
 * 0, while the full constructor stores the given arrays as passed. setAccessory derives the flag
 * from a list of accessory names, whereas setAccessories stores such a list unchanged; toString
 * prints every array and the flag.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import java.io.Serializable;
import java.util.Arrays;

import tracelog.MethodTrace;

public class PeopleAttrCapabilityBean implements Serializable {
    private String[] mGenders;
    private String[] mHairLengths;
    private String[] mUpperClothColors;
    private String[] mLowerClothColors;
    private String[] mSleeveLengths;
    private String[] mUpperClothTypes;
    private String[] mLowerClothTypes;
    private String[] mAccessories;
    /**
     * Set to 1 by setAccessory when a bag entry is found; otherwise it stays 0 unless the full
     * constructor assigns another value.
     */
    private int mAccessory;

    public PeopleAttrCapabilityBean() {
        MethodTrace.enter(46006);
        mGenders = new String[0];
        mHairLengths = new String[0];
        mUpperClothColors = new String[0];
        mLowerClothColors = new String[0];
        mSleeveLengths = new String[0];
        mUpperClothTypes = new String[0];
        mLowerClothTypes = new String[0];
        mAccessories = new String[0];
        mAccessory = 0;
        MethodTrace.exit(46006);
    }

    /**
     * Stores the caller's arrays without copying, so later changes to them show through the
     * getters. mAccessories is not assigned here and stays null, which toString prints as null.
     */
    public PeopleAttrCapabilityBean(String[] genders, String[] hairLengths,
                                    String[] upperClothColors, String[] lowerClothColors,
                                    String[] sleeveLengths, String[] upperClothTypes, String[] lowerClothTypes,
                                    int accessory) {
        mGenders = genders;
        mHairLengths = hairLengths;
        mUpperClothColors = upperClothColors;
        mLowerClothColors = lowerClothColors;
        mSleeveLengths = sleeveLengths;
        mUpperClothTypes = upperClothTypes;
        mLowerClothTypes = lowerClothTypes;
        mAccessory = accessory;
    }

    /**
     * Each getter returns the stored array itself rather than a copy, so writing into it changes
     * this bean.
     */
    public String[] getGenders() {
        return mGenders;
    }

    public void setGenders(String[] genders) {
        mGenders = genders;
    }

    public String[] getHairLengths() {
        return mHairLengths;
    }

    public void setHairLengths(String[] hairLengths) {
        mHairLengths = hairLengths;
    }

    public String[] getUpperClothColors() {
        return mUpperClothColors;
    }

    public void setUpperClothColors(String[] upperClothColors) {
        mUpperClothColors = upperClothColors;
    }

    public String[] getLowerClothColors() {
        return mLowerClothColors;
    }

    public void setLowerClothColors(String[] lowerClothColors) {
        mLowerClothColors = lowerClothColors;
    }

    public String[] getSleeveLengths() {
        return mSleeveLengths;
    }

    public void setSleeveLengths(String[] sleeveLengths) {
        mSleeveLengths = sleeveLengths;
    }

    public String[] getUpperClothTypes() {
        return mUpperClothTypes;
    }

    public void setUpperClothTypes(String[] upperClothTypes) {
        mUpperClothTypes = upperClothTypes;
    }

    public String[] getLowerClothTypes() {
        return mLowerClothTypes;
    }

    public void setLowerClothTypes(String[] lowerClothTypes) {
        mLowerClothTypes = lowerClothTypes;
    }

    public String[] getAccessories() {
        return mAccessories;
    }

    public void setAccessories(String[] accessories) {
        mAccessories = accessories;
    }

    public int getAccessory() {
        return mAccessory;
    }

    /**
     * Only an exact match of accessory_bag matters: the first one sets the flag to 1 and stops the
     * loop, so {"hat", "accessory_bag"} gives 1. With no match the flag keeps its earlier value,
     * including a 1 from a previous call, and the array passed in is not stored. A null array or a
     * null element throws NullPointerException.
     */
    public void setAccessory(String[] accessories) {
        MethodTrace.enter(46070);
        for (String item : accessories) {
            if (item.equals("accessory_bag")) {
                this.mAccessory = 1;
                break;
            }
        }
        MethodTrace.exit(46070);
    }

    @Override
    public String toString() {
        MethodTrace.enter(46091);
        String sb = "PeopleAttrCapabilityBean" +
                "{" +
                "mGenders=" +
                Arrays.toString(mGenders) +
                ", mHairLengths=" +
                Arrays.toString(mHairLengths) +
                ", mUpperClothColors=" +
                Arrays.toString(mUpperClothColors) +
                ", mLowerClothColors=" +
                Arrays.toString(mLowerClothColors) +
                ", mSleeveLengths=" +
                Arrays.toString(mSleeveLengths) +
                ", mUpperClothTypes=" +
                Arrays.toString(mUpperClothTypes) +
                ", mLowerClothTypes=" +
                Arrays.toString(mLowerClothTypes) +
                ", mAccessories=" +
                Arrays.toString(mAccessories) +
                ", mAccessory=" +
                mAccessory +
                "}";
        MethodTrace.exit(46091);
        return sb;
    }
}
