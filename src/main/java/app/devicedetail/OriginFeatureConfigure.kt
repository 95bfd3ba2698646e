/*
 * Holds five mutable boolean flags as a data class, so the compiler supplies equals, hashCode,
 * copy and the componentN functions, while toString is written by hand so that it runs between
 * trace calls.
 */
package app.devicedetail

import tracelog.MethodTrace

/**
 * Every flag defaults to false, so OriginFeatureConfigure() with no arguments means all five are
 * off.
 */
data class OriginFeatureConfigure(
    var originIsObvaZoOn: Boolean = false,
    var originShowObvaZo: Boolean = false,
    var originShowCloudStorageCard: Boolean = false,
    var originIsStreamVertical: Boolean = false,
    var originImageSwitchOn: Boolean = false
) {
    /**
     * Overridden to wrap the text in trace calls. The output keeps the shape of the generated
     * data-class text, for example "OriginFeatureConfigure(originIsObvaZoOn=false, ...)".
     */
    override fun toString(): String {
        // Enter and exit share id 13846, and the text is built into a local first so that exit
        // runs before the return.
        MethodTrace.enter(13846)
        val sb = StringBuilder()
        sb.append("OriginFeatureConfigure(")
        sb.append("originIsObvaZoOn=")
        sb.append(originIsObvaZoOn)
        sb.append(", originShowObvaZo=")
        sb.append(originShowObvaZo)
        sb.append(", originShowCloudStorageCard=")
        sb.append(originShowCloudStorageCard)
        sb.append(", originIsStreamVertical=")
        sb.append(originIsStreamVertical)
        sb.append(", originImageSwitchOn=")
        sb.append(originImageSwitchOn)
        sb.append(")")
        val text = sb.toString()
        MethodTrace.exit(13846)
        return text
    }

}
