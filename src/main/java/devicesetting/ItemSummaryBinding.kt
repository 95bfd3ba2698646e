/*
 * Answers per-channel support questions for a fixed set of detection kinds by reading the linkage
 * capability and the detection info that SettingManagerContext returns for a channel id. Push
 * checks accept either source. Sound, light and RB light alarm checks and linkage-track checks
 * read only the linkage capability. The per-kind alarm and feature checks combine those smaller
 * checks with short-circuit ORs. Nothing is cached or stored between calls, so each answer
 * reflects whatever the context returns at that moment, and a null capability or detection info
 * yields false for that source. Every method wraps its work in a MethodTrace enter/exit pair with
 * its own id.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Stateless singleton that holds only query functions. Callers pass a channel id, and that same id
 * goes unchanged to every SettingManagerContext lookup made here.
 */
object LinkageSupportChecker {
    // Push counts as supported when either the linkage capability or the detection info reports it.
    fun isMdPushSupported(channelId: Int): Boolean {
        // The trace id passed to enter is repeated in the matching exit call below. Each method in
        // this object uses a distinct id, so keep the pair matched when copying a method.
        MethodTrace.enter(96605)
        // A null capability makes the first operand null, and null == true is false. If the
        // capability flag is true, the detection info lookup is skipped entirely. Example:
        // capability null and detection info with isSupportMdPush true gives false || true = true.
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportMdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportMdPush == true
        // The result is kept in res so that exit is traced after both lookups and before the
        // return.
        MethodTrace.exit(96605)
        return res
    }

    /**
     * Same two-source rule as the Md check, reading the Od flags: true when either the linkage
     * capability or the detection info reports Od push.
     */
    fun isOdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96606)
        // Example: the capability is present but isSupportOdMsgPush is false, and detection info
        // is null. The result is false || (null == true), which is false.
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportOdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportOdPush == true
        MethodTrace.exit(96606)
        return res
    }

    /**
     * Id push support. It is also the first operand of isIdFeatureSupported, so a true result here
     * makes that feature check return without querying alarm or linkage-track support.
     */
    fun isIdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96607)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportIdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportIdPush == true
        MethodTrace.exit(96607)
        return res
    }

    /**
     * The detection-info side of this check reads isSupportPeopleDetPush, whose name does not
     * follow the isSupport<Kind>Push pattern of the other push checks. The capability side uses
     * isSupportPpdMsgPush.
     */
    fun isPpdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96608)
        // Example: capability reports isSupportPpdMsgPush true, so the result is true and
        // getDetectionInfo is never called for this check.
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPpdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportPeopleDetPush == true
        MethodTrace.exit(96608)
        return res
    }

    /**
     * Lcd push support. It is also the first operand of isLcdFeatureSupported, which skips the
     * alarm and track checks when this returns true.
     */
    fun isLcdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96609)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLcdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportLcdPush == true
        MethodTrace.exit(96609)
        return res
    }

    /**
     * Fd push requires either the capability's isSupportFdMsgPush or the detection info's
     * isSupportFdPush to be true. If both sources are null, the result is false.
     */
    fun isFdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96610)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportFdPush == true
        MethodTrace.exit(96610)
        return res
    }

    /**
     * Cd push is true if either source reports it. The detection-info lookup runs only when the
     * capability is null or its Cd push flag is not true.
     */
    fun isCdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96611)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportCdPush == true
        MethodTrace.exit(96611)
        return res
    }

    /**
     * Ae push follows the same either-source rule. A capability flag of true is enough on its own,
     * even when detection info would be null.
     */
    fun isAePushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96612)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportAeMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportAePush == true
        MethodTrace.exit(96612)
        return res
    }

    /**
     * Er push uses the same two-source OR, with the capability flag checked first.
     */
    fun isErPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96613)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportErMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportErPush == true
        MethodTrace.exit(96613)
        return res
    }

    /**
     * Lr push uses the two-source rule with the flags isSupportLrMsgPush and isSupportLrPush.
     */
    fun isLrPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96614)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLrMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportLrPush == true
        MethodTrace.exit(96614)
        return res
    }

    /**
     * Wd push uses the two-source rule. A false capability flag still lets detection info decide.
     */
    fun isWdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96615)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportWdPush == true
        MethodTrace.exit(96615)
        return res
    }

    fun isPgPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96616)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPgMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportPgPush == true
        MethodTrace.exit(96616)
        return res
    }

    fun isFmPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96617)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFmMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportFmPush == true
        MethodTrace.exit(96617)
        return res
    }

    fun isPdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96618)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportPdPush == true
        MethodTrace.exit(96618)
        return res
    }

    /**
     * Tlt, Tl and Tt are three separate kinds, each with its own pair of flags. This one reads
     * isSupportTltMsgPush and isSupportTltPush.
     */
    fun isTltPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96619)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTltMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportTltPush == true
        MethodTrace.exit(96619)
        return res
    }

    fun isTlPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96620)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTlMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportTlPush == true
        MethodTrace.exit(96620)
        return res
    }

    fun isTtPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96621)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTtMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportTtPush == true
        MethodTrace.exit(96621)
        return res
    }

    /**
     * Wfd push uses the two-source rule with the flags isSupportWfdMsgPush and isSupportWfdPush.
     */
    fun isWfdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96622)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWfdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportWfdPush == true
        MethodTrace.exit(96622)
        return res
    }

    fun isScPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96623)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportScMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportScPush == true
        MethodTrace.exit(96623)
        return res
    }

    /**
     * CryDet push reads the capability flag isSupportCryDetMsgPush, then, only if that is not
     * true, the detection info flag isSupportCryDetPush.
     */
    fun isCryDetPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96624)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCryDetMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportCryDetPush == true
        MethodTrace.exit(96624)
        return res
    }

    /**
     * PirDet push uses the same two-source rule with the PirDet flags.
     */
    fun isPirDetPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96625)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPirDetMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportPirDetPush == true
        MethodTrace.exit(96625)
        return res
    }

    fun isEdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96626)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportEdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportEdPush == true
        MethodTrace.exit(96626)
        return res
    }

    fun isFodPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96627)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFodMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportFodPush == true
        MethodTrace.exit(96627)
        return res
    }

    /**
     * Pkgd push reads isSupportPkgdMsgPush and then, if that is not true, isSupportPkgdPush.
     */
    fun isPkgdPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96628)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPkgdMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportPkgdPush == true
        MethodTrace.exit(96628)
        return res
    }

    /**
     * Fr push is the last of the two-source push checks. Everything below this point, apart from
     * the composite checks, reads the linkage capability alone.
     */
    fun isFrPushSupported(channelId: Int): Boolean {
        MethodTrace.enter(96629)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFrMsgPush() == true ||
            SettingManagerContext.getDetectionInfo(channelId)?.isSupportFrPush == true
        MethodTrace.exit(96629)
        return res
    }

    /**
     * Sound-alarm support comes only from the linkage capability; detection info is not consulted
     * here, unlike the push checks. A null capability makes the safe call yield null, which the
     * elvis turns into false.
     */
    fun isMdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96630)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportMdSoundAlarm()
            ?: false
        MethodTrace.exit(96630)
        return res
    }

    /**
     * The same capability-only rule applies to the Md light alarm flag.
     */
    fun isMdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96631)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportMdLightAlarm()
            ?: false
        MethodTrace.exit(96631)
        return res
    }

    /**
     * RB light alarm is a separate capability flag. The capability method spells it RBLight, while
     * this function name uses Rb.
     */
    fun isMdRbLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96632)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportMdRBLightAlarm()
            ?: false
        MethodTrace.exit(96632)
        return res
    }

    /**
     * Md alarm counts as supported when any of its three alarm flags is set. Checks run in the
     * order sound, light, RB light and stop at the first true. Each sub-check fetches the
     * capability again, so a false result costs three lookups and three nested trace pairs inside
     * this one. Example: sound false and light true takes two lookups, and RB light is never
     * queried.
     */
    fun isMdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96633)
        val res = isMdSoundAlarmSupported(channelId) || isMdLightAlarmSupported(channelId) || isMdRbLightAlarmSupported(channelId)
        MethodTrace.exit(96633)
        return res
    }

    /**
     * Od sound alarm reads the capability flag only; a null capability gives false.
     */
    fun isOdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96634)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportOdSoundAlarm()
            ?: false
        MethodTrace.exit(96634)
        return res
    }

    fun isOdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96635)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportOdLightAlarm()
            ?: false
        MethodTrace.exit(96635)
        return res
    }

    /**
     * Od RB light alarm reads a separate capability flag, spelled isSupportOdRBLightAlarm on the
     * capability.
     */
    fun isOdRbLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96636)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportOdRBLightAlarm()
            ?: false
        MethodTrace.exit(96636)
        return res
    }

    /**
     * Od uses the same three-flag rule as Md: sound, then light, then RB light, stopping at the
     * first true.
     */
    fun isOdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96637)
        val res = isOdSoundAlarmSupported(channelId) || isOdLightAlarmSupported(channelId) || isOdRbLightAlarmSupported(channelId)
        MethodTrace.exit(96637)
        return res
    }

    fun isIdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96638)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportIdSoundAlarm()
            ?: false
        MethodTrace.exit(96638)
        return res
    }

    fun isIdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96639)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportIdLightAlarm()
            ?: false
        MethodTrace.exit(96639)
        return res
    }

    fun isIdRbLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96640)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportIdRBLightAlarm()
            ?: false
        MethodTrace.exit(96640)
        return res
    }

    /**
     * Id alarm uses three flags. It is the second operand of isIdFeatureSupported and runs only
     * when Id push is not supported.
     */
    fun isIdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96641)
        val res = isIdSoundAlarmSupported(channelId) || isIdLightAlarmSupported(channelId) || isIdRbLightAlarmSupported(channelId)
        MethodTrace.exit(96641)
        return res
    }

    fun isPpdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96642)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPpdSoundAlarm()
            ?: false
        MethodTrace.exit(96642)
        return res
    }

    fun isPpdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96643)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPpdLightAlarm()
            ?: false
        MethodTrace.exit(96643)
        return res
    }

    fun isPpdRbLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96644)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPpdRBLightAlarm()
            ?: false
        MethodTrace.exit(96644)
        return res
    }

    /**
     * Ppd alarm checks sound, light and RB light. Unlike the Ppd push check, nothing here reads
     * detection info, so a Ppd push flag on the detection info does not count toward alarm
     * support.
     */
    fun isPpdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96645)
        val res = isPpdSoundAlarmSupported(channelId) || isPpdLightAlarmSupported(channelId) || isPpdRbLightAlarmSupported(channelId)
        MethodTrace.exit(96645)
        return res
    }

    fun isLcdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96646)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLcdSoundAlarm()
            ?: false
        MethodTrace.exit(96646)
        return res
    }

    fun isLcdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96647)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLcdLightAlarm()
            ?: false
        MethodTrace.exit(96647)
        return res
    }

    fun isLcdRbLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96648)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLcdRBLightAlarm()
            ?: false
        MethodTrace.exit(96648)
        return res
    }

    /**
     * Lcd alarm uses three flags. It is the second operand of isLcdFeatureSupported.
     */
    fun isLcdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96649)
        val res = isLcdSoundAlarmSupported(channelId) || isLcdLightAlarmSupported(channelId) || isLcdRbLightAlarmSupported(channelId)
        MethodTrace.exit(96649)
        return res
    }

    fun isFdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96650)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFdSoundAlarm()
            ?: false
        MethodTrace.exit(96650)
        return res
    }

    fun isFdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96651)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFdLightAlarm()
            ?: false
        MethodTrace.exit(96651)
        return res
    }

    /**
     * From Fd onward, the alarm composites combine only sound and light; no RB light flag is
     * queried for these kinds. Example: sound false and light false gives false after two
     * capability lookups.
     */
    fun isFdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96652)
        val res = isFdSoundAlarmSupported(channelId) || isFdLightAlarmSupported(channelId)
        MethodTrace.exit(96652)
        return res
    }

    fun isCdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96653)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCdSoundAlarm()
            ?: false
        MethodTrace.exit(96653)
        return res
    }

    fun isCdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96654)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCdLightAlarm()
            ?: false
        MethodTrace.exit(96654)
        return res
    }

    /**
     * Cd alarm queries light only when sound is not supported.
     */
    fun isCdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96655)
        val res = isCdSoundAlarmSupported(channelId) || isCdLightAlarmSupported(channelId)
        MethodTrace.exit(96655)
        return res
    }

    fun isAeSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96656)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportAeSoundAlarm()
            ?: false
        MethodTrace.exit(96656)
        return res
    }

    fun isAeLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96657)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportAeLightAlarm()
            ?: false
        MethodTrace.exit(96657)
        return res
    }

    /**
     * Ae alarm is true if the capability reports either the Ae sound or the Ae light flag.
     */
    fun isAeAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96658)
        val res = isAeSoundAlarmSupported(channelId) || isAeLightAlarmSupported(channelId)
        MethodTrace.exit(96658)
        return res
    }

    /**
     * The call chain is split across lines but behaves like the other sound-alarm checks: a null
     * capability gives false.
     */
    fun isErSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96659)
        val res = SettingManagerContext
            .getLinkageCapability(channelId)?.isSupportErSoundAlarm()
            ?: false
        MethodTrace.exit(96659)
        return res
    }

    fun isErLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96660)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportErLightAlarm()
            ?: false
        MethodTrace.exit(96660)
        return res
    }

    /**
     * Er alarm is the OR of the Er sound and light checks, each doing its own capability lookup.
     */
    fun isErAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96661)
        val res = isErSoundAlarmSupported(channelId) || isErLightAlarmSupported(channelId)
        MethodTrace.exit(96661)
        return res
    }

    fun isLrSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96662)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLrSoundAlarm()
            ?: false
        MethodTrace.exit(96662)
        return res
    }

    fun isLrLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96663)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLrLightAlarm()
            ?: false
        MethodTrace.exit(96663)
        return res
    }

    /**
     * Lr alarm uses the two-flag rule; a null capability makes both operands false.
     */
    fun isLrAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96664)
        val res = isLrSoundAlarmSupported(channelId) || isLrLightAlarmSupported(channelId)
        MethodTrace.exit(96664)
        return res
    }

    fun isWdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96665)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWdSoundAlarm()
            ?: false
        MethodTrace.exit(96665)
        return res
    }

    fun isWdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96666)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWdLightAlarm()
            ?: false
        MethodTrace.exit(96666)
        return res
    }

    fun isWdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96667)
        val res = isWdSoundAlarmSupported(channelId) || isWdLightAlarmSupported(channelId)
        MethodTrace.exit(96667)
        return res
    }

    fun isPgSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96668)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPgSoundAlarm()
            ?: false
        MethodTrace.exit(96668)
        return res
    }

    fun isPgLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96669)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPgLightAlarm()
            ?: false
        MethodTrace.exit(96669)
        return res
    }

    /**
     * Pg alarm combines the Pg sound and light flags with the sound flag checked first.
     */
    fun isPgAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96670)
        val res = isPgSoundAlarmSupported(channelId) || isPgLightAlarmSupported(channelId)
        MethodTrace.exit(96670)
        return res
    }

    fun isFmSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96671)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFmSoundAlarm()
            ?: false
        MethodTrace.exit(96671)
        return res
    }

    fun isFmLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96672)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFmLightAlarm()
            ?: false
        MethodTrace.exit(96672)
        return res
    }

    fun isFmAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96673)
        val res = isFmSoundAlarmSupported(channelId) || isFmLightAlarmSupported(channelId)
        MethodTrace.exit(96673)
        return res
    }

    fun isPdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96674)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPdSoundAlarm()
            ?: false
        MethodTrace.exit(96674)
        return res
    }

    fun isPdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96675)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPdLightAlarm()
            ?: false
        MethodTrace.exit(96675)
        return res
    }

    /**
     * Pd alarm uses the two-flag rule; the result is false only when both flags are false or the
     * capability is null.
     */
    fun isPdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96676)
        val res = isPdSoundAlarmSupported(channelId) || isPdLightAlarmSupported(channelId)
        MethodTrace.exit(96676)
        return res
    }

    fun isTltSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96677)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTltSoundAlarm()
            ?: false
        MethodTrace.exit(96677)
        return res
    }

    fun isTltLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96678)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTltLightAlarm()
            ?: false
        MethodTrace.exit(96678)
        return res
    }

    /**
     * Tlt alarm reads only the Tlt flags, independent of the Tl and Tt checks that follow.
     */
    fun isTltAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96679)
        val res = isTltSoundAlarmSupported(channelId) || isTltLightAlarmSupported(channelId)
        MethodTrace.exit(96679)
        return res
    }

    fun isTlSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96680)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTlSoundAlarm()
            ?: false
        MethodTrace.exit(96680)
        return res
    }

    fun isTlLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96681)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTlLightAlarm()
            ?: false
        MethodTrace.exit(96681)
        return res
    }

    /**
     * Tl alarm is the OR of the Tl sound and Tl light flags.
     */
    fun isTlAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96682)
        val res = isTlSoundAlarmSupported(channelId) || isTlLightAlarmSupported(channelId)
        MethodTrace.exit(96682)
        return res
    }

    fun isTtSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96683)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTtSoundAlarm()
            ?: false
        MethodTrace.exit(96683)
        return res
    }

    fun isTtLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96684)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportTtLightAlarm()
            ?: false
        MethodTrace.exit(96684)
        return res
    }

    fun isTtAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96685)
        val res = isTtSoundAlarmSupported(channelId) || isTtLightAlarmSupported(channelId)
        MethodTrace.exit(96685)
        return res
    }

    fun isWfdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96686)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWfdSoundAlarm()
            ?: false
        MethodTrace.exit(96686)
        return res
    }

    fun isWfdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96687)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportWfdLightAlarm()
            ?: false
        MethodTrace.exit(96687)
        return res
    }

    /**
     * Wfd alarm uses the two-flag rule: sound first, then light.
     */
    fun isWfdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96688)
        val res = isWfdSoundAlarmSupported(channelId) || isWfdLightAlarmSupported(channelId)
        MethodTrace.exit(96688)
        return res
    }

    fun isScSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96689)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportScSoundAlarm()
            ?: false
        MethodTrace.exit(96689)
        return res
    }

    fun isScLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96690)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportScLightAlarm()
            ?: false
        MethodTrace.exit(96690)
        return res
    }

    fun isScAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96691)
        val res = isScSoundAlarmSupported(channelId) || isScLightAlarmSupported(channelId)
        MethodTrace.exit(96691)
        return res
    }

    fun isCryDetSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96692)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCryDetSoundAlarm()
            ?: false
        MethodTrace.exit(96692)
        return res
    }

    fun isCryDetLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96693)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportCryDetLightAlarm()
            ?: false
        MethodTrace.exit(96693)
        return res
    }

    /**
     * CryDet alarm queries the light flag only when the sound flag is not true.
     */
    fun isCryDetAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96694)
        val res = isCryDetSoundAlarmSupported(channelId) || isCryDetLightAlarmSupported(channelId)
        MethodTrace.exit(96694)
        return res
    }

    fun isPirDetSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96695)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPirDetSoundAlarm()
            ?: false
        MethodTrace.exit(96695)
        return res
    }

    fun isPirDetLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96696)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportPirDetLightAlarm()
            ?: false
        MethodTrace.exit(96696)
        return res
    }

    /**
     * PirDet alarm combines the PirDet sound and light flags.
     */
    fun isPirDetAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96697)
        val res = isPirDetSoundAlarmSupported(channelId) || isPirDetLightAlarmSupported(channelId)
        MethodTrace.exit(96697)
        return res
    }

    fun isEdSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96698)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportEdSoundAlarm()
            ?: false
        MethodTrace.exit(96698)
        return res
    }

    fun isEdLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96699)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportEdLightAlarm()
            ?: false
        MethodTrace.exit(96699)
        return res
    }

    /**
     * Ed alarm uses the two-flag rule with two capability lookups at most.
     */
    fun isEdAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96700)
        val res = isEdSoundAlarmSupported(channelId) || isEdLightAlarmSupported(channelId)
        MethodTrace.exit(96700)
        return res
    }

    fun isFodSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96701)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFodSoundAlarm()
            ?: false
        MethodTrace.exit(96701)
        return res
    }

    fun isFodLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96702)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFodLightAlarm()
            ?: false
        MethodTrace.exit(96702)
        return res
    }

    /**
     * Fod alarm is the OR of the Fod sound and light checks.
     */
    fun isFodAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96703)
        val res = isFodSoundAlarmSupported(channelId) || isFodLightAlarmSupported(channelId)
        MethodTrace.exit(96703)
        return res
    }

    fun isFrSoundAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96704)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFrSoundAlarm()
            ?: false
        MethodTrace.exit(96704)
        return res
    }

    fun isFrLightAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96705)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportFrLightAlarm()
            ?: false
        MethodTrace.exit(96705)
        return res
    }

    /**
     * Fr alarm is the last per-kind alarm composite and uses the two-flag rule like the others
     * from Fd onward.
     */
    fun isFrAlarmSupported(channelId: Int): Boolean {
        MethodTrace.enter(96706)
        val res = isFrSoundAlarmSupported(channelId) || isFrLightAlarmSupported(channelId)
        MethodTrace.exit(96706)
        return res
    }

    /**
     * Linkage-track support is read only from the capability. Id and Lcd are the only kinds with
     * such a check in this object, and each is used by the matching feature check below.
     */
    fun isIdLinkageTrackSupported(channelId: Int): Boolean {
        MethodTrace.enter(96707)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportIdLinkageTrack()
            ?: false
        MethodTrace.exit(96707)
        return res
    }

    /**
     * Lcd linkage track is capability-only; a null capability gives false.
     */
    fun isLcdLinkageTrackSupported(channelId: Int): Boolean {
        MethodTrace.enter(96708)
        val res = SettingManagerContext.getLinkageCapability(channelId)?.isSupportLcdLinkageTrack()
            ?: false
        MethodTrace.exit(96708)
        return res
    }

    /**
     * Id feature is on when push, any alarm, or linkage tracking is supported, evaluated in that
     * order with short-circuiting. Worked case: the capability reports only IdLinkageTrack true
     * and detection info is null. Push is false after one capability and one detection-info
     * lookup, alarm is false after three more lookups, and track is true, so the result is true
     * after five capability lookups.
     */
    fun isIdFeatureSupported(channelId: Int): Boolean {
        MethodTrace.enter(96709)
        val res = isIdPushSupported(channelId) || isIdAlarmSupported(channelId) || isIdLinkageTrackSupported(channelId)
        MethodTrace.exit(96709)
        return res
    }

    /**
     * Lcd feature has the same shape as the Id feature check. Example: capability null and
     * detection info with isSupportLcdPush true gives true after one capability and one
     * detection-info lookup; alarm and track are never queried.
     */
    fun isLcdFeatureSupported(channelId: Int): Boolean {
        MethodTrace.enter(96710)
        val res = isLcdPushSupported(channelId) || isLcdAlarmSupported(channelId) || isLcdLinkageTrackSupported(channelId)
        MethodTrace.exit(96710)
        return res
    }

    /**
     * The object initializer runs once, when the singleton is first initialized, and only records
     * a trace enter/exit pair; it sets no state.
     */
    init {
        MethodTrace.enter(96711)
        MethodTrace.exit(96711)
    }
}
