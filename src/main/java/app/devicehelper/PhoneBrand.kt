package app.devicehelper

/**
 * Phone brands whose app market AppMarketUtils opens for a score, as Build.BRAND reads upper-cased.
 */
enum class PhoneBrand(val brand: String) {
    HUAWEI_BRAND("HUAWEI"),
    HONOR_BRAND("HONOR"),
    OPPO_BRAND("OPPO"),
    ONE_PLUS_BRAND("ONEPLUS"),
    VIVO_BRAND("VIVO"),
    XIAOMI_BRAND("XIAOMI"),
    LENOVO_BRAND("LENOVO"),
    MEIZU_BRAND("MEIZU"),
    NUBIA_BRAND("NUBIA"),
    SAMSUNG_BRAND("SAMSUNG"),
    GOOGLE_BRAND("GOOGLE")
}
