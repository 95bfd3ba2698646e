/*
 * Gives the app's color resource ids under the names callers use. Every field is read from R.color
 * when the class is initialized, so a color renamed or removed in the resources stops this class
 * from compiling. Each value is a resource id, not an ARGB color, and has to be resolved through
 * the resources (for example ContextCompat.getColor) before it can be drawn. Ten hues each get
 * four entries; six more ids stand on their own.
 */
package com.jaltatia.media;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class MapColorRes {
    /**
     * The four entries of each hue follow the pattern shown here for blue: Dark or Light picks the
     * shade, and Normal or Selected picks the state. Switching an item between states therefore
     * means swapping Normal for Selected within the same shade. The hues are blue, cyan, gold,
     * green, indigo, orange, pink, purple, red and yellow, which makes forty ids.
     */
    public static final int blueDarkNormal = R.color.blueDarkNormal;
    public static final int blueDarkSelected = R.color.blueDarkSelected;
    public static final int blueLightNormal = R.color.blueLightNormal;
    public static final int blueLightSelected = R.color.blueLightSelected;
    /**
     * A single id outside the hue groups, with no dark, light or selected variant.
     */
    public static final int chargePoint = R.color.chargePoint;
    public static final int cyanDarkNormal = R.color.cyanDarkNormal;
    public static final int cyanDarkSelected = R.color.cyanDarkSelected;
    public static final int cyanLightNormal = R.color.cyanLightNormal;
    public static final int cyanLightSelected = R.color.cyanLightSelected;
    public static final int goldDarkNormal = R.color.goldDarkNormal;
    public static final int goldDarkSelected = R.color.goldDarkSelected;
    public static final int goldLightNormal = R.color.goldLightNormal;
    public static final int goldLightSelected = R.color.goldLightSelected;
    /**
     * Like chargePoint, a lone id outside the four-entry hue pattern.
     */
    public static final int grayStyle = R.color.grayStyle;
    public static final int greenDarkNormal = R.color.greenDarkNormal;
    public static final int greenDarkSelected = R.color.greenDarkSelected;
    public static final int greenLightNormal = R.color.greenLightNormal;
    public static final int greenLightSelected = R.color.greenLightSelected;
    public static final int indigoDarkNormal = R.color.indigoDarkNormal;
    public static final int indigoDarkSelected = R.color.indigoDarkSelected;
    public static final int indigoLightNormal = R.color.indigoLightNormal;
    public static final int indigoLightSelected = R.color.indigoLightSelected;
    /**
     * mapFill and mapFillWithArea are two separate ids. Which one applies is left to the caller,
     * since this class only passes them through.
     */
    public static final int mapFill = R.color.mapFill;
    public static final int mapFillWithArea = R.color.mapFillWithArea;
    public static final int orangeDarkNormal = R.color.orangeDarkNormal;
    public static final int orangeDarkSelected = R.color.orangeDarkSelected;
    public static final int orangeLightNormal = R.color.orangeLightNormal;
    public static final int orangeLightSelected = R.color.orangeLightSelected;
    public static final int pinkDarkNormal = R.color.pinkDarkNormal;
    public static final int pinkDarkSelected = R.color.pinkDarkSelected;
    public static final int pinkLightNormal = R.color.pinkLightNormal;
    public static final int pinkLightSelected = R.color.pinkLightSelected;
    public static final int purpleDarkNormal = R.color.purpleDarkNormal;
    public static final int purpleDarkSelected = R.color.purpleDarkSelected;
    public static final int purpleLightNormal = R.color.purpleLightNormal;
    public static final int purpleLightSelected = R.color.purpleLightSelected;
    public static final int redDarkNormal = R.color.redDarkNormal;
    public static final int redDarkSelected = R.color.redDarkSelected;
    public static final int redLightNormal = R.color.redLightNormal;
    public static final int redLightSelected = R.color.redLightSelected;
    /**
     * robot and robotLine are two more lone ids, passed through from R.color like the rest.
     */
    public static final int robot = R.color.robot;
    public static final int robotLine = R.color.robotLine;
    public static final int yellowDarkNormal = R.color.yellowDarkNormal;
    public static final int yellowDarkSelected = R.color.yellowDarkSelected;
    public static final int yellowLightNormal = R.color.yellowLightNormal;
    public static final int yellowLightSelected = R.color.yellowLightSelected;
}
