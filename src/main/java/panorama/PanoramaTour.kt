/*
 * Holds panorama tour state: path tour, tour info, scan tour and multi-point records. The
 * constructor is private, so objects come only from the companion, whose BaseSingletonCompanion
 * base obtains them through constructInstance and newInstance. The setters only assign their value
 * inside a trace pair.
 */
package panorama

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import tracelog.MethodTrace

class PanoramaTour private constructor() {
    /**
     * Null until assigned, and unlike the other properties it has no traced setter.
     */
    var pathTourInfo: IPCPathTourInfo? = null

    /**
     * Starts as an IPCTourInfo built from false and 0.
     */
    var tourInfo = IPCTourInfo(false, 0)
        set(value) {
            MethodTrace.enter(88156)
            field = value
            MethodTrace.exit(88156)
        }

    var scanTour = IPCScanTour(0, 0, 0, 0)
        set(value) {
            MethodTrace.enter(88159)
            field = value
            MethodTrace.exit(88159)
        }

    /**
     * The setter runs only when the whole list is replaced. Adding to or removing from the
     * existing list bypasses it.
     */
    var multiPointRecords = arrayListOf<PanoramaMultiPointRecordBean>()
        set(value) {
            MethodTrace.enter(88161)
            field = value
            MethodTrace.exit(88161)
        }

    init {
        MethodTrace.enter(88154)
        MethodTrace.exit(88154)
    }

    companion object : BaseSingletonCompanion<PanoramaTour>() {
        /**
         * Each call builds a separate new object.
         */
        fun newInstance(): PanoramaTour {
            MethodTrace.enter(88147)
            val t = PanoramaTour()
            MethodTrace.exit(88147)
            return t
        }

        /**
         * Supplies the instance to BaseSingletonCompanion by calling newInstance.
         */
        override fun constructInstance(): PanoramaTour {
            MethodTrace.enter(88149)
            val instance = newInstance()
            MethodTrace.exit(88149)
            return instance
        }
    }
}
