/*
 * Turns a loosely typed JSON number into a Long. A Long or an Int is widened, and a String goes
 * through toLongSafe.
 */
package app.bridge

import com.jaltatia.text.string.toLongSafe
import tracelog.MethodTrace

/** The web page's number of any JSON form as a Long (BridgeDownloadMethod). */
object LongConverter {

@JvmStatic
fun toLong(value: Any?): Long {
    MethodTrace.enter(50765);

    (value as? Long)?.let {
        val longValue = it.toLong()
        MethodTrace.exit(50765);
        return longValue
    }
    (value as? Int)?.let {
        val longValue = it.toLong()
        MethodTrace.exit(50765);
        return longValue
    }
    (value as? String)?.let {
        val longValue = it.toLongSafe()
        MethodTrace.exit(50765);
        return longValue
    }
    MethodTrace.exit(50765);

    // Any other input, for example null or a Double such as 3.5, ends here as 0.
    return 0L
}
}
