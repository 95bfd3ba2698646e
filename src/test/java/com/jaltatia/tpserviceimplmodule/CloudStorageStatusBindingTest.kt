package com.jaltatia.tpserviceimplmodule

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding7.DetailActivityBinding
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cloud storage status screen (CloudStorageStatusFragment) gets its binding through
 * DataBindingUtil: the app's merged mapper loads the module mappers by package and the cloud service
 * module's mapper makes DetailActivityBinding for the layout's root tag.
 */
@RunWith(RobolectricTestRunner::class)
class CloudStorageStatusBindingTest {

    @Test
    fun theStatusLayoutsRootBindsToItsBindingThroughTheAppsMapper() {
        val context = RuntimeEnvironment.getApplication()
        // the layout's data-binding form: the root tagged with the layout, the content layout by its binding tag
        val root = ConstraintLayout(context).apply { tag = "layout/fragment_cloud_storage_status_0" }
        val content = ConstraintLayout(context).apply { tag = "binding_1" }
        root.addView(content)

        val binding = DataBindingUtil.bind<ViewDataBinding>(root)

        assertTrue(binding is DetailActivityBinding)
        assertSame(content, (binding as DetailActivityBinding).contentLayout)
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(root))
    }
}
