package app.album.feature

import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean

/**
 * Lets a host supply the adapter's actions: adding an item to interested people and requesting its
 * cover download.
 */
public interface FeatureCoverCallback {

    public fun reset()

    /**
     * 添加到感兴趣的人
     * @param data [BaseDetAlbumFeatureBean] 要设置为感兴趣人的人脸数据
     */
    public fun onAddToInterested(data: BaseDetAlbumFeatureBean)

    /**
     * 请求封面
     * @param data [BaseDetAlbumFeatureBean] 特征项
     * @param callback [DownloadCallbackWithID] 下载回调
     */
    public fun requestCover(
        data: BaseDetAlbumFeatureBean,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean
}
