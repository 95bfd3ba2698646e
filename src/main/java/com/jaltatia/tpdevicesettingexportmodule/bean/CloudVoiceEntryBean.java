/*
 * Mutable pair of a cloud voice file ID and its text. AudioRingtoneAdjustBean.getAdjustBean makes
 * a TYPE_CLOUD ringtone from it, using the ID as the audio ID and the text as the name.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

public class CloudVoiceEntryBean {
    private String mFileId;
    private String mText;

    public CloudVoiceEntryBean(String fileId, String text) {
        mFileId = fileId;
        mText = text;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getText() {
        return mText;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public void setText(String text) {
        mText = text;
    }
}
