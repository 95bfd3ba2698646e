/*
 * Registers the nine play routes: five activities for doorbell calls, playback and video calling,
 * three fragments for event lists and motor preview, and one provider backed by PlayServiceImpl.
 * The router passes its map to loadInto, which keys each RouteMeta by a mixed-case path. Each
 * RouteMeta stores the class, the route kind, the lowercase path and the group name play. Callers
 * then use that key to get a screen, a fragment instance or the service object.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment
import com.jaltatia.tpplayimplement.router.PlayServiceImpl
import com.jaltatia.tpplayimplement.ui.playback.LocalHighlightEventListFragment
import com.jaltatia.tpplayimplement.ui.playback.PlaybackActivity
import com.jaltatia.tpplayimplement.ui.playback.PlaybackEventListV2Fragment
import com.jaltatia.tpplayimplement.ui.preview.DoorbellCallActivity
import com.jaltatia.tpplayimplement.ui.videocall.ScreenIPCVideoCallActivity
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivity
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallHistoryActivity

class `ARouter$$Group$$Play` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map ends the call before any of the nine entries is written.
        if (atlas == null) return
        // The key spells DoorBell with a capital B, while the class is DoorbellCallActivity and
        // the stored path is all lowercase. Callers must use this key exactly as written.
        atlas["/Play/DoorBellCallActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            DoorbellCallActivity::class.java,
            "/play/doorbellcallactivity",
            "play",
            null,
            -1,
            -2147483648
        )
        // LocalHighlightEventListFragment, PlaybackEventListV2Fragment and PreviewMotorFragment
        // are the FRAGMENT routes. The router returns an instance of each, and the caller must
        // place it in a container.
        atlas["/Play/LocalHighlightEventListFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            LocalHighlightEventListFragment::class.java,
            "/play/localhighlighteventlistfragment",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/PlaybackActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            PlaybackActivity::class.java,
            "/play/playbackactivity",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/PlaybackEventListV2Fragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            PlaybackEventListV2Fragment::class.java,
            "/play/playbackeventlistv2fragment",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/PreviewMotorFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            PreviewMotorFragment::class.java,
            "/play/previewmotorfragment",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/ScreenIPCVideoCallActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            ScreenIPCVideoCallActivity::class.java,
            "/play/screenipcvideocallactivity",
            "play",
            null,
            -1,
            -2147483648
        )
        // The play provider uses the shared ServicePath key name, so the /Play prefix is what
        // separates it from the other ServicePath providers.
        atlas["/Play/ServicePath"] = RouteMeta.build(
            RouteType.PROVIDER,
            PlayServiceImpl::class.java,
            "/play/servicepath",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/VideoCallActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            VideoCallActivity::class.java,
            "/play/videocallactivity",
            "play",
            null,
            -1,
            -2147483648
        )
        atlas["/Play/VideoCallHistoryActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            VideoCallHistoryActivity::class.java,
            "/play/videocallhistoryactivity",
            "play",
            null,
            -1,
            -2147483648
        )


    }

}
