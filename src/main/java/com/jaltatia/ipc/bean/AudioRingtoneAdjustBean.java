/*
 * Describes a ringtone choice as a type, an id and a display name, built from an audio library
 * file, a cloud voice entry or a greeter file. It converts between this class's type numbers and
 * the type prefix used in alarm-clock audio ids, and the two numbering schemes differ.
 * getAudioLibsOnResult maps prefix 1 to 3, 2 to 1, 3 to 2 and 4 to 4, and getAlarmClockAudioID
 * applies the inverse. The object is Parcelable so it can move between Android components.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioRingtoneAdjustBean implements Parcelable {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_APP_PRE = 1;
    public static final int TYPE_USR_DEF = 2;
    public static final int TYPE_DEV_PRE = 3;
    public static final int TYPE_CLOUD = 4;

    /**
     * Numeric ids keep their type above the low 12 bits, so shifting right by 12 recovers it, e.g.
     * id 4097 gives type 1.
     */
    private static final int BITS_OF_RIGHT_SHIFT = 12;
    private static final String AUDIO_ID_SEPARATOR = ",";
    private int mAudioType;
    private String mAudioID;
    private String mAudioName;

    /**
     * A non-numeric id is logged and leaves the type at 0; the id string is stored unchanged
     * either way.
     */
    public static AudioRingtoneAdjustBean getAdjustBean(AudioLibAudioFileBean bean) {
        String audioID = bean.getAudioID();
        int audioType = 0;
        try {
            audioType = Integer.parseInt(audioID) >> BITS_OF_RIGHT_SHIFT;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return new AudioRingtoneAdjustBean(audioType, bean.getAudioID(), bean.getName());
    }

    /**
     * Cloud entries always get TYPE_CLOUD, with the file id as id and the entry text as name.
     */
    public static AudioRingtoneAdjustBean getAdjustBean(CloudVoiceEntryBean cloudVoiceEntryBean) {
        String audioID = cloudVoiceEntryBean.getFileId();
        return new AudioRingtoneAdjustBean(TYPE_CLOUD, audioID, cloudVoiceEntryBean.getText());
    }

    /**
     * The type comes from getIntID shifted by 12, while the stored id is getID as a string.
     */
    public static AudioRingtoneAdjustBean getAdjustBean(GreeterFile greeterFile) {
        int audioType = greeterFile.getIntID() >> BITS_OF_RIGHT_SHIFT;
        return new AudioRingtoneAdjustBean(audioType, String.valueOf(greeterFile.getID()), greeterFile.getName());
    }

    /**
     * With no comma, or a comma as the last character, the input is returned unchanged, e.g.
     * "2,17" gives "17" and "2," stays "2,".
     */
    public static String getAudioIDFromAudioAlarmClockID(String audioAlarmClockID) {
        String audioID = audioAlarmClockID;
        int index = audioAlarmClockID.indexOf(AUDIO_ID_SEPARATOR);
        if (index != -1 && index + 1 < audioAlarmClockID.length()) {
            audioID = audioAlarmClockID.substring(index + 1);
        }
        return audioID;
    }

    /**
     * Remaps the prefix before the first comma and rejoins it with the rest, e.g. "1,4097" gives
     * "3,4097". An unknown prefix becomes 0, so "9,5" gives "0,5", and a non-numeric prefix throws
     * NumberFormatException. Input with no comma, or nothing after it, is returned as is.
     */
    public static String getAudioLibsOnResult(String rawAudioLibs) {
        if (rawAudioLibs.equals("0")) {
            return "0" + AUDIO_ID_SEPARATOR + "0";     // default value for none audio
        }
        String readyAudioLibs = rawAudioLibs;
        int index = rawAudioLibs.indexOf(AUDIO_ID_SEPARATOR);
        if (index != -1 && index + 1 < rawAudioLibs.length()) {
            String audioIDWithoutSeparator = rawAudioLibs.substring(index + 1);
            String audioTypeStr = rawAudioLibs.substring(0, index);
            int audioType = Integer.parseInt(audioTypeStr);
            int fixedAudioType = 0;
            switch (audioType) {
                case 1:
                    fixedAudioType = TYPE_DEV_PRE;
                    break;
                case 2:
                    fixedAudioType = TYPE_APP_PRE;
                    break;
                case 3:
                    fixedAudioType = TYPE_USR_DEF;
                    break;
                case 4:
                    fixedAudioType = TYPE_CLOUD;
                    break;
                default:
                    break;
            }
            String modifiedAudioTypeStr = String.valueOf(fixedAudioType);
            readyAudioLibs = modifiedAudioTypeStr + AUDIO_ID_SEPARATOR + audioIDWithoutSeparator;
        }
        return readyAudioLibs;
    }

    public AudioRingtoneAdjustBean(int audioType, String audioID, String audioName) {
        mAudioType = audioType;
        mAudioID = audioID;
        mAudioName = audioName;
    }

    /**
     * Builds a "type,id" string for the alarm clock, e.g. TYPE_DEV_PRE with id "17" gives "1,17";
     * an unknown mAudioType gives prefix 0.
     */
    public String getAlarmClockAudioID() {
        int fixedAudioType = TYPE_NONE;
        switch (mAudioType) {
            case TYPE_APP_PRE:
                fixedAudioType = 2;
                break;
            case TYPE_DEV_PRE:
                fixedAudioType = 1;
                break;
            case TYPE_USR_DEF:
                fixedAudioType = 3;
                break;
            case TYPE_CLOUD:
                fixedAudioType = 4;
                break;
            default:
                break;
        }
        String audioTypeStr = String.valueOf(fixedAudioType);
        return audioTypeStr + AUDIO_ID_SEPARATOR + mAudioID;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads: type, id, name.
        dest.writeInt(this.mAudioType);
        dest.writeString(this.mAudioID);
        dest.writeString(this.mAudioName);
    }

    protected AudioRingtoneAdjustBean(Parcel in) {
        this.mAudioType = in.readInt();
        this.mAudioID = in.readString();
        this.mAudioName = in.readString();
    }

    public static final Creator<AudioRingtoneAdjustBean> CREATOR = new Creator<AudioRingtoneAdjustBean>() {
        @Override
        public AudioRingtoneAdjustBean createFromParcel(Parcel source) {
            return new AudioRingtoneAdjustBean(source);
        }

        @Override
        public AudioRingtoneAdjustBean[] newArray(int size) {
            return new AudioRingtoneAdjustBean[size];
        }
    };
}
