/*
 * Keeps one crash record stored as JSON in shared preferences under "crash_recovery". The record
 * is loaded on first access and the same instance is reused afterwards, so edits to it last until
 * saveRecord writes them. The shown code only reads enabled and recovering. finish runs only while
 * recovering and not yet finished. It stamps the success time, zeroes the consecutive crash count,
 * clears the recovery flag, saves, then sets finished so that later calls return at once.
 */
package crashrecovery

import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CrashRecord
import tracelog.MethodTrace

object LaunchCrashRecoveryManager {
    @JvmField var enabled = false
    @JvmField var recovering = false
    @JvmField var finished = false
    /**
     * Delegates to CrashRecordLoader, which reads preferences at most once, on the first getRecord
     * call.
     */
    private val recordLazy = lazy(CrashRecordLoader)

    init {
        MethodTrace.enter(86196)
        MethodTrace.exit(86196)
    }

    fun finish() {
        MethodTrace.enter(86192)
        // The guard makes finish a no-op outside recovery and after its first successful run.
        if (!recovering || finished) {
            MethodTrace.exit(86192)
            return
        }
        TPLog.d("LaunchCrashRecoveryManager", "finish!!!")
        getRecord().apply {
            lastSuccessTimestamp = System.currentTimeMillis()
            consecutiveCrashCount = 0
            recoveryFlag = false
        }
        saveRecord()
        // This is set only after saving. A second call made after that point returns early and
        // never rewrites the record.
        finished = true
        MethodTrace.exit(86192)
    }

    fun getRecord(): CrashRecord {
        MethodTrace.enter(86179)
        val record = recordLazy.value
        MethodTrace.exit(86179)
        return record
    }

    fun isEnabled(): Boolean = enabled

    fun saveRecord() {
        MethodTrace.enter(86195)
        val json = TPGson.toJson(getRecord())
        // If serialization yields null, nothing is written and the stored record keeps its
        // previous value.
        if (json != null) {
            TPLog.d("LaunchCrashRecoveryManager", "save crash info!!! json: $json")
            SPUtils.putString(BaseApplication.appContext, "crash_recovery", json)
        }
        MethodTrace.exit(86195)
    }

    private object CrashRecordLoader : Function0<CrashRecord> {
        init {
            MethodTrace.enter(86171)
            MethodTrace.exit(86171)
        }

        override fun invoke(): CrashRecord {
            MethodTrace.enter(86169)
            val record = loadRecord()
            MethodTrace.exit(86169)
            return record
        }

        private fun loadRecord(): CrashRecord {
            MethodTrace.enter(86167)
            val string = SPUtils.getString(BaseApplication.appContext, "crash_recovery", "")
            // No stored value, or JSON that parses to null, gives a fresh default CrashRecord
            // instead of failing.
            val record: CrashRecord = if (string.isEmpty()) {
                CrashRecord()
            } else {
                TPGson.fromJson(string, CrashRecord::class.java)
                    ?: CrashRecord()
            }
            MethodTrace.exit(86167)
            return record
        }
    }
}
