/*
 * Holds a camera's lamp and night vision settings: capability flags, lamp modes, a brightness
 * level and a bitmask of supported night vision modes. The full constructor sets every field,
 * while the setters cover only the lamp support flags and the night vision mask. The query methods
 * answer from those fields. When the supported night vision mask is 0, the answers are worked out
 * from the infrared and white lamp flags instead of the mask bits.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

public class LampBean {

    /**
     * Values for mInfType and mWtlType; the "on" checks count AUTO, SCHEDULE and ON, and treat OFF
     * or any other number as off.
     */
    public static final int LAMP_TYPE_AUTO = 0;                         //灯光模式-自动
    public static final int LAMP_TYPE_SCHEDULE = 1;                     //灯光模式-定时
    public static final int LAMP_TYPE_OFF = 2;                          //灯光模式-关闭

    public static final int LAMP_TYPE_ON = 3;                           //灯光模式-常开
    public static final int SWITCH_MODE_COMMON = 0;                     //日夜模式-常规补光模式
    public static final int SWITCH_MODE_AUTO = 1;                       //日夜模式-自动补光模式
    public static final int SWITCH_MODE_SCHEDULE = 2;                   //日夜模式-定时补光模式

    /**
     * Bits of mSupportedNightVision. For example, 6 sets the MD and WTL bits, so those two checks
     * pass while the INF and auto checks fail.
     */
    public static final int NIGHT_VISION_MODE_MASK_INF = 1;             //夜视模式-inf
    public static final int NIGHT_VISION_MODE_MASK_MD = 1 << 1;         //夜视模式-md(WTL和INF)
    public static final int NIGHT_VISION_MODE_MASK_WTL = 1 << 2;        //夜视模式-WTL
    public static final int NIGHT_VISION_MODE_MASK_AUTO = 1 << 3;       //夜视模式-昼夜自动切换

    private boolean mIsSupportImageCapability;                  //图像能力
    private boolean mIsSupportInfraredLamp;
    private boolean mIsSupportWhiteLamp;

    private boolean mIsSupportSmartWhiteLamp;
    private boolean mIsSupportSmartWtlDigitalLevel;             //是否支持展示智能补光数字档位
    private boolean mIsSupportFullColorPeopleEnhance;

    private int mWhiteLampMode;
    private int mWhiteLampLevel;                                 //白光灯等级
    private int mNightVisionType;
    private int mSupportedNightVision;                           //支持的夜视模式

    private int mInfType;
    private int mWtlType;
    /**
     * Left at its default of 0 by the empty constructor, which reads as the common mode.
     */
    private int mSwitchMode;                                    //0普通模式, 1自动模式, 2定时模式

    /**
     * All flags start false and all ints 0, so mInfType and mWtlType start at LAMP_TYPE_AUTO and
     * count as on.
     */
    public LampBean() {
    }

    public int getInfType() {
        return mInfType;
    }

    public int getSwitchMode() {
        return mSwitchMode;
    }

    public int getWtlType() {
        return mWtlType;
    }

    /**
     * 是否是常规补光模式
     *
     * @return boolean
     */
    public boolean isDayNightCommonMode() {
        return mSwitchMode == SWITCH_MODE_COMMON;
    }

    /**
     * True for AUTO, SCHEDULE and ON; false for OFF and for any value outside these constants.
     */
    public boolean isInfTypeOn() {
        return mInfType == LAMP_TYPE_AUTO || mInfType == LAMP_TYPE_SCHEDULE || mInfType == LAMP_TYPE_ON;
    }

    public boolean isOnlySupportSingleLamp() {
        // Exclusive or of the two lamp flags: true when exactly one lamp is supported, false when
        // both or neither are.
        return !mIsSupportInfraredLamp && mIsSupportWhiteLamp || mIsSupportInfraredLamp && !mIsSupportWhiteLamp;
    }

    public boolean isSupportAutoNightVision() {
        // Tests the auto bit alone; unlike the other night vision checks, a mask of 0 has no
        // fallback, so it gives false.
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_AUTO) != 0;
    }

    public boolean isSupportFullColorPeopleEnhance() {
        return mIsSupportFullColorPeopleEnhance;
    }

    public boolean isSupportImageCapability() {
        return mIsSupportImageCapability;
    }

    public boolean isSupportInfNightVision() {
        // With a nonzero mask only the INF bit counts; with mask 0 infrared lamp support decides.
        // For example, mask 0 with infrared true and white false gives true here and false for MD
        // and WTL.
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_INF) != 0 || (mSupportedNightVision == 0 && isSupportInfraredLamp());
    }

    public boolean isSupportInfraredLamp() {
        return mIsSupportInfraredLamp;
    }

    public boolean isSupportMdNightVision() {
        // With mask 0 the MD mode needs both lamps, since it uses infrared and white light
        // together.
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_MD) != 0 || (mSupportedNightVision == 0 && isSupportInfraredLamp() && isSupportWhiteLamp());
    }

    public boolean isSupportSmartWhiteLamp() {
        return mIsSupportSmartWhiteLamp;
    }

    public boolean isSupportSmartWtlDigitalLevel() {
        return mIsSupportSmartWtlDigitalLevel;
    }

    public boolean isSupportWhiteLamp() {
        return mIsSupportWhiteLamp;
    }

    public boolean isSupportWtlNightVision() {
        // With mask 0, white lamp support alone decides.
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_WTL) != 0 || (mSupportedNightVision == 0 && isSupportWhiteLamp());
    }

    public boolean isWtlTypeOn() {
        return mWtlType == LAMP_TYPE_AUTO || mWtlType == LAMP_TYPE_SCHEDULE || mWtlType == LAMP_TYPE_ON;
    }

    public void setSupportInfraredLamp(boolean supportInfraredLamp) {
        mIsSupportInfraredLamp = supportInfraredLamp;
    }

    public void setSupportSmartWhiteLamp(boolean bSupportSmartWhiteLamp) {
        mIsSupportSmartWhiteLamp = bSupportSmartWhiteLamp;
    }

    public void setSupportSmartWtlDigitalLevel(boolean bSupportSmartWtlDigitalLevel) {
        mIsSupportSmartWtlDigitalLevel = bSupportSmartWtlDigitalLevel;
    }

    public void setSupportWhiteLamp(boolean supportWhiteLamp) {
        mIsSupportWhiteLamp = supportWhiteLamp;
    }

    public void setSupportedNightVision(int supportedNightVision) {
        mSupportedNightVision = supportedNightVision;
    }

    @Override
    public String toString() {
        return "LampBean{" +
                "mIsSupportImageCapability=" + mIsSupportImageCapability +
                ", mIsSupportInfraredLamp=" + mIsSupportInfraredLamp +
                ", mIsSupportWhiteLamp=" + mIsSupportWhiteLamp +
                ", mIsSupportSmartWhiteLamp=" + mIsSupportSmartWhiteLamp +
                ", mIsSupportSmartWtlDigitalLevel=" + mIsSupportSmartWtlDigitalLevel +
                ", mIsSupportFullColorPeopleEnhance=" + mIsSupportFullColorPeopleEnhance +
                ", mWhiteLampMode=" + mWhiteLampMode +
                ", mWhiteLampLevel=" + mWhiteLampLevel +
                ", mNightVisionType=" + mNightVisionType +
                ", mSupportedNightVision=" + mSupportedNightVision +
                ", mInfType=" + mInfType +
                ", mWtlType=" + mWtlType +
                ", mSwitchMode=" + mSwitchMode +
                '}';
    }

    /**
     * The only way to set image capability, people enhance, lamp mode and level, night vision
     * type, lamp types and switch mode; the arguments must follow the declared field order.
     */
    public LampBean(boolean mIsSupportImageCapability, boolean mIsSupportInfraredLamp, boolean mIsSupportWhiteLamp, boolean mIsSupportSmartWhiteLamp, boolean mIsSupportSmartWtlDigitalLevel, boolean mIsSupportFullColorPeopleEnhance, int mWhiteLampMode, int mWhiteLampLevel, int mNightVisionType, int mSupportedNightVision, int mInfType, int mWtlType, int mSwitchMode) {
        this.mIsSupportImageCapability = mIsSupportImageCapability;
        this.mIsSupportInfraredLamp = mIsSupportInfraredLamp;
        this.mIsSupportWhiteLamp = mIsSupportWhiteLamp;
        this.mIsSupportSmartWhiteLamp = mIsSupportSmartWhiteLamp;
        this.mIsSupportSmartWtlDigitalLevel = mIsSupportSmartWtlDigitalLevel;
        this.mIsSupportFullColorPeopleEnhance = mIsSupportFullColorPeopleEnhance;
        this.mWhiteLampMode = mWhiteLampMode;
        this.mWhiteLampLevel = mWhiteLampLevel;
        this.mNightVisionType = mNightVisionType;
        this.mSupportedNightVision = mSupportedNightVision;
        this.mInfType = mInfType;
        this.mWtlType = mWtlType;
        this.mSwitchMode = mSwitchMode;
    }
}
