package config

/** The product configuration of the build; the Application names the product at start. */
object AppConfig {
    /** The product name the Application sets at start ("tplink"). */
    @JvmStatic
    var appName: String = ""

    @JvmStatic
    fun getInstance(): AppConfig = this

    /** The configuration as the cloud storage card reads it (AppConfig.APP.isNippon). */
    val APP: AppConfig
        get() = this

    /** The build is not the Japanese product: the cloud storage card keeps its default footer margins. */
    val isNippon: Boolean
        get() = false

    /** The router client is the cloud build: the plug-in market lists the cloud's apps (PluginCursorAdapter). */
    @JvmStatic
    fun isCloudApp(): Boolean = true

    /**
     * The user agreement is offered on first start and must be accepted; the launcher runs the
     * signing-certificate check with it.
     */
    fun isAgreementEnabled(): Boolean = true

    /**
     * The agreements are the white-label ones: the launcher keeps their versions and its
     * re-acceptance flag under the "_wl" preference keys and reads the index's white-label entries.
     */
    fun isWhiteLabel(): Boolean = true

    /** NVR4 is not turned on for every device in this product: a device has it with deposit support. */
    fun isNVR4Enabled(): Boolean = false

    /** DingTalk is one of the share targets (the share SDK is set up with its key at start). */
    fun isDingTalkSupported(): Boolean = true

    /** The product sells cloud storage: the device covers show its state. */
    fun isCloudStorageEnabled(): Boolean = true

    /** The product sells flow cards (cellular data for LTE cameras): the mine tool list offers them. */
    fun isFlowCardEnabled(): Boolean = true

    /** The flow-card service page may offer continuing the promotion with a regular package (its isContinue flag). */
    fun isContinueEnabled(): Boolean = true

    /** The cloud drive's document, music, backup and storage upload rows are open in this product (DalraNiaSettingActivity). */
    fun isDalraNiaFeatureSupported(): Boolean = true

    /** The product sells discount coupons beside the vouchers: the coupon manager asks for them. */
    fun supportsDiscountCoupons(): Boolean = true

    /** Coupons have a page of their own (CloudStorageCouponActivity); off here: the Mine tab opens them in CloudStorageMainActivity's tabs (guess). */
    fun hasCloudCouponEntry(): Boolean = false

    /** The discover tab (tab 2) is part of this product: the main screen shows it when asked for it. */
    fun isDiscoverEnabled(): Boolean = true

    /**
     * A player cell whose stream ends for a missing SD card (finish reasons 13, 54) hands the
     * no-SD-card layout to its host, which the screens implement.
     */
    fun isNoSdcardLayoutEnabled(): Boolean = true

    /** The company the product is sold under (the NVR add screen's foreign-camera hint): the product name set at start. */
    fun getCompanyName(): String = appName
    /** The order filter offers the extended product types (5, 8, 9, 10) beside the storage ones. */
    fun isExtendedProductTypeEnabled(): Boolean = true

    /** The product sells the smart cloud storage service: the batch privilege page offers its tab. */
    fun isSmartCloudSupported(): Boolean = true

    /** Not the domestic (mainland) edition: account ids for a coupon transfer are checked as email or phone. */
    fun isDomesticVersion(): Boolean = false

    /** The auto-discover error page lists all six reasons and the extra tip block (only 1 to 4 without it). */
    fun isExtraHelpEnabled(): Boolean = true

    /** The voice-config screen is not forced into scan-add mode (the QR code of the shared device info) by the product. */
    fun isScanAddMode(): Boolean = false

    /** The region the app serves: the phone's country (e.g. "us"); the call reports send it as the brand. */
    fun getRegion(): String = java.util.Locale.getDefault().country

    /** The service pages' title bar lies over the page's top art and turns opaque when the page scrolls (CloudAIServiceActivity). */
    fun isImmersiveTitleEnabled(): Boolean = true

    /** The meal-select pages of the storage and AI services draw under an immersive status bar. */
    fun isImmersiveStatusBar(): Boolean = true

    /** A service-transfer note keeps its layout's typeface, not the normal weight. */
    fun useNormalTypeface(): Boolean = false

    /** The product sells the paid share service: its page shows the cloud card and the device card. */
    fun isShareServiceSupported(): Boolean = true

    /** The share page shows its four feature icons, not only the first. */
    fun isExtendedFeatureIconsEnabled(): Boolean = true

    /** The share page shows its feature icon banner. */
    fun isFeatureIconsVisible(): Boolean = true

    /** The share page redraws its title bar when it refreshes its cards. */
    fun isTitleBarRefreshNeeded(): Boolean = true

    /**
     * Users sign in with a cloud account: the device manager's security-code row asks for a login,
     * not for the phone's registration state (the account tool screens' SMS check) (guess).
     */
    fun isAccountMode(): Boolean = true

    /** The account page offers the QR-code login of another screen (AccountLoginUtilityByQrcodeActivity). */
    fun isQrcodeLoginEnabled(): Boolean = true

    /** Invoices (VAT receipts) for finished orders are the domestic edition's: off here, as isDomesticVersion is (guess). */
    fun isInvoiceEnabled(): Boolean = false

    /** The settings screens draw the newer icons (the client record list's this-device mark). */
    fun isNewUi(): Boolean = true

    /**
     * The SD card pages offer no SD card purchase (the shop link of
     * DeviceSettingManagerImpl.reqGetThirdPartyShopLink) in this edition (guess).
     */
    fun isSdCardPurchaseEnabled(): Boolean = false

    /** The OSD offers its time zone label where the device's capability supports it (guess: on, as the settings screens are the newer ones). */
    fun isTimeZoneEnabled(): Boolean = true

    /** The share module's flags: the friends share (the detail screens' delete/add), the social share's
     * extra button, the import of a friend's account id, and the share detail's edit link. */
    fun isShareSupported(): Boolean = true

    fun isSharingEnabled(): Boolean = true

    fun isSocialShareEnabled(): Boolean = true

    fun isSupportImport(): Boolean = true

    fun isShareEditable(): Boolean = true

    /** The brands the app is built for (UrlManagerModuleInit picks the cloud's base URL by it). */
    sealed class Brand
    object TPLINK : Brand()
    object MERCURY : Brand()
    object FAST : Brand()

    /** This build's brand, from the product name the Application sets at start ("tplink"). */
    @JvmStatic
    fun get(): Brand = when (appName.lowercase()) {
        "mercury" -> MERCURY
        "fast" -> FAST
        else -> TPLINK
    }
}
