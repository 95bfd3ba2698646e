/*
 * Records which detection features a device supports and which of them can raise push messages, as
 * public boolean flags plus a region count. The public list constructor passes the device's list
 * of push keys to updateMsgPush, which sets each push flag by whether its key string is in the
 * list. updateMsgPush can be called again later to refresh those flags on the same object. The
 * capability flags and mMdMaxRegionNum are not derived from that list: they come from the private
 * all-argument constructor or from direct writes to the public fields. The getters return the
 * fields as they are, and toString puts them into one string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import java.util.List;

import tracelog.MethodTrace;

/**
 * 设备检测能力及消息推送支持信息
 */
public class DetectionInfoBean {
    /**
     * Push flags. They are public, so other code can write them directly as well as through
     * updateMsgPush. Each one that updateMsgPush handles is true only if its key was in the last
     * list passed in, and false otherwise.
     */
    public boolean mIsSupportPeopleDetPush;
    public boolean mIsSupportFdPush;
    public boolean mIsSupportMdPush;
    public boolean mIsSupportOdPush;
    public boolean mIsSupportLcdPush;
    public boolean mIsSupportIdPush;
    public boolean mIsSupportErPush;
    public boolean mIsSupportLrPush;
    public boolean mIsSupportWdPush;
    public boolean mIsSupportPgPush;
    public boolean mIsSupportFmPush;
    public boolean mIsSupportPdPush;
    public boolean mIsSupportCdPush;
    public boolean mIsSupportTltPush;
    public boolean mIsSupportTlPush;
    public boolean mIsSupportTtPush;
    public boolean mIsSupportAePush;
    public boolean mIsSupportWfdPush;
    public boolean mIsSupportScPush;
    public boolean mIsSupportCryDetPush;
    public boolean mIsSupportPirDetPush;
    public boolean mIsSupportEdPush;
    public boolean mIsSupportFodPush;
    /**
     * Capability flags. updateMsgPush never writes these, so after the list constructor they keep
     * the Java default of false unless other code assigns them. The private constructor is the
     * only code in this class that sets them.
     */
    public boolean mIsSupportMd;
    public boolean mIsSupportOd;
    public boolean mIsSupportId;
    public boolean mIsSupportPeopleDet;
    public boolean mIsSupportLcd;
    public boolean mIsSupportFd;
    public boolean mIsSupportEr;
    public boolean mIsSupportLr;
    public boolean mIsSupportWd;
    public boolean mIsSupportPg;
    public boolean mIsSupportFm;
    public boolean mIsSupportPd;
    public boolean mIsSupportCd;
    public boolean mIsSupportTlt;
    public boolean mIsSupportTl;
    public boolean mIsSupportTt;
    public boolean mIsSupportAe;
    public boolean mIsSupportWfd;
    public boolean mIsSupportSc;
    public boolean mIsSupportCryDet;
    public boolean mIsSupportPirDet;
    public boolean mIsSupportDisassembleDet;
    public boolean mIsSupportEd;
    public boolean mIsSupportFod;
    public boolean mIsSupportLingerDet;
    public boolean mIsSupportPeopleVisitDet;
    /**
     * Declared apart from the other push flags, but updateMsgPush still sets it, from the key
     * "fr". The private constructor has no parameter for it.
     */
    public boolean mIsSupportFrPush;
    public boolean mIsSupportPackageDet;
    public boolean mIsSupportFallRecognition;
    public boolean mIsSupportGestureRecognition;
    public boolean mIsSupportPeopleRecognition;
    public boolean mIsSupportPetDetection;
    public boolean mIsSupportSoloLivingCare;
    public boolean mIsSupportDoorwayMonitoring;
    /**
     * Set by updateMsgPush from the key "pkgd". Like mIsSupportFrPush, the private constructor
     * does not take it, so an object built that way keeps it false.
     */
    public boolean mIsSupportPkgdPush;

    /**
     * Nothing in this class assigns this count, so it reads 0 unless other code writes the public
     * field. getMdMaxRegionNum and toString report whatever value it holds.
     */
    public int mMdMaxRegionNum;

    /**
     * Fills only the push flags. The list must not be null, because updateMsgPush calls contains
     * on it. An empty list leaves every flag false, and the capability flags and region count stay
     * at their defaults.
     */
    public DetectionInfoBean(List<String> msgPushList) {
        MethodTrace.enter(16422);
        // The enter and exit trace calls wrap this work, so the trace marks it as one step.
        updateMsgPush(msgPushList);
        MethodTrace.exit(16422);
    }

    /**
     * Returns the raw field with no check, so 0 can mean either no regions or a value that was
     * never set.
     */
    public int getMdMaxRegionNum() {
        return mMdMaxRegionNum;
    }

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

    public boolean isSupportDisassembleDet() {
        return mIsSupportDisassembleDet;
    }

    public boolean isSupportDoorwayMonitoring() {
        return mIsSupportDoorwayMonitoring;
    }

    public boolean isSupportEd() {
        return mIsSupportEd;
    }

    public boolean isSupportEdPush() {
        return mIsSupportEdPush;
    }

    public boolean isSupportEr() {
        return mIsSupportEr;
    }

    public boolean isSupportErPush() {
        return mIsSupportErPush;
    }

    public boolean isSupportFallRecognition() {
        return mIsSupportFallRecognition;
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

    public boolean isSupportFod() {
        return mIsSupportFod;
    }

    public boolean isSupportFodPush() {
        return mIsSupportFodPush;
    }

    public boolean isSupportFrPush() {
        return mIsSupportFrPush;
    }

    public boolean isSupportGestureRecognition() {
        return mIsSupportGestureRecognition;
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

    public boolean isSupportLingerDet() {
        return mIsSupportLingerDet;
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

    public boolean isSupportPackageDet() {
        return mIsSupportPackageDet;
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

    public boolean isSupportPeopleRecognition() {
        return mIsSupportPeopleRecognition;
    }

    public boolean isSupportPeopleVisitDet() {
        return mIsSupportPeopleVisitDet;
    }

    public boolean isSupportPetDetection() {
        return mIsSupportPetDetection;
    }

    public boolean isSupportPg() {
        return mIsSupportPg;
    }

    public boolean isSupportPgPush() {
        return mIsSupportPgPush;
    }

    public boolean isSupportPirDet() {
        return mIsSupportPirDet;
    }

    public boolean isSupportPirDetPush() {
        return mIsSupportPirDetPush;
    }

    public boolean isSupportPkgdPush() {
        return mIsSupportPkgdPush;
    }

    public boolean isSupportSc() {
        return mIsSupportSc;
    }

    public boolean isSupportScPush() {
        return mIsSupportScPush;
    }

    public boolean isSupportSoloLivingCare() {
        return mIsSupportSoloLivingCare;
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
     * Lists the push flags first, then the capability flags, then mMdMaxRegionNum. A flag shows up
     * here only if it is added to this concatenation by hand.
     */
    @Override
    public String toString() {
        // The string is built into a local before exit is traced, so the enter and exit calls
        // still pair up around the work.
        MethodTrace.enter(16611);
        // The labels are literal text typed by hand, so renaming a field does not change its
        // label. Each label must be edited here on its own.
        String string = "DetectionInfoBean{" +
            "mIsSupportPeopleDetPush=" + mIsSupportPeopleDetPush +
                ", mIsSupportFdPush=" + mIsSupportFdPush +
                ", mIsSupportMdPush=" + mIsSupportMdPush +
                ", mIsSupportOdPush=" + mIsSupportOdPush +
                ", mIsSupportLcdPush=" + mIsSupportLcdPush +
                ", mIsSupportIdPush=" + mIsSupportIdPush +
                ", mIsSupportErPush=" + mIsSupportErPush +
                ", mIsSupportLrPush=" + mIsSupportLrPush +
                ", mIsSupportWdPush=" + mIsSupportWdPush +
                ", mIsSupportPgPush=" + mIsSupportPgPush +
                ", mIsSupportFmPush=" + mIsSupportFmPush +
                ", mIsSupportPdPush=" + mIsSupportPdPush +
                ", mIsSupportCdPush=" + mIsSupportCdPush +
                ", mIsSupportTltPush=" + mIsSupportTltPush +
                ", mIsSupportTlPush=" + mIsSupportTlPush +
                ", mIsSupportTtPush=" + mIsSupportTtPush +
                ", mIsSupportAePush=" + mIsSupportAePush +
                ", mIsSupportWfdPush=" + mIsSupportWfdPush +
                ", mIsSupportScPush=" + mIsSupportScPush +
                ", mIsSupportCryDetPush=" + mIsSupportCryDetPush +
                ", mIsSupportPirDetPush=" + mIsSupportPirDetPush +
                ", mIsSupportEdPush=" + mIsSupportEdPush +
                ", mIsSupportFodPush=" + mIsSupportFodPush +
                ", mIsSupportPeopleDet=" + mIsSupportPeopleDet +
                ", mIsSupportFd=" + mIsSupportFd +
                ", mIsSupportMd=" + mIsSupportMd +
                ", mIsSupportOd=" + mIsSupportOd +
                ", mIsSupportLcd=" + mIsSupportLcd +
                ", mIsSupportId=" + mIsSupportId +
                ", mIsSupportEr=" + mIsSupportEr +
                ", mIsSupportLr=" + mIsSupportLr +
                ", mIsSupportWd=" + mIsSupportWd +
                ", mIsSupportPg=" + mIsSupportPg +
                ", mIsSupportFm=" + mIsSupportFm +
                ", mIsSupportPd=" + mIsSupportPd +
                ", mIsSupportCd=" + mIsSupportCd +
                ", mIsSupportTlt=" + mIsSupportTlt +
                ", mIsSupportTl=" + mIsSupportTl +
                ", mIsSupportTt=" + mIsSupportTt +
                ", mIsSupportAe=" + mIsSupportAe +
                ", mIsSupportWfd=" + mIsSupportWfd +
                ", mIsSupportSc=" + mIsSupportSc +
                ", mIsSupportCryDet=" + mIsSupportCryDet +
                ", mIsSupportPirDet=" + mIsSupportPirDet +
                ", mIsSupportDisassembleDet=" + mIsSupportDisassembleDet +
                ", mIsSupportEd=" + mIsSupportEd +
                ", mIsSupportFod=" + mIsSupportFod +
                ", mIsSuppotLingerDet=" + mIsSupportLingerDet +
                ", mIsSupportPeopleVisitDet=" + mIsSupportPeopleVisitDet +
                ", mIsSupportPackageDet=" + mIsSupportPackageDet +
                ", mIsSupportFallRecognition=" + mIsSupportFallRecognition +
                ", mIsSupportGestureRecognition=" + mIsSupportGestureRecognition +
                ", mIsSupportPeopleRecognition=" + mIsSupportPeopleRecognition +
                ", mIsSupportPetDetection=" + mIsSupportPetDetection +
                ", mIsSupportSoloLivingCare=" + mIsSupportSoloLivingCare +
                ", mIsSupportDoorwayMonitoring=" + mIsSupportDoorwayMonitoring +
                ", mMdMaxRegionNum=" + mMdMaxRegionNum +
                '}';
        MethodTrace.exit(16611);
        return string;
    }

    /**
     * Rewrites 24 push flags in one pass. Each flag becomes the result of
     * msgPushList.contains(key), an exact, case-sensitive equals test, so "MD" does not match
     * "md". A key that appears twice has the same effect as once. Any key not listed below is
     * ignored. A later call with a shorter list clears the flags whose keys are now missing,
     * because every assignment runs whether or not its key is present. For example, a list of
     * ["md", "cd"] sets mIsSupportMdPush and mIsSupportLcdPush to true and the other 22 to false.
     * A null list throws NullPointerException at the first contains call.
     */
    public void updateMsgPush(List<String> msgPushList) {
        MethodTrace.enter(16472);
        mIsSupportMdPush = msgPushList.contains("md");
        mIsSupportOdPush = msgPushList.contains("od");
        mIsSupportIdPush = msgPushList.contains("id");
        // The key strings do not always match the field's abbreviation. Here "ppd" drives the
        // PeopleDet flag, so check this table before relying on a name.
        mIsSupportPeopleDetPush = msgPushList.contains("ppd");
        // The key "cd" sets the Lcd flag, not the Cd flag. The Cd flag is read from "vd" further
        // down, so swapping these two lines would swap the meanings.
        mIsSupportLcdPush = msgPushList.contains("cd");
        mIsSupportFdPush = msgPushList.contains("fd");
        mIsSupportErPush = msgPushList.contains("er");
        mIsSupportLrPush = msgPushList.contains("lr");
        // Several flags take keys unlike their names: Wd reads "hd", Pg reads "gd", Tlt reads
        // "aod", Tl reads "lf", Tt reads "tk", Ae reads "aa" and Wfd reads "df".
        mIsSupportWdPush = msgPushList.contains("hd");
        mIsSupportPgPush = msgPushList.contains("gd");
        mIsSupportFmPush = msgPushList.contains("fm");
        mIsSupportPdPush = msgPushList.contains("pd");
        mIsSupportCdPush = msgPushList.contains("vd");
        mIsSupportTltPush = msgPushList.contains("aod");
        mIsSupportTlPush = msgPushList.contains("lf");
        mIsSupportTtPush = msgPushList.contains("tk");
        mIsSupportAePush = msgPushList.contains("aa");
        mIsSupportWfdPush = msgPushList.contains("df");
        mIsSupportScPush = msgPushList.contains("sc");
        mIsSupportCryDetPush = msgPushList.contains("cryd");
        mIsSupportEdPush = msgPushList.contains("ed");
        mIsSupportFodPush = msgPushList.contains("fod");
        mIsSupportPkgdPush = msgPushList.contains("pkgd");
        mIsSupportFrPush = msgPushList.contains("fr");
        // Lines with no matching key here, such as the capability flags, are not touched by this
        // call, so they keep whatever value they had before.
        MethodTrace.exit(16472);
    }

    /**
     * Copies each argument straight into the flag of the same name, in the order the parameters
     * are declared. All the arguments are booleans, so arguments passed in the wrong order still
     * compile but set the wrong flags. The Fr and Pkgd push flags, PeopleRecognition,
     * PetDetection, SoloLivingCare, DoorwayMonitoring and mMdMaxRegionNum have no parameter here,
     * so they stay at their defaults.
     */
    private DetectionInfoBean(boolean isSupportMdPush, boolean isSupportOdPush, boolean isSupportIdPush,
        boolean isSupportPeopleDetPush, boolean isSupportLcdPush, boolean isSupportFdPush, boolean isSupportErPush,
        boolean isSupportLrPush, boolean isSupportWdPush, boolean isSupportPgPush, boolean isSupportFmPush,
        boolean isSupportPdPush, boolean isSupportCdPush, boolean isSupportTltPush, boolean isSupportTlPush,
        boolean isSupportTtPush, boolean isSupportAePush, boolean isSupportWfdPush, boolean isSupportScPush,
        boolean isSupportCryDetPush, boolean isSupportPirDetPush, boolean isSupportEdPush, boolean isSupportFodPush,
        boolean isSupportMd, boolean isSupportOd, boolean isSupportId, boolean isSupportPeopleDet, boolean isSupportLcd,
        boolean isSupportFd, boolean isSupportEr, boolean isSupportLr, boolean isSupportWd, boolean isSupportPg,
        boolean isSupportFm, boolean isSupportPd, boolean isSupportCd, boolean isSupportTlt, boolean isSupportTl,
        boolean isSupportTt, boolean isSupportAe, boolean isSupportWfd, boolean isSupportSc, boolean isSupportCryDet,
        boolean isSupportPirDet, boolean isSupportDisassembleDet, boolean isSupportEd, boolean isSupportFod,
        boolean isSupportLingerDet, boolean isSupportPeopleVisitDet, boolean isSupportPackageDet,
        boolean isSupportFallRecognition, boolean isSupportGestureRecognition) {
        // Push flags are assigned first, then capability flags, matching the parameter order
        // above. The mapping from arguments to fields is by position, not by any key list.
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
        mIsSupportEdPush = isSupportEdPush;
        mIsSupportFodPush = isSupportFodPush;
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
        mIsSupportDisassembleDet = isSupportDisassembleDet;
        mIsSupportEd = isSupportEd;
        mIsSupportFod = isSupportFod;
        mIsSupportLingerDet = isSupportLingerDet;
        mIsSupportPeopleVisitDet = isSupportPeopleVisitDet;
        mIsSupportPackageDet = isSupportPackageDet;
        mIsSupportFallRecognition = isSupportFallRecognition;
        mIsSupportGestureRecognition = isSupportGestureRecognition;
    }

    /**
     * Builds an object with every flag false and mMdMaxRegionNum 0. It does not call
     * updateMsgPush, so it needs no list. Callers fill the public fields themselves.
     */
    public DetectionInfoBean() {
    }
}
