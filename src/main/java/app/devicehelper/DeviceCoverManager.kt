package app.devicehelper

/**
 * The app-market package of each phone brand (AppMarketUtils.getMarketPackage names it under this
 * name): the store a score request is sent to.
 */
enum class DeviceCoverManager(val packageName: String) {
    HUAWEI_PACKAGE_NAME("com.huawei.appmarket"),
    HONOR_PACKAGE_NAME("com.hihonor.appmarket"),
    HEYTAP_PACKAGE_NAME("com.heytap.market"),
    OPPO_PACKAGE_NAME("com.oppo.market"),
    VIVO_PACKAGE_NAME("com.bbk.appstore"),
    XIAOMI_PACKAGE_NAME("com.xiaomi.market"),
    LENOVO_PACKAGE_NAME("com.lenovo.leos.appstore"),
    MEIZU_PACKAGE_NAME("com.meizu.mstore"),
    NUBIA_PACKAGE_NAME("cn.nubia.neostore"),
    SAMSUNG_PACKAGE_NAME("com.sec.android.app.samsungapps"),
    GOOGLE_PACKAGE_NAME("com.android.vending")
}
