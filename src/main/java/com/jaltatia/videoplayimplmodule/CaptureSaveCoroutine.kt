/*
 * Runs a capture's preview step as a coroutine body. invoke builds a fresh copy bound to the
 * caller's continuation through create, then runs invokeSuspend at once. invokeSuspend shows the
 * preview on the fragment's capture component and sends a matching ShowCaptureLayout event through
 * the player controller. The fragment, save bean and preview list are set at construction and
 * copied unchanged into each new instance.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.videoplayimplmodule.bean.CaptureAutoSaveBean
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import app.video.event.UiEvent

@DebugMetadata(
    c = "com.jaltatia.videoplayimplmodule.TorbeTixFragment\$startRecordObserve\$3\$1\$1\$1",
    f = "TorbeTixFragment.kt",
    l = [],
    m = "invokeSuspend"
)
class CaptureSaveCoroutine(
    val fragment: TorbeTixFragment,
    val bean: CaptureAutoSaveBean,
    val list: ArrayList<CapturePreviewInfo>,
    completion: Continuation<Any?>?
) : SuspendLambda(
    2,
    completion
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        MethodTrace.enter(6486)
        // The Unit result passed in is not read, and invokeSuspend never suspends, so the value
        // returned here is Unit.
        val result = (create(scope, completion) as CaptureSaveCoroutine).invokeSuspend(Result.success(Unit))
        MethodTrace.exit(6486)
        return result
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        MethodTrace.enter(6485)
        // The scope argument is not stored; only the three fields and the new continuation carry
        // over.
        val coroutine = CaptureSaveCoroutine(fragment, bean, list, completion as Continuation<Any?>)
        MethodTrace.exit(6485)
        return coroutine
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        MethodTrace.enter(6482)
        // Each of the two calls is skipped on its own when its fetch returns null, so the event
        // can still be sent without a capture component.
        TorbeTixFragment.fetchCaptureComponent(fragment)?.showPreview(
            bean.isVideo,
            bean.indexFileUrl,
            list
        )
        TorbeTixFragment.fetchPlayerController(fragment)?.sendEventFromTorbeTix(
            UiEvent.ShowCaptureLayout(
                bean.isVideo,
                if (bean.isVideo) TorbeTixFragment.fetchRecordDuration(fragment) else 0,
                bean.indexFileUrl,
                list
            )
        )
        MethodTrace.exit(6482)
        return Unit
    }
}
