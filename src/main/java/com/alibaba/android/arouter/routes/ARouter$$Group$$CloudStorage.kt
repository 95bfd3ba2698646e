/*
 * Fills the given map with twelve CloudStorage routes: eight FRAGMENT classes, three ACTIVITY
 * classes and one PROVIDER. Keys use the "/CloudStorage/" prefix and stored paths use
 * "/cloudstorage/". Several stored paths here are not simply the lower-cased key, and several key
 * segments do not match the destination class name. Lookups therefore need the exact key string,
 * and the stored path cannot be rebuilt from either the key or the class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$CloudStorage` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null map leaves nothing registered, and no RouteMeta is built.
        if (map == null) return
        // The key says CalreRioFragment but the class is CloudStorageRecordsListFragment,
        // so a lookup has to use this exact key.
        map["/CloudStorage/CalreRioFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.router.CloudStorageRecordsListFragment::class.java, "/cloudstorage/cloudrecordfragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        // The key DalraNiaFragment, the class DalraNiaGridListFragment and the stored path segment
        // cloudspacefragment are three different names, so renaming one does not update the
        // others.
        map["/CloudStorage/DalraNiaFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.dalrania.DalraNiaGridListFragment::class.java, "/cloudstorage/cloudspacefragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        // The key CloudStorageCardFragment points at PreviewInfoCardFragment; its stored path is
        // the lower-cased key, "/cloudstorage/cloudstoragecardfragment".
        map["/CloudStorage/CloudStorageCardFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.card.PreviewInfoCardFragment::class.java, "/cloudstorage/cloudstoragecardfragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/CloudStorageEventListFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStorageEventListFragment::class.java, "/cloudstorage/cloudstorageeventlistfragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        // Registered as FRAGMENT even though the class name ends in Dialog, so whatever resolves
        // this route receives the FRAGMENT type.
        map["/CloudStorage/CloudStorageFavoriteTipsDialog"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.common.CloudStorageFavoriteTipsDialog::class.java, "/cloudstorage/cloudstoragefavoritetipsdialog", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/CloudStoragePlayback"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity::class.java, "/cloudstorage/cloudstorageplayback", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/DetailCloudStorageCardFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.card.cloudstorage.DetailCloudStorageCardFragment::class.java, "/cloudstorage/detailcloudstoragecardfragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/DoorbellLogPlaybackActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.filelistplaybackimpl.filelist.doorbell.DoorbellLogPlaybackActivity::class.java, "/cloudstorage/doorbelllogplaybackactivity", "cloudstorage", null, -1, Int.MIN_VALUE)
        // The key DownloadList maps to CloudStorageDownloadingListFragment with stored path
        // "/cloudstorage/downloadlist".
        map["/CloudStorage/DownloadList"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.downloading.CloudStorageDownloadingListFragment::class.java, "/cloudstorage/downloadlist", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/HighlightEventListFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.HighlightEventListFragment::class.java, "/cloudstorage/highlighteventlistfragment", "cloudstorage", null, -1, Int.MIN_VALUE)
        map["/CloudStorage/ImageClipActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.filelistplaybackimpl.facemanage.ImageClipActivity::class.java, "/cloudstorage/imageclipactivity", "cloudstorage", null, -1, Int.MIN_VALUE)
        // This is the only PROVIDER entry in this group; the key segment ServicePath names no
        // class, and the destination is CloudStorageServiceImp.
        map["/CloudStorage/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.filelistplaybackimpl.CloudStorageServiceImp::class.java, "/cloudstorage/servicepath", "cloudstorage", null, -1, Int.MIN_VALUE)
    }
}
