/*
 * Supplies the integer drawable resource identifiers that the launcher passes as a plugin screen's
 * icon, and that its helper lookups choose from. The first block holds literal numbers. The second
 * block copies each value from the ipc package's generated R.drawable class. RnPluginLauncher
 * reads routerIcon, the sensor, light, lock, charge, linkage, ccontrol and advanced-setting icons,
 * and the literal switchIcon variants. getSwitchIconByModel and getSwitchIconByGang pick among
 * those switch icons, so any new switch model or gang icon must be added here and wired into those
 * two methods. The fields are plain static ints, so any class can read them without creating an
 * instance.
 */
package plugin.launcher;

public final class DrawableIds {
    /**
     * Literal values are compile-time constants, so Java inlines them into every class that reads
     * them. After changing one, recompile those callers, or they keep the old number. The numbered
     * names are not in value order, so look an entry up by its name, never by its position in the
     * list.
     */
    public static final int pluginDrawable01 = 2131232673;
    public static final int pluginDrawable02 = 2131232832;
    public static final int pluginDrawable03 = 2131232674;
    public static final int pluginDrawable04 = 2131232838;
    public static final int pluginDrawable05 = 2131232675;
    public static final int pluginDrawable06 = 2131232842;
    public static final int pluginDrawable07 = 2131232676;
    public static final int pluginDrawable08 = 2131232844;
    public static final int pluginDrawable09 = 2131232677;
    public static final int pluginDrawable10 = 2131232845;
    public static final int pluginDrawable11 = 2131232678;
    public static final int pluginDrawable12 = 2131232846;
    public static final int pluginDrawable13 = 2131232679;
    public static final int pluginDrawable14 = 2131232850;
    public static final int pluginDrawable15 = 2131232680;
    public static final int pluginDrawable16 = 2131232851;
    public static final int pluginDrawable17 = 2131232681;
    public static final int pluginDrawable18 = 2131232854;
    public static final int pluginDrawable19 = 2131232682;
    public static final int pluginDrawable20 = 2131232855;
    public static final int pluginDrawable21 = 2131232683;
    public static final int pluginDrawable22 = 2131232856;
    public static final int pluginDrawable23 = 2131232684;
    public static final int pluginDrawable24 = 2131232857;
    public static final int pluginDrawable25 = 2131232685;
    public static final int pluginDrawable26 = 2131232858;
    public static final int pluginDrawable27 = 2131232686;
    public static final int pluginDrawable28 = 2131232860;
    public static final int pluginDrawable29 = 2131232687;
    public static final int pluginDrawable30 = 2131232861;
    public static final int pluginDrawable31 = 2131232688;
    public static final int pluginDrawable32 = 2131232862;
    public static final int pluginDrawable33 = 2131232689;
    public static final int pluginDrawable34 = 2131232864;
    public static final int pluginDrawable35 = 2131232690;
    public static final int pluginDrawable36 = 2131232868;
    public static final int pluginDrawable37 = 2131232691;
    public static final int pluginDrawable38 = 2131232877;
    public static final int pluginDrawable39 = 2131232692;
    public static final int pluginDrawable40 = 2131232879;
    public static final int pluginDrawable41 = 2131232693;
    public static final int pluginDrawable42 = 2131232880;
    public static final int pluginDrawable43 = 2131232694;
    public static final int pluginDrawable44 = 2131232988;
    public static final int pluginDrawable45 = 2131232695;
    public static final int pluginDrawable46 = 2131232990;
    public static final int pluginDrawable47 = 2131232696;
    public static final int pluginDrawable48 = 2131233477;
    public static final int pluginDrawable49 = 2131232697;
    /**
     * routerIcon is the icon that openRouter and openRouterFromFragment pass. The pluginDrawable
     * numbering skips 50 here and resumes at 51, and a similar gap appears wherever a named field
     * sits in this block.
     */
    public static final int routerIcon = 2131233568;

    public static final int pluginDrawable51 = 2131232698;
    public static final int pluginDrawable52 = 2131234613;
    /**
     * getSwitchIconByModel returns this for model "1103". The model-based and gang-based switch
     * icons are scattered through this block, so search by name when adding a model.
     */
    public static final int switchIconTriple = 2131230859;

    public static final int pluginDrawable54 = 2131232699;
    /**
     * Icon passed by both openSmokeSensor and openSmokeSensorFromFragment.
     */
    public static final int smokeSensorIcon = 2131234627;
    /**
     * getSwitchIconByModel returns this for model "1101".
     */
    public static final int switchIconSingle = 2131231174;
    public static final int pluginDrawable57 = 2131232700;
    /**
     * getSwitchIconByModel returns this for model "1004".
     */
    public static final int switchIconTimer = 2131234685;
    /**
     * Icon passed by openLight and openLightFromFragment.
     */
    public static final int lightIcon = 2131231202;
    public static final int pluginDrawable60 = 2131232701;
    public static final int pluginDrawable61 = 2131234723;
    /**
     * getSwitchIconByModel returns this for model "1102".
     */
    public static final int switchIconDouble = 2131231264;
    public static final int pluginDrawable63 = 2131232702;
    public static final int pluginDrawable64 = 2131234742;
    /**
     * getSwitchIconByModel returns this for model "1003".
     */
    public static final int switchIconDimmer = 2131231268;
    public static final int pluginDrawable66 = 2131232703;
    public static final int pluginDrawable67 = 2131234745;
    /**
     * Icon passed by openCcontrol and openCcontrolFromFragment.
     */
    public static final int ccontrolIcon = 2131231271;
    public static final int pluginDrawable69 = 2131232704;
    /**
     * getSwitchIconByGang returns this only when gang equals 2.
     */
    public static final int switchIconGroupTwo = 2131234807;
    public static final int pluginDrawable71 = 2131231371;
    public static final int pluginDrawable72 = 2131232705;
    /**
     * getSwitchIconByGang returns this for every gang other than 2, including the 1 that
     * openSwitch and openSwitchFromFragment pass.
     */
    public static final int switchIconGroupOne = 2131234814;
    public static final int pluginDrawable74 = 2131231511;
    public static final int pluginDrawable75 = 2131232706;
    /**
     * Icon passed by openDwSensor and openDwSensorFromFragment.
     */
    public static final int dwSensorIcon = 2131234852;
    /**
     * Icon for openLinkage, the only linkage opener, which takes an Activity.
     */
    public static final int linkageIcon = 2131231514;
    public static final int pluginDrawable78 = 2131232707;
    public static final int pluginDrawable79 = 2131234881;
    /**
     * Shared by openSmartLock, openSmartLockFromFragment and openSmartLockForResult, so changing
     * it changes all three launches.
     */
    public static final int smartLockIcon = 2131231754;
    public static final int pluginDrawable81 = 2131232708;
    public static final int pluginDrawable82 = 2131235129;
    public static final int pluginDrawable83 = 2131231858;
    public static final int pluginDrawable84 = 2131232709;
    /**
     * Icon passed by openCharge and openChargeFromFragment.
     */
    public static final int chargeIcon = 2131231889;
    public static final int pluginDrawable86 = 2131232710;
    /**
     * getSwitchIconByModel returns this for model "1002".
     */
    public static final int switchIconPanel = 2131232053;
    public static final int pluginDrawable88 = 2131232727;
    /**
     * Icon passed by openGasSensor and openGasSensorFromFragment.
     */
    public static final int gasSensorIcon = 2131232087;
    public static final int pluginDrawable90 = 2131232729;
    public static final int pluginDrawable91 = 2131232123;
    public static final int pluginDrawable92 = 2131232730;
    public static final int pluginDrawable93 = 2131232125;
    public static final int pluginDrawable94 = 2131232732;
    /**
     * Shared by openAdvancedSetting, its fragment variant and openAdvancedSettingForResult.
     */
    public static final int advancedSettingIcon = 2131232254;

    public static final int pluginDrawable96 = 2131232749;
    /**
     * getSwitchIconByModel's fallback for any model string missing from its switch, for example
     * "1001".
     */
    public static final int switchIconDefault = 2131232359;
    public static final int pluginDrawable98 = 2131232763;
    /**
     * getSwitchIconByModel returns this for model "1005".
     */
    public static final int switchIconRelay = 2131232373;
    public static final int pluginDrawable100 = 2131232765;
    public static final int pluginDrawable101 = 2131232567;
    public static final int pluginDrawable102 = 2131232786;
    public static final int pluginDrawable103 = 2131232616;
    public static final int pluginDrawable104 = 2131232791;
    public static final int pluginDrawable105 = 2131232668;
    public static final int pluginDrawable106 = 2131232806;
    public static final int pluginDrawable107 = 2131232669;
    public static final int pluginDrawable108 = 2131232808;
    public static final int pluginDrawable109 = 2131232670;
    public static final int pluginDrawable110 = 2131232815;
    public static final int pluginDrawable111 = 2131232671;
    public static final int pluginDrawable112 = 2131232817;
    public static final int pluginDrawable113 = 2131232672;
    public static final int pluginDrawable114 = 2131232818;
    /**
     * From here on, each field copies the same-named entry of the ipc package's R.drawable, so
     * these values follow that module's resources. Renaming or removing a resource there breaks
     * compilation here instead of leaving a stale number behind.
     */
    public static final int acIcon = com.jaltatia.ipc.R.drawable.acIcon;
    public static final int acerIcon = com.jaltatia.ipc.R.drawable.acerIcon;
    public static final int adaptorIcon = com.jaltatia.ipc.R.drawable.adaptorIcon;
    public static final int apIcon = com.jaltatia.ipc.R.drawable.apIcon;
    public static final int appleIcon = com.jaltatia.ipc.R.drawable.appleIcon;
    public static final int aqaraIcon = com.jaltatia.ipc.R.drawable.aqaraIcon;
    public static final int asusIcon = com.jaltatia.ipc.R.drawable.asusIcon;
    public static final int cameraDisplayerIcon = com.jaltatia.ipc.R.drawable.cameraDisplayerIcon;
    public static final int changhongIcon = com.jaltatia.ipc.R.drawable.changhongIcon;
    public static final int coolpadIcon = com.jaltatia.ipc.R.drawable.coolpadIcon;
    public static final int dahuaIcon = com.jaltatia.ipc.R.drawable.dahuaIcon;
    public static final int defaultBrandIcon = com.jaltatia.ipc.R.drawable.defaultBrandIcon;
    public static final int dellIcon = com.jaltatia.ipc.R.drawable.dellIcon;
    public static final int doorbellIcon = com.jaltatia.ipc.R.drawable.doorbellIcon;
    public static final int ezvizIcon = com.jaltatia.ipc.R.drawable.ezvizIcon;
    public static final int googleIcon = com.jaltatia.ipc.R.drawable.googleIcon;
    public static final int haierIcon = com.jaltatia.ipc.R.drawable.haierIcon;
    public static final int hikvisionIcon = com.jaltatia.ipc.R.drawable.hikvisionIcon;
    public static final int hisenseIcon = com.jaltatia.ipc.R.drawable.hisenseIcon;
    public static final int honeywellIcon = com.jaltatia.ipc.R.drawable.honeywellIcon;
    public static final int honorIcon = com.jaltatia.ipc.R.drawable.honorIcon;
    public static final int hpIcon = com.jaltatia.ipc.R.drawable.hpIcon;
    public static final int htcIcon = com.jaltatia.ipc.R.drawable.htcIcon;
    public static final int huaweiIcon = com.jaltatia.ipc.R.drawable.huaweiIcon;
    public static final int lenovoIcon = com.jaltatia.ipc.R.drawable.lenovoIcon;
    public static final int lgIcon = com.jaltatia.ipc.R.drawable.lgIcon;
    public static final int meizuIcon = com.jaltatia.ipc.R.drawable.meizuIcon;
    public static final int microsoftIcon = com.jaltatia.ipc.R.drawable.microsoftIcon;
    public static final int mideaIcon = com.jaltatia.ipc.R.drawable.mideaIcon;
    public static final int motorolaIcon = com.jaltatia.ipc.R.drawable.motorolaIcon;
    public static final int nvrIcon = com.jaltatia.ipc.R.drawable.nvrIcon;
    /**
     * Every plain onSceneIcon and sceneIcon entry has a WhiteBg partner with the same number. Keep
     * that pairing when adding a scene icon, so either variant can be looked up for any number.
     */
    public static final int onSceneIcon1 = com.jaltatia.ipc.R.drawable.onSceneIcon1;
    public static final int onSceneIcon1WhiteBg = com.jaltatia.ipc.R.drawable.onSceneIcon1WhiteBg;
    public static final int onSceneIcon2 = com.jaltatia.ipc.R.drawable.onSceneIcon2;
    public static final int onSceneIcon2WhiteBg = com.jaltatia.ipc.R.drawable.onSceneIcon2WhiteBg;
    public static final int onSceneIcon3 = com.jaltatia.ipc.R.drawable.onSceneIcon3;
    public static final int onSceneIcon3WhiteBg = com.jaltatia.ipc.R.drawable.onSceneIcon3WhiteBg;
    public static final int onSceneIcon4 = com.jaltatia.ipc.R.drawable.onSceneIcon4;
    public static final int onSceneIcon4WhiteBg = com.jaltatia.ipc.R.drawable.onSceneIcon4WhiteBg;
    public static final int oneplusIcon = com.jaltatia.ipc.R.drawable.oneplusIcon;
    public static final int oppoIcon = com.jaltatia.ipc.R.drawable.oppoIcon;
    public static final int ownBrandIcon = com.jaltatia.ipc.R.drawable.ownBrandIcon;
    public static final int philipsIcon = com.jaltatia.ipc.R.drawable.philipsIcon;
    public static final int realmeIcon = com.jaltatia.ipc.R.drawable.realmeIcon;
    public static final int roborockIcon = com.jaltatia.ipc.R.drawable.roborockIcon;
    public static final int robotVacuumIcon = com.jaltatia.ipc.R.drawable.robotVacuumIcon;
    public static final int samsungIcon = com.jaltatia.ipc.R.drawable.samsungIcon;
    /**
     * Entries are in text order rather than numeric order, so sceneIcon10 through sceneIcon15 come
     * before sceneIcon2, and sceneIcon1WhiteBg sits after sceneIcon15WhiteBg. The numbers run 0
     * through 15.
     */
    public static final int sceneIcon0 = com.jaltatia.ipc.R.drawable.sceneIcon0;
    public static final int sceneIcon0WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon0WhiteBg;
    public static final int sceneIcon1 = com.jaltatia.ipc.R.drawable.sceneIcon1;
    public static final int sceneIcon10 = com.jaltatia.ipc.R.drawable.sceneIcon10;
    public static final int sceneIcon10WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon10WhiteBg;
    public static final int sceneIcon11 = com.jaltatia.ipc.R.drawable.sceneIcon11;
    public static final int sceneIcon11WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon11WhiteBg;
    public static final int sceneIcon12 = com.jaltatia.ipc.R.drawable.sceneIcon12;
    public static final int sceneIcon12WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon12WhiteBg;
    public static final int sceneIcon13 = com.jaltatia.ipc.R.drawable.sceneIcon13;
    public static final int sceneIcon13WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon13WhiteBg;
    public static final int sceneIcon14 = com.jaltatia.ipc.R.drawable.sceneIcon14;
    public static final int sceneIcon14WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon14WhiteBg;
    public static final int sceneIcon15 = com.jaltatia.ipc.R.drawable.sceneIcon15;
    public static final int sceneIcon15WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon15WhiteBg;
    public static final int sceneIcon1WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon1WhiteBg;
    public static final int sceneIcon2 = com.jaltatia.ipc.R.drawable.sceneIcon2;
    public static final int sceneIcon2WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon2WhiteBg;
    public static final int sceneIcon3 = com.jaltatia.ipc.R.drawable.sceneIcon3;
    public static final int sceneIcon3WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon3WhiteBg;
    public static final int sceneIcon4 = com.jaltatia.ipc.R.drawable.sceneIcon4;
    public static final int sceneIcon4WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon4WhiteBg;
    public static final int sceneIcon5 = com.jaltatia.ipc.R.drawable.sceneIcon5;
    public static final int sceneIcon5WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon5WhiteBg;
    public static final int sceneIcon6 = com.jaltatia.ipc.R.drawable.sceneIcon6;
    public static final int sceneIcon6WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon6WhiteBg;
    public static final int sceneIcon7 = com.jaltatia.ipc.R.drawable.sceneIcon7;
    public static final int sceneIcon7WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon7WhiteBg;
    public static final int sceneIcon8 = com.jaltatia.ipc.R.drawable.sceneIcon8;
    public static final int sceneIcon8WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon8WhiteBg;
    public static final int sceneIcon9 = com.jaltatia.ipc.R.drawable.sceneIcon9;
    public static final int sceneIcon9WhiteBg = com.jaltatia.ipc.R.drawable.sceneIcon9WhiteBg;
    public static final int skyworthIcon = com.jaltatia.ipc.R.drawable.skyworthIcon;
    public static final int smbRouterIcon = com.jaltatia.ipc.R.drawable.smbRouterIcon;
    public static final int solarPowerIcon = com.jaltatia.ipc.R.drawable.solarPowerIcon;
    public static final int sonyIcon = com.jaltatia.ipc.R.drawable.sonyIcon;
    public static final int surveillanceCameraIcon = com.jaltatia.ipc.R.drawable.surveillanceCameraIcon;
    /**
     * This switchIcon comes from the ipc resources and is a different field from the literal
     * switchIcon variants above, which the switch openers use.
     */
    public static final int switchIcon = com.jaltatia.ipc.R.drawable.switchIcon;
    public static final int tclIcon = com.jaltatia.ipc.R.drawable.tclIcon;
    public static final int tiandyIcon = com.jaltatia.ipc.R.drawable.tiandyIcon;
    public static final int toshibaIcon = com.jaltatia.ipc.R.drawable.toshibaIcon;
    public static final int univiewIcon = com.jaltatia.ipc.R.drawable.univiewIcon;
    public static final int vivoIcon = com.jaltatia.ipc.R.drawable.vivoIcon;
    public static final int wirelessRouterIcon = com.jaltatia.ipc.R.drawable.wirelessRouterIcon;
    public static final int xiaomiIcon = com.jaltatia.ipc.R.drawable.xiaomiIcon;
    public static final int zteIcon = com.jaltatia.ipc.R.drawable.zteIcon;
}
