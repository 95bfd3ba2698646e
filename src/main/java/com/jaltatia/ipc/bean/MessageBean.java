/*
 * Holds one device message as a serializable value object that list and playback code reads and
 * updates through getters and setters. Two constructors fill it: one from raw values, where the
 * read, select, show-date and cloud-storage flags arrive as ints, and one copied field by field
 * from an NVRChannelMessageBean. The is...Message predicates classify the message by matching
 * messageType together with codes in the messageSubType array. Several getters delegate to the
 * MessageExtendBean, and getMessageForPlay gathers the predicate results into a MessageForPlay.
 * Every traced method pairs MethodTrace.begin with an end call carrying the same id before each
 * return.
 */
package com.jaltatia.ipc.bean;

import android.text.TextUtils;

import com.jaltatia.tplibcomm.bean.MessageForPlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tracelog.MethodTrace;

import app.devicehelper.UiHelper;

/**
 * Java serialization needs every non-transient field's runtime type to be serializable, including
 * the extension and device-info beans; otherwise writing this object throws
 * NotSerializableException.
 */
public class MessageBean implements Serializable {

    public String messageId;
    public long messageIndex;
    public long time;
    public long devTime;
    public int messageType;
    public int[] messageSubType;
    public boolean read;
    public boolean select;
    public boolean showDate;
    public List<String> resources;
    public boolean supportCloudStorage;
    //is AI Assistant message
    public boolean mIsAIAssistantMsg;
    public boolean mHumanDetectedByAIAssistant;
    public String baseUrl;
    /**
     * File names joined onto baseUrl by getCloudResource; null means no cloud resource list.
     */
    private List<String> names;
    private final String mContent;
    private boolean isSupportCorridor;
    private float heightWidthRatio;
    /**
     * Must be non-null before any getter that delegates to it is called, or that getter throws
     * NullPointerException.
     */
    private MessageExtendBean mMessageExtend;
    private DeviceBeanForMessageSelect mDeviceInfo;
    private int channelId = -1;

    /**
     * Each int flag becomes true only when it equals 1, so 0, 2 or -1 all give false.
     */
    public MessageBean(String messageId, long messageIndex, long time, long devTime, int messageType,
                       int[] messageSubType, int read, int select, int showDate, List<String> resources, int
                               supportCloudStorage,
                       boolean isAIAssistantMsg, boolean humanDetectedByAIAssistant, String content,
                       String baseUrl, List<String> names, int channelId, boolean isSupportCorridor, float heightWidthRatio,
                       MessageExtendBean messageExtendBean) {
        MethodTrace.begin(24595);
        this.messageId = messageId;
        this.messageIndex = messageIndex;
        this.time = time;
        this.devTime = devTime;
        this.messageType = messageType;
        this.messageSubType = messageSubType;
        this.read = (read == 1);
        this.select = (select == 1);
        this.showDate = (showDate == 1);
        // Copies the caller's list into a new one, so later changes to either list do not reach
        // the other; a null resources argument makes addAll throw NullPointerException.
        this.resources = new ArrayList<>();
        this.resources.addAll(resources);
        this.supportCloudStorage = (supportCloudStorage == 1);
        this.mIsAIAssistantMsg = isAIAssistantMsg;
        this.mHumanDetectedByAIAssistant = humanDetectedByAIAssistant;
        this.baseUrl = baseUrl;
        // Unlike resources, names is stored by reference, so changes the caller makes to that list
        // show up in getCloudResource.
        this.names = names;
        this.mContent = content;
        this.channelId = channelId;
        this.isSupportCorridor = isSupportCorridor;
        this.heightWidthRatio = heightWidthRatio;
        this.mMessageExtend = messageExtendBean;
        MethodTrace.end(24595);
    }

    /**
     * Values with no counterpart on the source bean are fixed here: showDate and
     * mHumanDetectedByAIAssistant are false and content is empty. The resources list is stored as
     * the getter returns it, without the copy the other constructor makes.
     */
    public MessageBean(NVRChannelMessageBean msgBean) {
        MethodTrace.begin(24628);
        this.channelId = msgBean.getChannelID();
        this.messageId = msgBean.getMessageId();
        this.messageIndex = msgBean.getMessageIndex();
        this.time = msgBean.getTime();
        this.devTime = msgBean.getDevTime();
        this.messageType = msgBean.getMessageType();
        this.messageSubType = msgBean.getMessageSubType();
        this.read = msgBean.isRead();
        this.select = msgBean.isSelect();
        this.showDate = false;
        this.resources = msgBean.getResources();
        this.supportCloudStorage = msgBean.isSupportCloudStorage();
        this.mIsAIAssistantMsg = msgBean.isAIAssistantMsg();
        this.mHumanDetectedByAIAssistant = false;
        this.baseUrl = msgBean.getBaseUrl();
        this.names = msgBean.getCloudNames();
        this.mContent = "";
        this.isSupportCorridor = msgBean.isSupportCorridor();
        this.heightWidthRatio = msgBean.getHeightWidthRatio();
        this.mMessageExtend = msgBean.getMessageExtend();
        this.mDeviceInfo = msgBean.getDeviceInfo();
        MethodTrace.end(24628);
    }

    public static MessageBean getDefaultMessageBean() {
        MethodTrace.begin(24571);
        // Every field comes from a newly constructed NVRChannelMessageBean, so the result holds
        // whatever that bean's defaults are.
        MessageBean messageBean = new MessageBean(new NVRChannelMessageBean());
        MethodTrace.end(24571);
        return messageBean;
    }

    private Boolean isTimelapseMsg() {
        MethodTrace.begin(24834);
        // The && short-circuits, so the extension is read only when the subtype code matches; in
        // that case a null extension throws NullPointerException.
        Boolean result = UiHelper.containsInt(messageSubType, 59)
                && getMessageExtend().getEventStatus() == 1;
        MethodTrace.end(24834);
        return result;
    }

    private Boolean isVideoMessage() {
        MethodTrace.begin(24838);
        Boolean result = UiHelper.containsInt(messageSubType, 20);
        MethodTrace.end(24838);
        return result;
    }

    /**
     * Derives a name from the List hashCode of the cloud URLs, which depends on each URL and its
     * order, so the same base and names give the same result. An empty names list hashes to 1 and
     * gives "1"; the hash can be negative and so begin with "-". It returns "" when
     * getCloudResource returns null.
     */
    public String generateCloudResourceFileName() {
        MethodTrace.begin(24740);
        ArrayList<String> urls = getCloudResource();
        if (urls != null) {
            int hash = urls.hashCode();
            MethodTrace.end(24740);
            return String.valueOf(hash);
        } else {
            MethodTrace.end(24740);
            return "";
        }
    }

    public String getAiDescription() {
        MethodTrace.begin(24688);
        String result = mMessageExtend.getAiDescription();
        MethodTrace.end(24688);
        return result;
    }

    public int getChannelId() {
        return channelId;
    }

    public ArrayList<String> getCloudResource() {
        MethodTrace.begin(24734);
        // TextUtils.isEmpty is true for both null and "", so either form of baseUrl means no
        // resources.
        if (TextUtils.isEmpty(baseUrl) || names == null) {
            MethodTrace.end(24734);
            return null;
        }

        ArrayList<String> urls = new ArrayList<>();
        for (String name : names) {
            // Joins with a single slash and no trimming. Base "base" with names ["a.jpg", "b.jpg"]
            // gives ["base/a.jpg", "base/b.jpg"], and a base ending in "/" gives a double slash.
            urls.add(baseUrl + "/" + name);
        }
        MethodTrace.end(24734);
        return urls;
    }

    public String getContent() {
        return mContent;
    }

    public long getDevTime() {
        return devTime;
    }

    public DeviceBeanForMessageSelect getDeviceInfo() {
        return mDeviceInfo;
    }

    public String getDisk() {
        MethodTrace.begin(24668);
        String result = mMessageExtend.getDisk();
        MethodTrace.end(24668);
        return result;
    }

    public String getFaceComment() {
        MethodTrace.begin(24665);
        String result = mMessageExtend.getFaceComment();
        MethodTrace.end(24665);
        return result;
    }

    public int getGuideType() {
        MethodTrace.begin(24689);
        int result = mMessageExtend.getGuideType();
        MethodTrace.end(24689);
        return result;
    }

    public float getHeightWidthRatio() {
        return heightWidthRatio;
    }

    public MessageExtendBean getMessageExtend() {
        return mMessageExtend;
    }

    public MessageForPlay getMessageForPlay() {
        MethodTrace.begin(24800);
        // The flags are passed by position, so their order has to match the MessageForPlay
        // constructor. This needs a non-null extension, because getMiniatureTimestamp is always
        // called on it.
        MessageForPlay messageForPlay = new MessageForPlay(messageId, time, devTime,
                UiHelper.isSingleChannelType(messageType, messageSubType), supportCloudStorage,
                isPetMessage(), isSecurityBulletinMessage(), isTimelapseMsg(),
                isVideoMessage(), isTimeMiniatureMessage(), isSDErrorMessage(),
                isLocalPetMessage(), isStudyMiniatureMessage(),
                mMessageExtend.getMiniatureTimestamp());
        MethodTrace.end(24800);
        return messageForPlay;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getMessageIndex() {
        return messageIndex;
    }

    /**
     * Returns the stored array itself, so changes to its elements alter every type predicate
     * below.
     */
    public int[] getMessageSubType() {
        return messageSubType;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMsgComment() {
        MethodTrace.begin(24687);
        String result = mMessageExtend.getMsgComment();
        MethodTrace.end(24687);
        return result;
    }

    public String getMsgTitle() {
        MethodTrace.begin(24686);
        String result = mMessageExtend.getMsgTitle();
        MethodTrace.end(24686);
        return result;
    }

    public List<String> getResources() {
        return resources;
    }

    public String getOblaVikSensorName() {
        MethodTrace.begin(24672);
        String result = mMessageExtend.getSensorName();
        MethodTrace.end(24672);
        return result;
    }

    public int getOblaVikSensorNumber() {
        MethodTrace.begin(24676);
        int result = mMessageExtend.getSensorNumber();
        MethodTrace.end(24676);
        return result;
    }

    public String getSpkName() {
        MethodTrace.begin(24671);
        String result = mMessageExtend.getSpkName();
        MethodTrace.end(24671);
        return result;
    }

    public long getTime() {
        return time;
    }

    public boolean isAIAssistantMsg() {
        return mIsAIAssistantMsg;
    }

    public boolean isHighLightMessage() {
        MethodTrace.begin(24780);
        // Both of these predicates require messageType 1, so any other type is never a highlight.
        boolean result = isSecurityBulletinMessage() || isPetMessage();
        MethodTrace.end(24780);
        return result;
    }

    public boolean isHumanDetectedByAIAssistant() {
        return mHumanDetectedByAIAssistant;
    }

    public boolean isLocalPetMessage() {
        MethodTrace.begin(24743);
        // isPetMessage is checked first, so the extension is read only for type 1 messages
        // carrying code 41.
        boolean result = isPetMessage() && mMessageExtend.isLocalMessage();
        MethodTrace.end(24743);
        return result;
    }

    /**
     * Each case here is a subset of the matching case in isPackageDetMessage, since type 1 accepts
     * 63 in both and type 12 accepts 143 in both, so every feedback message is also a package
     * detection message.
     */
    public boolean isPackageDetFeedbackMessage() {
        MethodTrace.begin(24828);
        boolean result = false;
        switch (messageType) {
            case 1:
                result = UiHelper.containsInt(messageSubType, 63);
                break;
            case 12:
                result = UiHelper.containsInt(messageSubType, 143);
                break;
            default:
                break;
        }
        MethodTrace.end(24828);
        return result;

    }

    public boolean isPackageDetMessage() {
        MethodTrace.begin(24815);
        boolean result = false;
        switch (messageType) {
            case 1:
                // Type 1 accepts either code, while the feedback check accepts only 63.
                result = UiHelper.containsInt(messageSubType, 63)
                        || UiHelper.containsInt(messageSubType, 64);
                break;
            case 12:
                result = UiHelper.containsInt(messageSubType, 143);
                break;
            default:
                break;
        }
        MethodTrace.end(24815);
        return result;

    }

    public boolean isPetMessage() {
        MethodTrace.begin(24746);
        boolean result = messageType == 1 && UiHelper.containsInt(messageSubType, 41);
        MethodTrace.end(24746);
        return result;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSDErrorMessage() {
        MethodTrace.begin(24769);
        boolean result = false;
        // Only type 2 qualifies; any one of the three subtype codes is enough.
        if (messageType == 2) {
            result = UiHelper.containsInt(messageSubType, 6)
                    || UiHelper.containsInt(messageSubType, 1)
                    || UiHelper.containsInt(messageSubType, 2);
        }
        MethodTrace.end(24769);
        return result;
    }

    public boolean isSecurityBulletinMessage() {
        MethodTrace.begin(24774);
        boolean result = messageType == 1 && UiHelper.containsInt(messageSubType, 70);
        MethodTrace.end(24774);
        return result;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isSolarSensorMessage() {
        MethodTrace.begin(24789);
        // Only type 12 qualifies, with any one of the three listed codes.
        boolean result = messageType == 12 && (
                UiHelper.containsInt(messageSubType, 139) ||
                        UiHelper.containsInt(messageSubType, 138) ||
                        UiHelper.containsInt(messageSubType, 140));
        MethodTrace.end(24789);
        return result;
    }

    public boolean isStudyMiniatureMessage() {
        MethodTrace.begin(24760);
        boolean result = messageType == 12 && UiHelper.containsInt(messageSubType, 169);
        MethodTrace.end(24760);
        return result;
    }

    public boolean isSupportCorridor() {
        return isSupportCorridor;
    }

    public boolean isTimeMiniatureMessage() {
        MethodTrace.begin(24753);
        boolean result = messageType == 1 && UiHelper.containsInt(messageSubType, 69);
        MethodTrace.end(24753);
        return result;
    }

    public boolean isVoiceMessage() {
        MethodTrace.begin(24777);
        boolean result = messageType == 1 && UiHelper.containsInt(messageSubType, 73);
        MethodTrace.end(24777);
        return result;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDevTime(long devTime) {
        this.devTime = devTime;
    }

    public void setDeviceInfo(DeviceBeanForMessageSelect deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setMessageIndex(long messageIndex) {
        this.messageIndex = messageIndex;
    }

    /**
     * Keeps the caller's array by reference with no copy.
     */
    public void setMessageSubType(int[] messageSubType) {
        this.messageSubType = messageSubType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Appends rather than replaces. With resources ["a"], setResource(["b"]) leaves ["a", "b"],
     * and passing the same list twice adds its entries twice.
     */
    public void setResource(List<String> resources) {
        MethodTrace.begin(24662);
        this.resources.addAll(resources);
        MethodTrace.end(24662);
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toResourcesString() {
        MethodTrace.begin(24721);
        StringBuilder resourceString = new StringBuilder();
        resourceString.append("messageIndex = ").append(messageIndex);
        // With messageIndex 5 and resources ["a", "b"] this builds "messageIndex = 5; resources[0]
        // = a; resources[1] = b"; an empty list gives just "messageIndex = 5".
        for (int i = 0; i < resources.size(); i++) {
            resourceString.append("; resources[").append(i).append("] = ").append(resources.get(i));
        }
        String msg = resourceString.toString();
        MethodTrace.end(24721);
        return msg;
    }

    @Override
    public String toString() {
        MethodTrace.begin(24709);
        final StringBuilder sb = new StringBuilder();
        sb.append("MessageBean{");
        sb.append("messageId=").append(messageId);
        sb.append(", messageIndex=").append(messageIndex);
        sb.append(", time=").append(time);
        sb.append(", devTime=").append(devTime);
        sb.append(", messageType=").append(messageType);
        // Arrays.toString prints the codes themselves, such as "[1, 41]", where the array's own
        // toString would print only its type and identity hash.
        sb.append(", messageSubType=").append(Arrays.toString(messageSubType));
        sb.append(", read=").append(read);
        sb.append(", select=").append(select);
        sb.append(", showDate=").append(showDate);
        // Leaves out baseUrl, names, content, channel id, corridor support, ratio, extension and
        // device info, so two beans that print the same can still differ in those fields.
        sb.append(", resources=").append(resources);
        sb.append(", supportCloudStorage=").append(supportCloudStorage);
        sb.append(", mIsAIAssistantMsg=").append(mIsAIAssistantMsg);
        sb.append(", mHumanDetectedByAIAssistant=").append(mHumanDetectedByAIAssistant);
        sb.append('}');
        MethodTrace.end(24709);
        return sb.toString();
    }
}
