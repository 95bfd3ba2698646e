package account2

/** Messages for the account errors the app detects itself, before any cloud request. */
object ErrorCode {
    const val B_CLOUD_ERROR_TOKEN_EMPTY = "The cloud returned no account token."
}
