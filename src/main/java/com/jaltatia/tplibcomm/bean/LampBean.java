/*
 * Carries a device's lamp and night-vision capability flags together with its current lamp types
 * and switch mode, and derives from them which night-vision modes are offered. Supported modes
 * come from the bitmask mSupportedNightVision. When that mask is 0, the infrared, white-light and
 * mixed checks fall back to the two lamp flags instead. Values are filled through the full
 * constructor, and only the two lamp flags, the smart white-light flags and the mask have setters.
 */
package com.jaltatia.tplibcomm.bean;

/**
 * 灯相关能力信息
 */
public class LampBean {
    // 白光灯，0自动，1计划，2关闭，3开启
    public static final int LAMP_TYPE_AUTO = 0;
    public static final int LAMP_TYPE_SCHEDULE = 1;
    public static final int LAMP_TYPE_OFF = 2;
    public static final int LAMP_TYPE_ON = 3;

    //切换模式（0:带日志灯,1:智能,2:计划,其它:不支持）
    public static final int SWITCH_MODE_COMMON = 0;
    public static final int SWITCH_MODE_AUTO = 1;
    public static final int SWITCH_MODE_SCHEDULE = 2;

    //夜视模式赋值0x01:inf 0x02:md 0x04: wtl 0x08: auto
    public static final int NIGHT_VISION_MODE_MASK_INF = 1;
    /**
     * Bit values are inf 1, md 2, wtl 4 and auto 8; the auto bit is declared before wtl but is the
     * higher bit.
     */
    public static final int NIGHT_VISION_MODE_MASK_MD = 1 << 1;
    public static final int NIGHT_VISION_MODE_MASK_AUTO = 1 << 3;
    public static final int NIGHT_VISION_MODE_MASK_WTL = 1 << 2;

    // 图像功能
    private boolean mIsSupportImageCapability;
    // 红外灯
    private boolean mIsSupportInfraredLamp;
    // 白光灯
    private boolean mIsSupportWhiteLamp;
    // 白光灯支持的状态
    private boolean mIsSupportSmartWhiteLamp;
    // 支持白光灯进行亮度调节
    private boolean mIsSupportSmartWtlDigitalLevel;
    // 支持人形增强
    private boolean mIsSupportFullColorPeopleEnhance;

    // 白光灯模式
    private int mWhiteLampMode;
    // 白光灯等级
    private int mWhiteLampLevel;
    // 夜视类型
    private int mNightVisionType;
    // 支持夜视类型数字
    private int mSupportedNightVision;
    // 夜视状态：0自动，1计划，2关闭，3开启
    private int mInfType;
    // 夜视状态：0自动，1计划，2关闭，3开启
    private int mWtlType;
    // 切换模式（0:带日志灯,1:智能,2:计划,其它:不支持）
    private int mSwitchMode;

    /**
     * Leaves every flag false and every int 0, so all night-vision checks report unsupported until
     * setters change the lamp flags or the mask.
     */
    public LampBean() {
    }

    /**
     * Arguments map onto fields in order. mWhiteLampMode, mWhiteLampLevel and mNightVisionType
     * have no getters here and are read only by toString.
     */
    public LampBean(boolean isSupportImageCapability, boolean isSupportInfraredLamp, boolean isSupportWhiteLamp, boolean isSupportSmartWhiteLamp, boolean isSupportSmartWtlDigitalLevel, boolean isSupportFullColorPeopleEnhance, int whiteLampMode, int whiteLampLevel, int nightVisionType, int supportedNightVision, int infType, int wtlType, int switchMode) {
        mIsSupportImageCapability = isSupportImageCapability;
        mIsSupportInfraredLamp = isSupportInfraredLamp;
        mIsSupportWhiteLamp = isSupportWhiteLamp;
        mIsSupportSmartWhiteLamp = isSupportSmartWhiteLamp;
        mIsSupportSmartWtlDigitalLevel = isSupportSmartWtlDigitalLevel;
        mIsSupportFullColorPeopleEnhance = isSupportFullColorPeopleEnhance;
        mWhiteLampMode = whiteLampMode;
        mWhiteLampLevel = whiteLampLevel;
        mNightVisionType = nightVisionType;
        mSupportedNightVision = supportedNightVision;
        mInfType = infType;
        mWtlType = wtlType;
        mSwitchMode = switchMode;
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
     * True only for switch mode 0; modes 1, 2 and any unlisted value give false.
     */
    public boolean isDayNightCommonMode() {
        return mSwitchMode == SWITCH_MODE_COMMON;
    }

    /**
     * Auto (0), schedule (1) and on (3) all count as on, so only off (2) or an out-of-range value
     * gives false.
     */
    public boolean isInfTypeOn() {
        return mInfType == LAMP_TYPE_AUTO || mInfType == LAMP_TYPE_SCHEDULE || mInfType == LAMP_TYPE_ON;
    }

    /**
     * 当前设备是否只支持单灯
     *
     * @return 只支持红外灯或只支持白光灯时为true
     */
    public boolean isOnlySupportSingleLamp() {
        // Works as an exclusive-or: exactly one lamp supported gives true, while both or neither
        // give false.
        return (!mIsSupportInfraredLamp && mIsSupportWhiteLamp) || (mIsSupportInfraredLamp && !mIsSupportWhiteLamp);
    }

    public boolean isSupportAtLeastTwoNightVision() {
        // True when any two of the three modes are supported; the first clause is already covered
        // by the pairs. Example: mask 0 with both lamps supported makes inf, wtl and md all true,
        // so true. Mask 1 gives only inf, so false.
        return (isSupportInfNightVision() && isSupportWtlNightVision() && isSupportMdNightVision()) ||
                (isSupportInfNightVision() && isSupportWtlNightVision()) ||
                (isSupportInfNightVision() && isSupportMdNightVision()) ||
                (isSupportWtlNightVision() && isSupportMdNightVision());
    }


    public boolean isSupportAutoNightVision(){
        // Has no lamp-flag fallback, so a mask of 0 never reports auto.
        return (mSupportedNightVision & NIGHT_VISION_MODE_MASK_AUTO) != 0;
    }

    public boolean isSupportFullColorPeopleEnhance() {
        return mIsSupportFullColorPeopleEnhance;
    }

    public boolean isSupportImageCapability() {
        return mIsSupportImageCapability;
    }

    public boolean isSupportInfNightVision() {
        // The fallback applies only when the whole mask is 0. Example: mask 6 (md and wtl) gives
        // false here even if the infrared flag is true.
        return ((mSupportedNightVision & NIGHT_VISION_MODE_MASK_INF) != 0) ||
                // 不存在字段的情况下，依赖红外字段
                (mSupportedNightVision == 0 && isSupportInfraredLamp());
    }

    public boolean isSupportInfraredLamp() {
        return mIsSupportInfraredLamp;
    }

    public boolean isSupportMdNightVision() {
        // The mixed mode's fallback needs both lamps, so a device with only one lamp and mask 0
        // reports false.
        return ((mSupportedNightVision & NIGHT_VISION_MODE_MASK_MD) != 0) ||
                // 不存在字段的情况下，依赖红外和白光字段
                (mSupportedNightVision == 0 && isSupportInfraredLamp() && isSupportWhiteLamp());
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
        // Example: mask 0 with the white lamp flag true gives true; mask 1 gives false whatever
        // that flag holds.
        return ((mSupportedNightVision & NIGHT_VISION_MODE_MASK_WTL) != 0) ||
                // 不存在字段的情况下，依赖白光字段
                (mSupportedNightVision == 0 && isSupportWhiteLamp());
    }

    public boolean isWtlTypeOn() {
        // Applies the same rule as isInfTypeOn to the white-light type.
        return mWtlType == LAMP_TYPE_AUTO || mWtlType == LAMP_TYPE_SCHEDULE || mWtlType == LAMP_TYPE_ON;
    }

    /**
     * Affects night-vision checks only while the mask is 0, but always affects
     * isOnlySupportSingleLamp.
     */
    public void setSupportInfraredLamp(boolean supportInfraredLamp) {
        mIsSupportInfraredLamp = supportInfraredLamp;
    }

    public void setSupportSmartWhiteLamp(boolean supportSmartWhiteLamp) {
        mIsSupportSmartWhiteLamp = supportSmartWhiteLamp;
    }

    public void setSupportSmartWtlDigitalLevel(boolean supportSmartWtlDigitalLevel) {
        mIsSupportSmartWtlDigitalLevel = supportSmartWtlDigitalLevel;
    }

    public void setSupportWhiteLamp(boolean supportWhiteLamp) {
        mIsSupportWhiteLamp = supportWhiteLamp;
    }

    /**
     * Any nonzero value switches the inf, wtl and md checks from the lamp flags to the bits;
     * setting 0 restores the fallback.
     */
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
}
