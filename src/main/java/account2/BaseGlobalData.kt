package account2

/** The app-wide values a login sends along. */
object BaseGlobalData {
    /** The Umeng push token; no Umeng push channel registers in this app, so there is none. */
    fun getUmengToken(): String? = null
}
