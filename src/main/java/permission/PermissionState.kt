package permission

/** The state getSystemAuthority answers a web page for the permission it asked for (guess: the texts). */
enum class PermissionState(val value: String) {
    GRANTED("granted"),
    DENIED("denied")
}
