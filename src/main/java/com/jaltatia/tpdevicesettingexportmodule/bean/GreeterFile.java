/*
 * Holds a file entry's type, directory, id and name, of which only the name can change after
 * construction; getIntID gives the id as a number.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import tracelog.MethodTrace;

public class GreeterFile {
    private final int mType;
    private final int mDir;
    private final String mID;
    private String mName;

    public GreeterFile(int type, int dir, String id, String name) {
        mType = type;
        mDir = dir;
        mID = id;
        mName = name;
    }

    public int getDir() {
        return mDir;
    }

    public String getID() {
        return mID;
    }

    /**
     * Parses mID as a decimal int. A null or non-numeric id makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public int getIntID() {
        MethodTrace.enter(31186);
        int parseInt = Integer.valueOf(mID);
        MethodTrace.exit(31186);
        return parseInt;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        MethodTrace.enter(31199);
        // Includes all four fields, with only the name in quotes.
        String str = "GreeterFile{" +
                "mType=" + mType +
                ", mDir=" + mDir +
                ", mID=" + mID +
                ", mName='" + mName + '\'' +
                '}';
        MethodTrace.exit(31199);
        return str;
    }
}
