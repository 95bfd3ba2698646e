package com.jaltatia.tpserviceimplmodule

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding7.DetailActivityBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import res.LayoutIds

/**
 * The cloud storage status screen (CloudStorageStatusFragment) gets its binding through
 * DataBindingUtil: the app's merged mapper loads the module mappers by package, the cloud service
 * module's mapper makes DetailActivityBinding for the layout's root tag, and the layout holds the
 * views the binding maps (its content by tag, its list and texts by id, its included rows' views).
 */
@RunWith(RobolectricTestRunner::class)
class CloudStorageStatusBindingTest {

    @Test
    fun theStatusLayoutInflatesToItsBindingThroughTheAppsMapper() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, LayoutIds.fragment_cloud_storage_status, null, false)

        assertTrue(binding is DetailActivityBinding)
        val detail = binding as DetailActivityBinding
        assertSame(detail.root, detail.rootLayout)
        assertNotNull(detail.contentLayout)
        assertNotNull(detail.recyclerView)
        assertNotNull(detail.refreshLayout)
        // the included rows' views stand in the layout (the fragment reads the progress row's views)
        assertNotNull(detail.progress.image)
        assertNotNull(detail.twoTextItem)
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(detail.root))
    }
}
