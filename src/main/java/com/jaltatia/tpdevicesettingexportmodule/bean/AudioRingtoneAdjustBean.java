/*
 * Carries a ringtone choice as a type, an audio ID and a name, and converts between this class's
 * type codes and the AudioAlarmClockPlanBean codes used in alarm-clock IDs of the form type,id.
 * The getAdjustBean overloads build it from a library entry, a cloud voice entry or a GreeterFile.
 * getAlarmClockAudioID turns it back into alarm-clock form, and getAudioLibsOnResult remaps an
 * alarm-clock ID's prefix into this class's codes. The Parcel constructor and writeToParcel share
 * one field order.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

public class AudioRingtoneAdjustBean implements Parcelable {

    private static final String TAG = AudioRingtoneAdjustBean.class.getSimpleName();

    private int mAudioType;
    private String mAudioID;
    private String mAudioName;

    /**
     * Library and greeter IDs keep the type above the low 12 bits: 8193 >> 12 gives 2, which is
     * TYPE_USR_DEF.
     */
    private static final int BITS_OF_RIGHT_SHIFT = 12;
    private static final String AUDIO_ID_SEPARATOR = ",";

    /**
     * These differ from AudioAlarmClockPlanBean's codes; for example, device preset is 3 here but
     * 1 there. IDs crossing between the classes therefore go through getAlarmClockAudioID or
     * getAudioLibsOnResult.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_APP_PRE = 1;
    public static final int TYPE_USR_DEF = 2;
    public static final int TYPE_DEV_PRE = 3;
    public static final int TYPE_CLOUD = 4;

    public AudioRingtoneAdjustBean(int audioType, String audioID, String audioName) {
        mAudioType = audioType;
        mAudioID = audioID;
        mAudioName = audioName;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public AudioRingtoneAdjustBean(Parcel in) {
        MethodTrace.enter(29396);
        mAudioType = in.readInt();
        mAudioID = in.readString();
        mAudioName = in.readString();
        MethodTrace.exit(29396);
    }

    public static final Creator<AudioRingtoneAdjustBean> CREATOR = new Creator<AudioRingtoneAdjustBean>() {
        @Override
        public AudioRingtoneAdjustBean createFromParcel(Parcel in) {
            MethodTrace.enter(29260);
            AudioRingtoneAdjustBean ringtoneBean = new AudioRingtoneAdjustBean(in);
            MethodTrace.exit(29260);
            return ringtoneBean;
        }

        @Override
        public AudioRingtoneAdjustBean[] newArray(int size) {
            MethodTrace.enter(29266);
            AudioRingtoneAdjustBean[] ringtoneBeans = new AudioRingtoneAdjustBean[size];
            MethodTrace.exit(29266);
            return ringtoneBeans;
        }
    };

    public static AudioRingtoneAdjustBean getAdjustBean(AudioLibAudioFileBean audioLibAudioFileBean){
        MethodTrace.enter(29341);


        // The full ID string is stored unchanged, and only the derived type is shifted. A
        // non-numeric ID is logged and leaves the type at 0, TYPE_NONE.
        String audioID = audioLibAudioFileBean.getAudioID();
        int type = 0;
        try {
            type = Integer.parseInt(audioID);
            type >>= BITS_OF_RIGHT_SHIFT;
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }

        AudioRingtoneAdjustBean audioRingtoneAdjustBean = new AudioRingtoneAdjustBean(type, audioLibAudioFileBean.getAudioID(), audioLibAudioFileBean.getName());
        MethodTrace.exit(29341);
        return audioRingtoneAdjustBean;
    }

    public static AudioRingtoneAdjustBean getAdjustBean(CloudVoiceEntryBean cloudVoiceEntryBean){
        MethodTrace.enter(29331);
        // The type is always TYPE_CLOUD. The file ID becomes the audio ID and the text becomes the
        // name.
        AudioRingtoneAdjustBean audioRingtoneAdjustBean = new AudioRingtoneAdjustBean(TYPE_CLOUD, cloudVoiceEntryBean.getFileId(), cloudVoiceEntryBean.getText());
        MethodTrace.exit(29331);
        return audioRingtoneAdjustBean;
    }

    public static AudioRingtoneAdjustBean getAdjustBean(GreeterFile greeterFile){
        MethodTrace.enter(29350);
        // The type comes from getIntID shifted by 12 bits, while the stored ID is getID as text.
        int type = greeterFile.getIntID();
        type >>= BITS_OF_RIGHT_SHIFT;

        AudioRingtoneAdjustBean audioRingtoneAdjustBean = new AudioRingtoneAdjustBean(type, String.valueOf(greeterFile.getID()), greeterFile.getName());
        MethodTrace.exit(29350);
        return audioRingtoneAdjustBean;
    }

    /**
     * Drops everything up to and including the first comma without remapping the type, so "3,12"
     * gives "12". With no comma, or with a comma as the last character as in "3,", the input is
     * returned as is.
     */
    public static String getAudioIDFromAudioAlarmClockID(String id){
        MethodTrace.enter(29359);
        int position = id.indexOf(AUDIO_ID_SEPARATOR);
        if (position == -1){
            MethodTrace.exit(29359);
            return id;
        }
        if (++position >= id.length()){
            MethodTrace.exit(29359);
            return id;
        }
        String deWrappedID = id.substring(position);
        MethodTrace.exit(29359);
        return deWrappedID;
    }

    public static String getAudioLibsOnResult(String fileIDOnResult){
        MethodTrace.enter(29377);

        // "0" alone maps to "0,0", which is TYPE_NONE with ID 0.
        if ("0".equals(fileIDOnResult)){
            MethodTrace.exit(29377);
            return "0,0";
        }

        int position = fileIDOnResult.indexOf(AUDIO_ID_SEPARATOR);
        if (position == -1){
            MethodTrace.exit(29377);
            return fileIDOnResult;
        }
        if (++position >= fileIDOnResult.length()){
            MethodTrace.exit(29377);
            return fileIDOnResult;
        }
        // position now points past the comma, so position-1 cuts the prefix before it. A
        // non-numeric prefix throws NumberFormatException from parseInt to the caller, since
        // nothing here catches it.
        String strType = fileIDOnResult.substring(0, position-1);
        int type = Integer.parseInt(strType);
        // Remaps an alarm-clock prefix to this class's code, with unknown values becoming
        // TYPE_NONE, so "2,77" becomes "1,77".
        switch (type){
            case AudioAlarmClockPlanBean.TYPE_NONE:
                type = TYPE_NONE;
                break;
            case AudioAlarmClockPlanBean.TYPE_DEV_PRE:
                type = TYPE_DEV_PRE;
                break;
            case AudioAlarmClockPlanBean.TYPE_SD_CARD_PRE:
                type = TYPE_APP_PRE;
                break;
            case AudioAlarmClockPlanBean.TYPE_SD_CARD_USR_DEF:
                type = TYPE_USR_DEF;
                break;
            case AudioAlarmClockPlanBean.TYPE_CLOUD:
                type = TYPE_CLOUD;
                break;
            default:
                type = TYPE_NONE;
        }
        String deWrappedID = type + AUDIO_ID_SEPARATOR + fileIDOnResult.substring(position);
        MethodTrace.exit(29377);
        return deWrappedID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The inverse of the mapping in getAudioLibsOnResult: type TYPE_APP_PRE with ID "77" gives
     * "2,77". TYPE_NONE and any unknown type give prefix 0.
     */
    public String getAlarmClockAudioID(){
        MethodTrace.enter(29325);
        int type = AudioAlarmClockPlanBean.TYPE_NONE;
        switch (mAudioType){
            case AudioRingtoneAdjustBean.TYPE_APP_PRE:
                type = AudioAlarmClockPlanBean.TYPE_SD_CARD_PRE;
                break;
            case AudioRingtoneAdjustBean.TYPE_USR_DEF:
                type = AudioAlarmClockPlanBean.TYPE_SD_CARD_USR_DEF;
                break;
            case AudioRingtoneAdjustBean.TYPE_DEV_PRE:
                type = AudioAlarmClockPlanBean.TYPE_DEV_PRE;
                break;
            case AudioRingtoneAdjustBean.TYPE_CLOUD:
                type = AudioAlarmClockPlanBean.TYPE_CLOUD;
                break;
        }
        String alarmClockAudioID = type + AUDIO_ID_SEPARATOR + mAudioID;
        MethodTrace.exit(29325);
        return alarmClockAudioID;
    }

    public String getAudioID() {
        return mAudioID;
    }

    public String getAudioName() {
        return mAudioName;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public void setAudioID(String audioID) {
        mAudioID = audioID;
    }

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }

    public void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(29386);
        // Order must match the Parcel constructor.
        dest.writeInt(mAudioType);
        dest.writeString(mAudioID);
        dest.writeString(mAudioName);
        MethodTrace.exit(29386);
    }
}
