package account2

import org.json.JSONObject

/** The phone's nonce that some bind requests carry, as the request's extra header. */
internal fun nonceHeader(nonce: String?): String? = nonce?.let { JSONObject().put("nonce", it).toString() }
