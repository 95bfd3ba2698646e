/*
 * Holds one snapshot of per-feature detection settings as four parallel groups of boolean flags
 * plus six integer values, all filled once by the constructor and afterwards only read. For each
 * feature the flags record whether push is supported, whether push is on, whether the detection
 * itself is supported and whether it is on; the disassemble feature has only the last two. The
 * sensibility getters turn a stored level into a localized label through the application-wide
 * Context in IPCApplication.sInstance, so that field must hold a Context before any of them runs.
 * getSelectedEventCount sums push switches through their getters, and toString writes out every
 * field as name=value pairs.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

/**
 * No method here changes a field after construction, so a changed setting has to be carried by a
 * new instance built with all 92 constructor arguments.
 */
public class DetectionInfoBean {

    /**
     * Whether push is supported, one flag per feature. Each pairs by name with a PushOn switch in
     * the next group and with the detection flags further down; the class never checks that these
     * agree with each other.
     */
    private boolean mIsSupportMdPush;
    private boolean mIsSupportOdPush;
    private boolean mIsSupportIdPush;
    private boolean mIsSupportPeopleDetPush;
    private boolean mIsSupportLcdPush;
    private boolean mIsSupportFdPush;
    private boolean mIsSupportErPush;
    private boolean mIsSupportLrPush;
    private boolean mIsSupportWdPush;
    private boolean mIsSupportPgPush;
    private boolean mIsSupportFmPush;
    private boolean mIsSupportPdPush;
    private boolean mIsSupportCdPush;
    private boolean mIsSupportTltPush;
    private boolean mIsSupportTlPush;
    private boolean mIsSupportTtPush;
    private boolean mIsSupportAePush;
    private boolean mIsSupportWfdPush;
    private boolean mIsSupportScPush;
    private boolean mIsSupportCryDetPush;
    private boolean mIsSupportPirDetPush;

    /**
     * Push switches, one per feature above. getSelectedEventCount reads twenty of them;
     * mPirDetPushOn is reachable only through isPirDetPushOn and toString.
     */
    private boolean mMdPushOn;
    private boolean mOdPushOn;
    private boolean mIdPushOn;
    private boolean mPeopleDetPushOn;
    private boolean mLcdPushOn;
    private boolean mFdPushOn;
    private boolean mErPushOn;
    private boolean mLrPushOn;
    private boolean mWdPushOn;
    private boolean mPgPushOn;
    private boolean mFmPushOn;
    private boolean mPdPushOn;
    private boolean mCdPushOn;
    private boolean mTltPushOn;
    private boolean mTlPushOn;
    private boolean mTtPushOn;
    private boolean mAePushOn;
    private boolean mWfdPushOn;
    private boolean mScPushOn;
    private boolean mCryDetPushOn;
    private boolean mPirDetPushOn;

    /**
     * Whether each detection is supported at all, kept apart from push support, so a feature may
     * be flagged as supported here while its push support is false, or the other way round.
     */
    private boolean mIsSupportMd;
    private boolean mIsSupportOd;
    private boolean mIsSupportId;
    private boolean mIsSupportPeopleDet;
    private boolean mIsSupportLcd;
    private boolean mIsSupportFd;
    private boolean mIsSupportEr;
    private boolean mIsSupportLr;
    private boolean mIsSupportWd;
    private boolean mIsSupportPg;
    private boolean mIsSupportFm;
    private boolean mIsSupportPd;
    private boolean mIsSupportCd;
    private boolean mIsSupportTlt;
    private boolean mIsSupportTl;
    private boolean mIsSupportTt;
    private boolean mIsSupportAe;
    private boolean mIsSupportWfd;
    private boolean mIsSupportSc;
    private boolean mIsSupportCryDet;
    private boolean mIsSupportPirDet;

    private boolean mIsSupportDisassembleDet;//拆机检测

    /**
     * Detection switches in the same feature order as the support flags above, including the
     * disassemble one. Nothing ties a switch to its support flag: a value passed in as on is kept
     * even when the matching support flag is false.
     */
    private boolean mMdOn;
    private boolean mOdOn;
    private boolean mIdOn;
    private boolean mPeopleDetOn;
    private boolean mLcdOn;
    private boolean mFdOn;
    private boolean mErOn;
    private boolean mLrOn;
    private boolean mWdOn;
    private boolean mPgOn;
    private boolean mFmOn;
    private boolean mPdOn;
    private boolean mCdOn;
    private boolean mTltOn;
    private boolean mTlOn;
    private boolean mTtOn;
    private boolean mAeOn;
    private boolean mWfdOn;
    private boolean mScOn;
    private boolean mCryDetOn;
    private boolean mPirDetOn;

    private boolean mDisassembleDetOn;//拆机告警开关

    /**
     * Raw numbers exactly as passed in. The five sensibility values leave the class only as labels
     * through their getters, apart from toString; mMdMaxRegionNum is the one value handed out as a
     * plain int.
     */
    private int mMotionDetSensibility;
    private int mMdMaxRegionNum;
    private int mTamperDetSensibility;
    private int mCryDetSensibility;
    private int mPeopleDetSensibility;
    private int mVehicleDetSensibility;

    /**
     * Arguments are positional and almost all boolean, so two swapped flags still compile and run.
     * The order is the four groups in field order (support push, push on, support detection with
     * disassemble last, detection on with disassemble last) followed by the six ints in field
     * order. Nothing is validated: a level outside 0 to 2 or a negative region count is stored as
     * given.
     */
    public DetectionInfoBean(boolean isSupportMdPush, boolean isSupportOdPush, boolean isSupportIdPush, boolean isSupportPeopleDetPush, boolean isSupportLcdPush, boolean isSupportFdPush, boolean isSupportErPush, boolean isSupportLrPush, boolean isSupportWdPush, boolean isSupportPgPush, boolean isSupportFmPush, boolean isSupportPdPush, boolean isSupportCdPush, boolean isSupportTltPush, boolean isSupportTlPush, boolean isSupportTtPush, boolean isSupportAePush, boolean isSupportWfdPush, boolean isSupportScPush, boolean isSupportCryDetPush, boolean isSupportPirDetPush, boolean mdPushOn, boolean odPushOn, boolean idPushOn, boolean peopleDetPushOn, boolean lcdPushOn, boolean fdPushOn, boolean erPushOn, boolean lrPushOn, boolean wdPushOn, boolean pgPushOn, boolean fmPushOn, boolean pdPushOn, boolean cdPushOn, boolean tltPushOn, boolean tlPushOn, boolean ttPushOn, boolean aePushOn, boolean wfdPushOn, boolean scPushOn, boolean cryDetPushOn, boolean pirDetPushOn, boolean isSupportMd, boolean isSupportOd, boolean isSupportId, boolean isSupportPeopleDet, boolean isSupportLcd, boolean isSupportFd, boolean isSupportEr, boolean isSupportLr, boolean isSupportWd, boolean isSupportPg, boolean isSupportFm, boolean isSupportPd, boolean isSupportCd, boolean isSupportTlt, boolean isSupportTl, boolean isSupportTt, boolean isSupportAe, boolean isSupportWfd, boolean isSupportSc, boolean isSupportCryDet, boolean isSupportPirDet, boolean isSupportDisassembleDet, boolean mdOn, boolean odOn, boolean idOn, boolean peopleDetOn, boolean lcdOn, boolean fdOn, boolean erOn, boolean lrOn, boolean wdOn, boolean pgOn, boolean fmOn, boolean pdOn, boolean cdOn, boolean tltOn, boolean tlOn, boolean ttOn, boolean aeOn, boolean wfdOn, boolean scOn, boolean cryDetOn, boolean pirDetOn, boolean disassembleDetOn, int motionDetSensibility, int mdMaxRegionNum, int tamperDetSensibility, int cryDetSensibility, int peopleDetSensibility, int vehicleDetSensibility) {
        // Each argument is copied to its field unchanged, in parameter order, so adding a feature
        // means touching the field groups, the parameter list, this block, the getters and
        // toString together.
        mIsSupportMdPush = isSupportMdPush;
        mIsSupportOdPush = isSupportOdPush;
        mIsSupportIdPush = isSupportIdPush;
        mIsSupportPeopleDetPush = isSupportPeopleDetPush;
        mIsSupportLcdPush = isSupportLcdPush;
        mIsSupportFdPush = isSupportFdPush;
        mIsSupportErPush = isSupportErPush;
        mIsSupportLrPush = isSupportLrPush;
        mIsSupportWdPush = isSupportWdPush;
        mIsSupportPgPush = isSupportPgPush;
        mIsSupportFmPush = isSupportFmPush;
        mIsSupportPdPush = isSupportPdPush;
        mIsSupportCdPush = isSupportCdPush;
        mIsSupportTltPush = isSupportTltPush;
        mIsSupportTlPush = isSupportTlPush;
        mIsSupportTtPush = isSupportTtPush;
        mIsSupportAePush = isSupportAePush;
        mIsSupportWfdPush = isSupportWfdPush;
        mIsSupportScPush = isSupportScPush;
        mIsSupportCryDetPush = isSupportCryDetPush;
        mIsSupportPirDetPush = isSupportPirDetPush;
        // The push switches follow the support-push arguments in the same feature order, Md first
        // and PirDet last.
        mMdPushOn = mdPushOn;
        mOdPushOn = odPushOn;
        mIdPushOn = idPushOn;
        mPeopleDetPushOn = peopleDetPushOn;
        mLcdPushOn = lcdPushOn;
        mFdPushOn = fdPushOn;
        mErPushOn = erPushOn;
        mLrPushOn = lrPushOn;
        mWdPushOn = wdPushOn;
        mPgPushOn = pgPushOn;
        mFmPushOn = fmPushOn;
        mPdPushOn = pdPushOn;
        mCdPushOn = cdPushOn;
        mTltPushOn = tltPushOn;
        mTlPushOn = tlPushOn;
        mTtPushOn = ttPushOn;
        mAePushOn = aePushOn;
        mWfdPushOn = wfdPushOn;
        mScPushOn = scPushOn;
        mCryDetPushOn = cryDetPushOn;
        mPirDetPushOn = pirDetPushOn;
        mIsSupportMd = isSupportMd;
        mIsSupportOd = isSupportOd;
        mIsSupportId = isSupportId;
        mIsSupportPeopleDet = isSupportPeopleDet;
        mIsSupportLcd = isSupportLcd;
        mIsSupportFd = isSupportFd;
        mIsSupportEr = isSupportEr;
        mIsSupportLr = isSupportLr;
        mIsSupportWd = isSupportWd;
        mIsSupportPg = isSupportPg;
        mIsSupportFm = isSupportFm;
        mIsSupportPd = isSupportPd;
        mIsSupportCd = isSupportCd;
        mIsSupportTlt = isSupportTlt;
        mIsSupportTl = isSupportTl;
        mIsSupportTt = isSupportTt;
        mIsSupportAe = isSupportAe;
        mIsSupportWfd = isSupportWfd;
        mIsSupportSc = isSupportSc;
        mIsSupportCryDet = isSupportCryDet;
        mIsSupportPirDet = isSupportPirDet;
        // The disassemble support flag sits between the PirDet support flag and the Md switch,
        // matching its place in the parameter list.
        mIsSupportDisassembleDet = isSupportDisassembleDet;
        mMdOn = mdOn;
        mOdOn = odOn;
        mIdOn = idOn;
        mPeopleDetOn = peopleDetOn;
        mLcdOn = lcdOn;
        mFdOn = fdOn;
        mErOn = erOn;
        mLrOn = lrOn;
        mWdOn = wdOn;
        mPgOn = pgOn;
        mFmOn = fmOn;
        mPdOn = pdOn;
        mCdOn = cdOn;
        mTltOn = tltOn;
        mTlOn = tlOn;
        mTtOn = ttOn;
        mAeOn = aeOn;
        mWfdOn = wfdOn;
        mScOn = scOn;
        mCryDetOn = cryDetOn;
        mPirDetOn = pirDetOn;
        mDisassembleDetOn = disassembleDetOn;
        // Levels are kept as numbers and turned into labels only when a getter runs, so the label
        // comes from the resources current at that call rather than at construction.
        mMotionDetSensibility = motionDetSensibility;
        mMdMaxRegionNum = mdMaxRegionNum;
        mTamperDetSensibility = tamperDetSensibility;
        mCryDetSensibility = cryDetSensibility;
        mPeopleDetSensibility = peopleDetSensibility;
        mVehicleDetSensibility = vehicleDetSensibility;
    }

    /**
     * Maps the stored cry level to one of three labels. It uses the same string resources as the
     * motion getter, so all five sensibility getters can only ever return the same three strings.
     */
    public String getCryDetSensibility() {
        // If IPCApplication.sInstance is null here, the getString call below throws
        // NullPointerException.
        Context ctx = IPCApplication.sInstance;
        // The inner ternary is reached only when the level is not 0, so 1 picks the middle label
        // and every other value, for example 2, 7 or -1, falls through to the high label.
        return mCryDetSensibility == 0 ? ctx.getString(R.string.setting_movement_detecting_sensibility_low) : (mCryDetSensibility == 1 ? ctx.getString(R.string.setting_movement_detecting_sensibility_middle) : ctx.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    /**
     * Returned without any mapping or bounds check, unlike the sensibility values.
     */
    public int getMdMaxRegionNum() {
        return mMdMaxRegionNum;
    }

    /**
     * Same 0, 1, else mapping applied to the motion level; a stored 1 yields the middle label and
     * a stored 3 the high one.
     */
    public String getMotionDetSensibility() {
        Context ctx = IPCApplication.sInstance;
        return mMotionDetSensibility == 0 ? ctx.getString(R.string.setting_movement_detecting_sensibility_low) : (mMotionDetSensibility == 1 ? ctx.getString(R.string.setting_movement_detecting_sensibility_middle) : ctx.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    /**
     * Same mapping for the people level; a stored 0 yields the low label.
     */
    public String getPeopleDetSensibility() {
        Context ctx = IPCApplication.sInstance;
        return mPeopleDetSensibility == 0 ? ctx.getString(R.string.setting_movement_detecting_sensibility_low) : (mPeopleDetSensibility == 1 ? ctx.getString(R.string.setting_movement_detecting_sensibility_middle) : ctx.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    /**
     * Counts the push switches that are on by calling each push getter, so the result ranges from
     * 0 to 20. The PirDet push switch is not checked, so an instance whose only true push switch
     * is mPirDetPushOn returns 0. Support flags are not consulted either: a switch passed in as on
     * still counts when its feature is flagged unsupported.
     */
    public int getSelectedEventCount() {
        int count = 0;
        // Each check adds at most one, so the order of the checks has no effect on the total.
        if (isMdPushOn()) {
            count++;
        }
        if (isIdPushOn()) {
            count++;
        }
        if (isLcdPushOn()) {
            count++;
        }
        if (isPeopleDetPushOn()) {
            count++;
        }
        if (isFdPushOn()) {
            count++;
        }
        if (isOdPushOn()) {
            count++;
        }
        if (isErPushOn()) {
            count++;
        }
        if (isLrPushOn()) {
            count++;
        }
        if (isWdPushOn()) {
            count++;
        }
        if (isPgPushOn()) {
            count++;
        }
        if (isFmPushOn()) {
            count++;
        }
        if (isPdPushOn()) {
            count++;
        }
        if (isCdPushOn()) {
            count++;
        }
        if (isTltPushOn()) {
            count++;
        }
        if (isTlPushOn()) {
            count++;
        }
        if (isTtPushOn()) {
            count++;
        }
        if (isAePushOn()) {
            count++;
        }
        if (isWfdPushOn()) {
            count++;
        }
        if (isScPushOn()) {
            count++;
        }
        if (isCryDetPushOn()) {
            count++;
        }
        // For example, with the Md, Fd and CryDet push switches on and all others off, three
        // branches add one each and 3 is returned.
        return count;
    }

    /**
     * Takes the level as a parameter rather than reading a field. Only getVehicleDetSensibility
     * calls it; the other four getters repeat the same ternary inline, so changing the labels
     * means editing all five places.
     */
    public String getSensibility(int sensibility) {
        Context ctx = IPCApplication.sInstance;
        return sensibility == 0 ? ctx.getString(R.string.setting_movement_detecting_sensibility_low) : (sensibility == 1 ? ctx.getString(R.string.setting_movement_detecting_sensibility_middle) : ctx.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    /**
     * Same mapping for the tamper level; a stored 2 yields the high label.
     */
    public String getTamperDetSensibility() {
        Context ctx = IPCApplication.sInstance;
        return mTamperDetSensibility == 0 ? ctx.getString(R.string.setting_movement_detecting_sensibility_low) : (mTamperDetSensibility == 1 ? ctx.getString(R.string.setting_movement_detecting_sensibility_middle) : ctx.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    /**
     * Delegates to getSensibility, so the result matches the inline getters: 0 gives low, 1 gives
     * middle, any other value gives high.
     */
    public String getVehicleDetSensibility() {
        return getSensibility(mVehicleDetSensibility);
    }

    /**
     * Returns the stored switch as is, without combining it with isSupportAe, so this can be true
     * while isSupportAe is false if the constructor received those values.
     */
    public boolean isAeOn() {
        return mAeOn;
    }

    /**
     * Independent of isAeOn: the two come from separate constructor arguments and neither is
     * derived from the other.
     */
    public boolean isAePushOn() {
        return mAePushOn;
    }

    public boolean isCdOn() {
        return mCdOn;
    }

    public boolean isCdPushOn() {
        return mCdPushOn;
    }

    public boolean isCryDetOn() {
        return mCryDetOn;
    }

    /**
     * Read by getSelectedEventCount as the last of its twenty checks.
     */
    public boolean isCryDetPushOn() {
        return mCryDetPushOn;
    }

    /**
     * Returned unchanged; the disassemble feature has no push-support flag or push switch in this
     * class, so it has no push getter either.
     */
    public boolean isDisassembleDetOn() {
        return mDisassembleDetOn;
    }

    public boolean isErOn() {
        return mErOn;
    }

    public boolean isErPushOn() {
        return mErPushOn;
    }

    public boolean isFdOn() {
        return mFdOn;
    }

    public boolean isFdPushOn() {
        return mFdPushOn;
    }

    public boolean isFmOn() {
        return mFmOn;
    }

    public boolean isFmPushOn() {
        return mFmPushOn;
    }

    public boolean isIdOn() {
        return mIdOn;
    }

    public boolean isIdPushOn() {
        return mIdPushOn;
    }

    public boolean isLcdOn() {
        return mLcdOn;
    }

    public boolean isLcdPushOn() {
        return mLcdPushOn;
    }

    public boolean isLrOn() {
        return mLrOn;
    }

    public boolean isLrPushOn() {
        return mLrPushOn;
    }

    public boolean isMdOn() {
        return mMdOn;
    }

    /**
     * The first switch getSelectedEventCount checks.
     */
    public boolean isMdPushOn() {
        return mMdPushOn;
    }

    public boolean isOdOn() {
        return mOdOn;
    }

    public boolean isOdPushOn() {
        return mOdPushOn;
    }

    public boolean isPdOn() {
        return mPdOn;
    }

    public boolean isPdPushOn() {
        return mPdPushOn;
    }

    public boolean isPeopleDetOn() {
        return mPeopleDetOn;
    }

    public boolean isPeopleDetPushOn() {
        return mPeopleDetPushOn;
    }

    public boolean isPgOn() {
        return mPgOn;
    }

    public boolean isPgPushOn() {
        return mPgPushOn;
    }

    public boolean isPirDetOn() {
        return true;
    }

    /**
     * Reads the stored push switch; getSelectedEventCount never calls this getter, so this switch
     * does not change the count.
     */
    public boolean isPirDetPushOn() {
        return mPirDetPushOn;
    }

    public boolean isScOn() {
        return mScOn;
    }

    public boolean isScPushOn() {
        return mScPushOn;
    }

    /**
     * The support getters from here on return their flags exactly as the constructor received
     * them.
     */
    public boolean isSupportAe() {
        return mIsSupportAe;
    }

    public boolean isSupportAePush() {
        return mIsSupportAePush;
    }

    public boolean isSupportCd() {
        return mIsSupportCd;
    }

    public boolean isSupportCdPush() {
        return mIsSupportCdPush;
    }

    public boolean isSupportCryDet() {
        return mIsSupportCryDet;
    }

    public boolean isSupportCryDetPush() {
        return mIsSupportCryDetPush;
    }

    /**
     * The only support flag with no push-support counterpart.
     */
    public boolean isSupportDisassembleDet() {
        return mIsSupportDisassembleDet;
    }

    public boolean isSupportEr() {
        return mIsSupportEr;
    }

    public boolean isSupportErPush() {
        return mIsSupportErPush;
    }

    public boolean isSupportFd() {
        return mIsSupportFd;
    }

    public boolean isSupportFdPush() {
        return mIsSupportFdPush;
    }

    public boolean isSupportFm() {
        return mIsSupportFm;
    }

    public boolean isSupportFmPush() {
        return mIsSupportFmPush;
    }

    public boolean isSupportId() {
        return mIsSupportId;
    }

    public boolean isSupportIdPush() {
        return mIsSupportIdPush;
    }

    public boolean isSupportLcd() {
        return mIsSupportLcd;
    }

    public boolean isSupportLcdPush() {
        return mIsSupportLcdPush;
    }

    public boolean isSupportLr() {
        return mIsSupportLr;
    }

    public boolean isSupportLrPush() {
        return mIsSupportLrPush;
    }

    public boolean isSupportMd() {
        return mIsSupportMd;
    }

    public boolean isSupportMdPush() {
        return mIsSupportMdPush;
    }

    public boolean isSupportOd() {
        return mIsSupportOd;
    }

    public boolean isSupportOdPush() {
        return mIsSupportOdPush;
    }

    public boolean isSupportPd() {
        return mIsSupportPd;
    }

    public boolean isSupportPdPush() {
        return mIsSupportPdPush;
    }

    public boolean isSupportPeopleDet() {
        return mIsSupportPeopleDet;
    }

    public boolean isSupportPeopleDetPush() {
        return mIsSupportPeopleDetPush;
    }

    public boolean isSupportPg() {
        return mIsSupportPg;
    }

    public boolean isSupportPgPush() {
        return mIsSupportPgPush;
    }

    /**
     * Detection support and push support for PirDet are separate flags, read through this getter
     * and isSupportPirDetPush.
     */
    public boolean isSupportPirDet() {
        return mIsSupportPirDet;
    }

    public boolean isSupportPirDetPush() {
        return mIsSupportPirDetPush;
    }

    public boolean isSupportSc() {
        return mIsSupportSc;
    }

    public boolean isSupportScPush() {
        return mIsSupportScPush;
    }

    public boolean isSupportTl() {
        return mIsSupportTl;
    }

    public boolean isSupportTlPush() {
        return mIsSupportTlPush;
    }

    public boolean isSupportTlt() {
        return mIsSupportTlt;
    }

    public boolean isSupportTltPush() {
        return mIsSupportTltPush;
    }

    public boolean isSupportTt() {
        return mIsSupportTt;
    }

    public boolean isSupportTtPush() {
        return mIsSupportTtPush;
    }

    public boolean isSupportWd() {
        return mIsSupportWd;
    }

    public boolean isSupportWdPush() {
        return mIsSupportWdPush;
    }

    public boolean isSupportWfd() {
        return mIsSupportWfd;
    }

    public boolean isSupportWfdPush() {
        return mIsSupportWfdPush;
    }

    /**
     * Tl, Tlt and Tt each have their own switches and getters; none of them is derived from
     * another.
     */
    public boolean isTlOn() {
        return mTlOn;
    }

    public boolean isTlPushOn() {
        return mTlPushOn;
    }

    public boolean isTltOn() {
        return mTltOn;
    }

    public boolean isTltPushOn() {
        return mTltPushOn;
    }

    public boolean isTtOn() {
        return mTtOn;
    }

    public boolean isTtPushOn() {
        return mTtPushOn;
    }

    public boolean isWdOn() {
        return mWdOn;
    }

    public boolean isWdPushOn() {
        return mWdPushOn;
    }

    public boolean isWfdOn() {
        return mWfdOn;
    }

    public boolean isWfdPushOn() {
        return mWfdPushOn;
    }

    /**
     * Lists every field as name=value in an order that differs from declaration order: within each
     * boolean group PeopleDet, Fd, Md, Od, Lcd and Id come first, and the ints end with tamper,
     * motion, region count, cry, people and vehicle. Values are raw, so a sensibility appears as
     * its number rather than a label, and building the string needs no Context.
     */
    @Override
    public String toString() {
        return "DetectionInfoBean{mIsSupportPeopleDetPush=" + this.mIsSupportPeopleDetPush + ", mIsSupportFdPush=" + this.mIsSupportFdPush + ", mIsSupportMdPush=" + this.mIsSupportMdPush + ", mIsSupportOdPush=" + this.mIsSupportOdPush + ", mIsSupportLcdPush=" + this.mIsSupportLcdPush + ", mIsSupportIdPush=" + this.mIsSupportIdPush + ", mIsSupportErPush=" + this.mIsSupportErPush + ", mIsSupportLrPush=" + this.mIsSupportLrPush + ", mIsSupportWdPush=" + this.mIsSupportWdPush + ", mIsSupportPgPush=" + this.mIsSupportPgPush + ", mIsSupportFmPush=" + this.mIsSupportFmPush + ", mIsSupportPdPush=" + this.mIsSupportPdPush + ", mIsSupportCdPush=" + this.mIsSupportCdPush + ", mIsSupportTltPush=" + this.mIsSupportTltPush + ", mIsSupportTlPush=" + this.mIsSupportTlPush + ", mIsSupportTtPush=" + this.mIsSupportTtPush + ", mIsSupportAePush=" + this.mIsSupportAePush + ", mIsSupportWfdPush=" + this.mIsSupportWfdPush + ", mIsSupportScPush=" + this.mIsSupportScPush + ", mIsSupportCryDetPush=" + this.mIsSupportCryDetPush + ", mIsSupportPirDetPush=" + this.mIsSupportPirDetPush + ", mPeopleDetPushOn=" + this.mPeopleDetPushOn + ", mFdPushOn=" + this.mFdPushOn + ", mMdPushOn=" + this.mMdPushOn + ", mOdPushOn=" + this.mOdPushOn + ", mLcdPushOn=" + this.mLcdPushOn + ", mIdPushOn=" + this.mIdPushOn + ", mErPushOn=" + this.mErPushOn + ", mLrPushOn=" + this.mLrPushOn + ", mWdPushOn=" + this.mWdPushOn + ", mPgPushOn=" + this.mPgPushOn + ", mFmPushOn=" + this.mFmPushOn + ", mPdPushOn=" + this.mPdPushOn + ", mCdPushOn=" + this.mCdPushOn + ", mTltPushOn=" + this.mTltPushOn + ", mTlPushOn=" + this.mTlPushOn + ", mTtPushOn=" + this.mTtPushOn + ", mAePushOn=" + this.mAePushOn + ", mWfdPushOn=" + this.mWfdPushOn + ", mScPushOn=" + this.mScPushOn + ", mCryDetPushOn=" + this.mCryDetPushOn + ", mPirDetPushOn=" + this.mPirDetPushOn + ", mIsSupportPeopleDet=" + this.mIsSupportPeopleDet + ", mIsSupportFd=" + this.mIsSupportFd + ", mIsSupportMd=" + this.mIsSupportMd + ", mIsSupportOd=" + this.mIsSupportOd + ", mIsSupportLcd=" + this.mIsSupportLcd + ", mIsSupportId=" + this.mIsSupportId + ", mIsSupportEr=" + this.mIsSupportEr + ", mIsSupportLr=" + this.mIsSupportLr + ", mIsSupportWd=" + this.mIsSupportWd + ", mIsSupportPg=" + this.mIsSupportPg + ", mIsSupportFm=" + this.mIsSupportFm + ", mIsSupportPd=" + this.mIsSupportPd + ", mIsSupportCd=" + this.mIsSupportCd + ", mIsSupportTlt=" + this.mIsSupportTlt + ", mIsSupportTl=" + this.mIsSupportTl + ", mIsSupportTt=" + this.mIsSupportTt + ", mIsSupportAe=" + this.mIsSupportAe + ", mIsSupportWfd=" + this.mIsSupportWfd + ", mIsSupportSc=" + this.mIsSupportSc + ", mIsSupportCryDet=" + this.mIsSupportCryDet + ", mIsSupportPirDet=" + this.mIsSupportPirDet + ", mIsSupportDisassembleDet=" + this.mIsSupportDisassembleDet + ", mPeopleDetOn=" + this.mPeopleDetOn + ", mFdOn=" + this.mFdOn + ", mMdOn=" + this.mMdOn + ", mOdOn=" + this.mOdOn + ", mLcdOn=" + this.mLcdOn + ", mIdOn=" + this.mIdOn + ", mErOn=" + this.mErOn + ", mLrOn=" + this.mLrOn + ", mWdOn=" + this.mWdOn + ", mPgOn=" + this.mPgOn + ", mFmOn=" + this.mFmOn + ", mPdOn=" + this.mPdOn + ", mCdOn=" + this.mCdOn + ", mTltOn=" + this.mTltOn + ", mTlOn=" + this.mTlOn + ", mTtOn=" + this.mTtOn + ", mAeOn=" + this.mAeOn + ", mWfdOn=" + this.mWfdOn + ", mScOn=" + this.mScOn + ", mCryDetOn=" + this.mCryDetOn + ", mPirDetOn=" + this.mPirDetOn + ", mDisassembleDetOn=" + this.mDisassembleDetOn + ", mTamperDetSensibility=" + this.mTamperDetSensibility + ", mMotionDetSensibility=" + this.mMotionDetSensibility + ", mMdMaxRegionNum=" + this.mMdMaxRegionNum + ", mCryDetSensibility=" + this.mCryDetSensibility + ", mPeopleDetSensibility=" + this.mPeopleDetSensibility + ", mVehicleDetSensibility=" + this.mVehicleDetSensibility + '}';
    }
}
