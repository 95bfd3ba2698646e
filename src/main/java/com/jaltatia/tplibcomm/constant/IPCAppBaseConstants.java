package com.jaltatia.tplibcomm.constant;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PlayerDetectionRegionInfo;

import java.io.File;

public class IPCAppBaseConstants {

    public static class PlayerAllStatus {
        public int statusChangeModule;
        public int playerStatus;
        public int channelStatus;
        public int channelFinishReason;
        public int channelFinishCode;

        public int snapshotStatus;
        public int snapshotFinishReason;
        public long snapshotExtraInfo;

        public int recordStatus;
        public int recordFinishReason;

        public int quality;

        public long playTime;
        public long recordDuration;
        public int playVolume;
        public int recordVolume;

        public int zoomStatus;
        public String snapshotUrl;
        public float loadingProgress;

        public int lensMaskEnabled;
        public PlayerDetectionRegionInfo playerDetectionRegionInfo;

        public int p2pType;
        public int motorStatus;

        /**
         * Starts at -1 rather than 0, so a status never set can be told apart from any real value.
         */
        public int wakeUpStatus = -1;
        public int wakeUpRemainTime;

        /**
         * Starts every field at its Java default except wakeUpStatus (-1), gives an all-zero
         * detection region instead of null, and gives an empty snapshotUrl, so readers need no
         * null checks.
         */
        public static PlayerAllStatus buildDefault() {
            PlayerAllStatus playerAllStatus = new PlayerAllStatus();
            playerAllStatus.playerDetectionRegionInfo = new PlayerDetectionRegionInfo(0, 0, 0, 0, 0, 0L, 0);
            playerAllStatus.snapshotUrl = "";
            return playerAllStatus;
        }

        @Override
        public String toString() {
            // wakeUpStatus and wakeUpRemainTime are left out of this string, so logs do not show
            // them.
            return "PlayerAllStatus{" +
                    "statusChangeModule=" + statusChangeModule +
                    ", playerStatus=" + playerStatus +
                    ", channelStatus=" + channelStatus +
                    ", channelFinishReason=" + channelFinishReason +
                    ", channelFinishCode=" + channelFinishCode +
                    ", snapshotStatus=" + snapshotStatus +
                    ", snapshotFinishReason=" + snapshotFinishReason +
                    ", snapshotExtraInfo=" + snapshotExtraInfo +
                    ", recordStatus=" + recordStatus +
                    ", recordFinishReason=" + recordFinishReason +
                    ", quality=" + quality +
                    ", playTime=" + playTime +
                    ", recordDuration=" + recordDuration +
                    ", playVolume=" + playVolume +
                    ", recordVolume=" + recordVolume +
                    ", zoomStatus=" + zoomStatus +
                    ", snapshotUrl='" + snapshotUrl + '\'' +
                    ", loadingProgress=" + loadingProgress +
                    ", lensMaskEnabled=" + lensMaskEnabled +
                    ", motorStatus=" + motorStatus +
                    ", playerDetectionRegionInfo=" + playerDetectionRegionInfo +
                    ", p2pType=" + p2pType +
                    '}';
        }

        public static class PlayerPassengerFlowInfo {
            public long in;
            public long out;
            public long timeStamp;

            @Override
            public String toString() {
                return "PlayerPassengerFlowInfo{" +
                        "in=" + in +
                        ", out=" + out +
                        ", timeStamp=" + timeStamp +
                        '}';
            }
        }
    }

    /**
     * brandName is the lowercase string matched against a device brand; keep values lowercase when
     * adding entries.
     */
    public enum PushBrand {
        HUAWEI("huawei"),
        HONOR("honor"),
        XIAOMI("xiaomi"),
        MEIZU("meizu"),
        OPPO("oppo"),
        VIVO("vivo");

        public final String brandName;

        PushBrand(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandName() {
            return brandName;
        }
    }

    /**
     * Which extra account check an action needs: none, deleting a device, or sharing one.
     */
    public enum SecurityVerifyType {
        NONE,
        DELETE,
        SHARE
    }

    public enum DetectType {
        AOV,
        HUMAN,
        CAR,
        PET,
        MOTION,
        TIMING,
        LOW_FPS,
        PERSON;

        /**
         * Only AOV, HUMAN, CAR and TIMING have their own codes; PET and MOTION fall to the default
         * of 2. isMulti changes the code for HUMAN alone (26 instead of 21). The initial 1 is
         * always overwritten by the switch.
         */
        public int getDetectCode(boolean isMulti) {
            int detectCode = 1;
            switch (this) {
                case AOV:
                    detectCode = 144;
                    break;
                case HUMAN:
                    detectCode = isMulti ? 26 : 21;
                    break;
                case CAR:
                    detectCode = 27;
                    break;
                case TIMING:
                    detectCode = 1;
                    break;
                case LOW_FPS:
                    detectCode = 148;
                    break;
                case PERSON:
                    detectCode = 173;
                    break;
                default:
                    detectCode = 2;
                    break;
            }
            return detectCode;
        }
    }

    public enum AiModelType {
        Cloud("cloud"),
        Pet("pet"),
        Human("human");
        public final String typeName;

        AiModelType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /** Functions a low power mode can switch off, by the names the device reports in unsupported_function. */
    public enum FunctionName {
        IMAGE_SWITCH_MODE("switch_mode"),
        NIGHT_VISION_MODE("night_vision_mode"),
        INF_TYPE("inf_type"),
        WTL_TYPE("wtl_type"),
        OSD("osd"),
        WIDE_DYNAMIC("wide_dynamic");
        public final String key;

        FunctionName(String key) {
            this.key = key;
        }
    }

    /**
     * The scene (virtual) groups the device list offers, by the identity their VirtualGroupBean carries;
     * the device list's sort options and scene entries name them too.
     */
    public enum VirtualGroupType {
        PET("PET"),
        STUDY("STUDY");
        public final String identity;

        VirtualGroupType(String identity) {
            this.identity = identity;
        }
    }

    /** Partial-refresh payloads of a device row's channel covers: the message push icon, the cloud storage icon. */
    public static final String PAYLOAD_MESSAGE_PUSH_STATUS = "payload_message_push_status";
    public static final String PAYLOAD_CLOUD_STORAGE = "payload_cloud_storage";

    /** Partial-refresh payloads of the device list's rows (DeviceListMixAdapter and devicelist3.DeviceListAdapter). */
    public static final String PAYLOAD_UPDATE = "payload_update";
    public static final String PAYLOAD_REFRESH_MESSAGE_PUSH = "payload_refresh_message_push";
    public static final String PAYLOAD_REFRESH_SETTING_ICON = "payload_refresh_setting_icon";
    public static final String PAYLOAD_REFRESH_ITEM = "payload_refresh_item";
    public static final String PAYLOAD_REFRESH_CLOUD_STORAGE = "payload_refresh_cloud_storage";
    public static final String PAYLOAD_REFRESH_STATUS = "payload_refresh_status";
    public static final String PAYLOAD_REFRESH_COVER = "payload_refresh_cover";

    /**
     * Shared static monitors; any class can synchronize on them, so the same lock name must guard
     * the same state everywhere.
     */
    public static final Object lockC = new Object();
    public static final Object lockD = new Object();
    public static final Object lockE = new Object();
    public static final Object lockF = new Object();
    public static final Object lockG = new Object();
    public static final Object lockH = new Object();
    public static final Object lockI = new Object();

    //分享视频保存地址
    public static final String shareVideoDir = BaseApplication.instance.getCacheDir().getAbsolutePath() + File.separator + "shareVideo";
    /** Where files the user exports (the security-code sign) are written before they are shared. */
    public static final String FILE_SAVE_PATH = BaseApplication.instance.getCacheDir().getAbsolutePath() + File.separator + "export";
    //下载本地语音导入的地址
    public static final String localVoiceDir = BaseApplication.instance.getCacheDir().getAbsolutePath() + File.separator + "localVoice";
    //多包配置文件存放地址
    public static final String multiVersionDir = File.separator + "multiVersionConfig";
    //固件升级配置文件路径
    public static final String firmwareUpgradeConfigFile = File.separator + "firmWareUpgradeConfig.json";
    //设备添加配置文件路径
    public static final String deviceAddConfigFile = File.separator + "deviceAddConfig.json";
    //云套餐商城配置文件路径
    public static final String cloudMealShopConfigFile = File.separator + "cloudMealShopConfig.json";
    //多地区配置文件路径
    public static final String multiRegionConfigFile = File.separator + "multiRegionConfig.json";
    //音频算法配置文件路径
    public static final String audioAlgorithmConfigFile = File.separator + "audioAlgorithmConfig.json";

    /** The recording kinds a cloud service counts per day (CloudServiceRecordInfoBean). */
    public enum RecordType {
        Cloud("cloud"), Pet("pet"), Human("human");

        /** The video type the cloud's video data answers carry for this kind. */
        public final String value;

        RecordType(String value) {
            this.value = value;
        }
    }

    /** The classes the local object detection (IPCMediaPlayer.startObjectDetection) gives a box. */
    public enum ObjectDetectionClass {
        PERSON(0), VEHICLE(1), FACE(2);

        public final int value;

        ObjectDetectionClass(int value) {
            this.value = value;
        }
    }

    /** The object types a smart search result (QuickSmartSearchResultBean.objType) tells the web page. */
    public enum SmartSearchObjectType {
        INVALID(0), PERSON(1), VEHICLE(2), FACE(3);

        public final int value;

        SmartSearchObjectType(int value) {
            this.value = value;
        }
    }

    /** The album whose item the follow edit web page ("add-edit-follow") edits: its pageType. */
    public enum EditFollowPageType {
        HUMAN("human"), PET("pet");

        public final String value;

        EditFollowPageType(String value) {
            this.value = value;
        }
    }
}
