package app.startup

import com.jaltatia.tpmsgimplmodule.NtpTimeSyncCoroutine
import kotlinx.coroutines.runBlocking

/** Fetches the server time once (with its retries) so that the local clock offset is known. */
class NtpTimeTask : StartupTask("task_get_ntp_time", true) {

    override fun perform(name: String) {
        runBlocking { NtpTimeSyncCoroutine(null)() }
    }
}
