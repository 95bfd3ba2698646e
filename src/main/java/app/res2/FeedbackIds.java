package app.res2;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class FeedbackIds {
    public static final int doorbellQuestionImage10 = R.id.doorbellQuestionImage10;
    public static final int doorbellQuestionImage11 = R.id.doorbellQuestionImage11;
    public static final int doorbellQuestionImage2 = R.id.doorbellQuestionImage2;
    public static final int doorbellQuestionImage3 = R.id.doorbellQuestionImage3;
    public static final int doorbellQuestionImage4 = R.id.doorbellQuestionImage4;
    public static final int doorbellQuestionImage5 = R.id.doorbellQuestionImage5;
    public static final int doorbellQuestionImage6 = R.id.doorbellQuestionImage6;
    public static final int doorbellQuestionImage7 = R.id.doorbellQuestionImage7;
    public static final int doorbellQuestionImage8 = R.id.doorbellQuestionImage8;
    public static final int doorbellQuestionImage9 = R.id.doorbellQuestionImage9;
    public static final int doorbellQuestionLabels = R.id.doorbellQuestionLabels;
    public static final int doorlockQuestionImage2 = R.id.doorlockQuestionImage2;
    public static final int doorlockQuestionImage3 = R.id.doorlockQuestionImage3;
    public static final int doorlockQuestionImage4 = R.id.doorlockQuestionImage4;
    public static final int doorlockQuestionImage5 = R.id.doorlockQuestionImage5;
    public static final int doorlockQuestionImage6 = R.id.doorlockQuestionImage6;
    public static final int doorlockQuestionImage7 = R.id.doorlockQuestionImage7;
    public static final int doorlockQuestionImage8 = R.id.doorlockQuestionImage8;
    public static final int doorlockQuestionLabels = R.id.doorlockQuestionLabels;
    public static final int hubQuestionImage2 = R.id.hubQuestionImage2;
    public static final int hubQuestionImage3 = R.id.hubQuestionImage3;
    public static final int hubQuestionLabels = R.id.hubQuestionLabels;
    public static final int ipcQuestionImage10 = R.id.ipcQuestionImage10;
    public static final int ipcQuestionImage2 = R.id.ipcQuestionImage2;
    public static final int ipcQuestionImage3 = R.id.ipcQuestionImage3;
    public static final int ipcQuestionImage4 = R.id.ipcQuestionImage4;
    public static final int ipcQuestionImage5 = R.id.ipcQuestionImage5;
    public static final int ipcQuestionImage6 = R.id.ipcQuestionImage6;
    public static final int ipcQuestionImage7 = R.id.ipcQuestionImage7;
    public static final int ipcQuestionImage8 = R.id.ipcQuestionImage8;
    public static final int ipcQuestionImage9 = R.id.ipcQuestionImage9;
    public static final int ipcQuestionLabels = R.id.ipcQuestionLabels;
    public static final int nvrQuestionImage2 = R.id.nvrQuestionImage2;
    public static final int nvrQuestionImage3 = R.id.nvrQuestionImage3;
    public static final int nvrQuestionImage4 = R.id.nvrQuestionImage4;
    public static final int nvrQuestionImage5 = R.id.nvrQuestionImage5;
    public static final int nvrQuestionImage6 = R.id.nvrQuestionImage6;
    public static final int nvrQuestionImage7 = R.id.nvrQuestionImage7;
    public static final int nvrQuestionImage8 = R.id.nvrQuestionImage8;
    public static final int nvrQuestionLabels = R.id.nvrQuestionLabels;
    public static final int pirQuestionImage10 = R.id.pirQuestionImage10;
    public static final int pirQuestionImage2 = R.id.pirQuestionImage2;
    public static final int pirQuestionImage3 = R.id.pirQuestionImage3;
    public static final int pirQuestionImage4 = R.id.pirQuestionImage4;
    public static final int pirQuestionImage5 = R.id.pirQuestionImage5;
    public static final int pirQuestionImage6 = R.id.pirQuestionImage6;
    public static final int pirQuestionImage7 = R.id.pirQuestionImage7;
    public static final int pirQuestionImage8 = R.id.pirQuestionImage8;
    public static final int pirQuestionImage9 = R.id.pirQuestionImage9;
    public static final int pirQuestionLabels = R.id.pirQuestionLabels;
}
