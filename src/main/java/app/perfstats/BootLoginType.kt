package app.perfstats

/** Where a cloud login was started from; handed along with each login request. */
enum class BootLoginType {
    BOOT,
    BOOT_FINGERPRINT,
    LOGIN_ENTRANCE,
    REGISTER,
    RESET_PASSWORD,
    MODIFY_PASSWORD,
    TOKEN_EXPIRED,
    SWITCH,
    SWITCH_FAIL,
    BIND_TERMINAL
}
