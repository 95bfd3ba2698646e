/*
 * Describes a camera's lamp and night-vision abilities and its current lamp settings, all received
 * in one constructor call. Capability flags and a night-vision bit mask tell which modes the
 * device supports, and most mode checks fall back to the lamp flags when the mask is zero. The
 * infrared and white lamp types and the day-night switch mode are read against the constants
 * below. Only the night-vision type and the white lamp level can change after construction.
 */
package com.jaltatia.ipc.bean;

public class LampBean {
    //灯光位掩码
    public static final int NIGHT_VISION_MODE_MASK_INF = 0x1,
            NIGHT_VISION_MODE_MASK_MD = 0x2,
            NIGHT_VISION_MODE_MASK_WTL = 0x4,
            NIGHT_VISION_MODE_MASK_AUTO = 0x8;

    //灯光类型
    public static final int LAMP_TYPE_AUTO = 0x0,
            LAMP_TYPE_SCHEDULE = 0x1,
            LAMP_TYPE_OFF = 0x2,
            LAMP_TYPE_ON = 0x3;

    //日夜模式灯光模式类型
    public static final int SWITCH_MODE_COMMON = 0x0,
            SWITCH_MODE_AUTO = 0x1,
            SWITCH_MODE_SCHEDULE = 0x2;

    private boolean mIsSupportImageCapability;
    private boolean mIsSupportInfraredLamp;
    private boolean mIsSupportWhiteLamp;
    private boolean mIsSupportSmartWhiteLamp;
    private boolean mIsSupportSmartWtlDigitalLevel;
    private int mWhiteLampMode;
    private int mWhiteLampLevel;
    private int mNightVisionType;

    /**
     * Bit mask built from the NIGHT_VISION_MODE_MASK_ constants. For example, 0x5 sets the
     * infrared and white lamp bits, so isSupportInfNightVision and isSupportWtlNightVision return
     * true while the MD and auto checks return false.
     */
    private int mSupportedNightVision;

    /**
     * mInfType and mWtlType each hold one of the LAMP_TYPE_ values, and mSwitchMode holds one of
     * the SWITCH_MODE_ values.
     */
    private int mInfType;
    private int mWtlType;
    private int mSwitchMode;

    public LampBean(boolean isSupportImageCapability,
                    boolean isSupportInfraredLamp,
                    boolean isSupportWhiteLamp,
                    boolean isSupportSmartWhiteLamp,
                    boolean isSupportSmartWtlDigitalLevel,
                    int whiteLampMode,
                    int whiteLampLevel,
                    int nightVisionType,
                    int supportedNightVision,
                    int infType,
                    int wtlType,
                    int switchMode) {
        mIsSupportImageCapability = isSupportImageCapability;
        mIsSupportInfraredLamp = isSupportInfraredLamp;
        mIsSupportWhiteLamp = isSupportWhiteLamp;
        mIsSupportSmartWhiteLamp = isSupportSmartWhiteLamp;
        mIsSupportSmartWtlDigitalLevel = isSupportSmartWtlDigitalLevel;
        mWhiteLampMode = whiteLampMode;
        mWhiteLampLevel = whiteLampLevel;
        mNightVisionType = nightVisionType;
        this.mSupportedNightVision = supportedNightVision;
        this.mInfType = infType;
        this.mWtlType = wtlType;
        this.mSwitchMode = switchMode;
    }

    public int getInfType() {
        return mInfType;
    }

    public int getNightVisionType() {
        return mNightVisionType;
    }

    public int getSwitchMode() {
        return mSwitchMode;
    }

    public int getWhiteLampLevel() {
        return mWhiteLampLevel;
    }

    public int getWhiteLampMode() {
        return mWhiteLampMode;
    }

    public int getWtlType() {
        return mWtlType;
    }

    public boolean isDayNightCommonMode() {
        return mSwitchMode == SWITCH_MODE_COMMON;
    }

    /**
     * True for auto, schedule and on; false for off and for any value outside the LAMP_TYPE_
     * constants.
     */
    public boolean isInfTypeOn() {
        return mInfType == LAMP_TYPE_AUTO || mInfType == LAMP_TYPE_SCHEDULE || mInfType == LAMP_TYPE_ON;
    }

    /**
     * Unlike the other night-vision checks, this one has no fallback, so a zero mask always gives
     * false.
     */
    public boolean isSupportAutoNightVision() {
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_AUTO) != 0;
    }

    public boolean isSupportImageCapability() {
        return mIsSupportImageCapability;
    }

    /**
     * When the mask is zero, the answer comes from the infrared lamp flag. Otherwise only the INF
     * bit counts, whatever the flag says.
     */
    public boolean isSupportInfNightVision() {
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_INF) != 0
                || (mSupportedNightVision == 0 && isSupportInfraredLamp());
    }

    public boolean isSupportInfraredLamp() {
        return mIsSupportInfraredLamp;
    }

    /**
     * With a zero mask, MD support needs both the infrared and the white lamp flags; with any
     * other mask, only the MD bit decides.
     */
    public boolean isSupportMdNightVision() {
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_MD) != 0
                || (mSupportedNightVision == 0 && isSupportInfraredLamp() && isSupportWhiteLamp());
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

    /**
     * Same pattern for white lamp mode: the WTL bit decides, or, with a zero mask, the white lamp
     * flag.
     */
    public boolean isSupportWtlNightVision() {
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_WTL) != 0
                || (mSupportedNightVision == 0 && isSupportWhiteLamp());
    }

    /**
     * Mirrors isInfTypeOn for the white lamp type.
     */
    public boolean isWtlTypeOn() {
        return mWtlType == LAMP_TYPE_AUTO || mWtlType == LAMP_TYPE_SCHEDULE || mWtlType == LAMP_TYPE_ON;
    }

    public void setNightVisionType(int nightVisionType) {
        this.mNightVisionType = nightVisionType;
    }

    public void setWhiteLampLevel(int whiteLampLevel) {
        this.mWhiteLampLevel = whiteLampLevel;
    }

    @Override
    public String toString() {
        return "LampBean{" +
                "mIsSupportImageCapability=" + mIsSupportImageCapability +
                ", mIsSupportInfraredLamp=" + mIsSupportInfraredLamp +
                ", mIsSupportWhiteLamp=" + mIsSupportWhiteLamp +
                ", mIsSupportSmartWhiteLamp=" + mIsSupportSmartWhiteLamp +
                ", mIsSupportSmartWtlDigitalLevel=" + mIsSupportSmartWtlDigitalLevel +
                ", mWhiteLampMode=" + mWhiteLampMode +
                ", mWhiteLampLevel=" + mWhiteLampLevel +
                ", mNightVisionType=" + mNightVisionType +
                ", mSupportedNightVision=" + mSupportedNightVision +
                ", mInfType=" + mInfType +
                ", mWtlType=" + mWtlType +
                ", mSwitchMode=" + mSwitchMode +
                '}';
    }
}
