package com.jaltatia.filelistplaybackimpl.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.album.feature.AlbumTypes
import app.album.feature.FeatureCoverCallback
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The add-to-followed dialog of a single album page, open when the page is recreated (a rotation): the page
 * shows a new one from its view model, so the recreated copy closes and the page opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AlbumAddInterestDialogTest {

    @Test
    fun aDialogOpenWhenThePageIsRecreatedClosesInsteadOfCrashingIt() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AlbumAddInterestDialog.create(PeopleDetAlbumBean("7"), emptyList(), AlbumTypes.PEOPLE, object : FeatureCoverCallback {
            override fun reset() {}
            override fun onAddToInterested(data: BaseDetAlbumFeatureBean) {}
            override fun requestCover(data: BaseDetAlbumFeatureBean, callback: DownloadCallbackWithID) = DownloadResponseBean()
        }).show(page.get().supportFragmentManager, "AddInterestDialog")
        shadowOf(Looper.getMainLooper()).idle()

        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(page.get().supportFragmentManager.findFragmentByTag("AddInterestDialog"))
    }
}
