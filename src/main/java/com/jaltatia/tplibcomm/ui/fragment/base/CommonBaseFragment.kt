/*
 * Base fragment that inflates an optional view binding, tracks its page path and visibility for
 * statistics, and forwards loading, toast and permission dialogs to a hosting CommonBaseActivity.
 * onCreateView asks initVB for the binding, while onViewCreated pushes TAG onto the
 * DataRecordUtils path and onDestroyView pops it, cancels the coroutine scope if one was made and
 * drops the binding. onResume, onPause and onHiddenChanged are folded into onMyResume and
 * onMyPause, which run only while the fragment is both resumed and not hidden. Those hooks
 * register the fragment as the activity's current page and record a show event. The loading and
 * toast helpers act only when the host activity is a CommonBaseActivity.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import res.ResourceIds
import app.track2.TrackProxy
import app.devicehelper.UiHelper

open class CommonBaseFragment<VB : ViewBinding> : Fragment() , PermissionListener{

    val TAG: String = javaClass.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView, and stays null for the whole lifetime
     * if initVB is not overridden.
     */
    var binding: VB? = null

    private var _mainScope: CoroutineScope? = null

    val jobName by lazy { mutableListOf<String>() }
    /**
     * Page index for statistics, -1 by default; copied into the activity's pageIndex on register
     * and passed to trackFragmentShow on every resume.
     */
    var fragmentTag4DataRecord: Int = -1

    // Created on first use; cancelled in onDestroyView
    val mainScope: CoroutineScope
        get() {
            // Lazily builds a MainScope on first access and caches it in _mainScope so later reads
            // share the same scope.
            var scope = _mainScope
            if (scope == null) {
                scope = MainScope()
                _mainScope = scope
            }
            return scope
        }

    /**
     * Subclasses override this to inflate their binding; with the default null, onCreateView
     * returns no view.
     */
    open fun initVB(inflater: LayoutInflater, container: ViewGroup?): VB? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = initVB(inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the cached scope so the next mainScope read builds a new scope for this view's
        // lifetime.
        _mainScope = null
        // Paired with popPath(TAG) in onDestroyView, so the path grows and shrinks once per view.
        DataRecordUtils.pushPath(TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only if mainScope was read; _mainScope is not reset here, so reads after destroy
        // return the cancelled scope until onViewCreated clears it.
        _mainScope?.let {
            it.cancel()
        }

        binding = null

        DataRecordUtils.popPath(TAG)
    }

    /**
     * Hiding or showing a fragment does not change its resumed state, so this maps hide to
     * onMyPause and show to onMyResume while resumed. For example, hiding a resumed fragment
     * pauses it once, and a later onPause sees isHidden and skips a second pause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                onMyPause()
            }
        } else {
            if (isResumed) {
                onMyResume()
            }
        }
    }

    override fun onResume() {
        TrackProxy.onFragmentShown(this)
        super.onResume()
        // Skips hidden fragments, whose resume arrives later through onHiddenChanged(false).
        if (!isHidden) {
            onMyResume()
        }
    }

    override fun onPause() {
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        if (!isHidden) {
            onMyPause()
        }
    }

    /**
     * Subclasses that override this should call super to keep the activity's current-page
     * registration in step.
     */
    open fun onMyPause() {
        unregisterCurFragment4DataRecord()
        // override by subclass
    }

    open fun onMyResume() {
        registerCurFragment4DataRecord()
        // Records the show event with no extra parameters; subclasses can call
        // recordShowEventWithParams themselves with their own map.
        recordShowEventWithParams(hashMapOf())
        // override by subclass
    }


    fun dismissLoading() {
        dismissLoading(null)
    }

    open fun dismissLoading(loadingJobName: String? = null) {
        if (activity is CommonBaseActivity<*>) {
            var commonBaseActivity = activity as CommonBaseActivity<*>
            commonBaseActivity.dismissLoadingFor(loadingJobName)
        }
    }


    /**
     * Generates Java overloads so Java callers can omit cancel and loadingJobName.
     */
    @JvmOverloads
    open fun showLoading(content: String?, cancel: Int=0, loadingJobName: String? = null) {
        if (activity is CommonBaseActivity<*>) {
            var commonBaseActivity = activity as CommonBaseActivity<*>
            commonBaseActivity.showLoadingDialog(content, cancel, loadingJobName)
        }
    }

    open fun showToast(tips: String?) {
        if (activity is CommonBaseActivity<*>) {
            var commonBaseActivity = activity as CommonBaseActivity<*>
            commonBaseActivity.showToast(tips)
        }
    }


    open fun isRequestPermissionTipsKnown(
        context: Context?,
        requestPermissionsKey: String?
    ): Boolean {
        // Returns false when the key was never stored, so the tips count as unread until
        // setRequestPermissionTipsKnown writes true.
        return SPUtils.getBoolean(context, requestPermissionsKey, false)
    }

    open fun setRequestPermissionTipsKnown(context: Context, requestPermissionsKey: String?) {
        SPUtils.putBoolean(context, requestPermissionsKey, true)
    }

    fun showRequestPermissionTipsDialog(tips: String?) {
        showRequestPermissionTipsDialog(tips, null)
    }

    fun showRequestPermissionTipsDialog(
        tips: String?,
        requestPermissionsKey: String?
    ) {
        // Nothing is shown unless the fragment has both an activity and a fragment manager.
        activity?.let {
            val requestPermissionSpanableTips =
                UiHelper.getAppProtocolSpannableString(it, tips)
            fragmentManager?.let { fm ->

                TipsDialog.newInstance(getString(ResourceIds.ID_DIALOG_TITLE_REQUEST_PERMISSION), requestPermissionSpanableTips, false, false)
                    .addButton(
                        2,
                        getString(ResourceIds.ID_COMMON_DIALOG_AGGREE)
                    )
                    .setOnClickListener { which, dialog ->
                        dialog.dismiss()
                        // Button 2 is the only button; the dialog is dismissed first, then the
                        // keyed callback runs if a key was given, otherwise the unkeyed one.
                        when (which) {
                            2 -> {
                                if (requestPermissionsKey != null) {
                                    onRequestPermissionTipsRead(requestPermissionsKey)
                                } else {
                                    onRequestPermissionTipsRead()
                                }
                            }
                        }
                    }.show(fm, TAG)
            }
        }

    }

    open fun onRequestPermissionTipsRead() {}

    open fun onRequestPermissionTipsRead(permission: String) {}

    /**
     * Marks the tip as read, then requests only when at least one permission is missing; results
     * return through onPermissionGranted or onPermissionDenied because this fragment is the
     * listener.
     */
    open fun requestPermissionTipsRead(
        requestPermissionsKey: String?,
        vararg permissions: String
    ) {
        activity?.let {
            setRequestPermissionTipsKnown(it, requestPermissionsKey)
        }

        if (!hasPermissions(this, *permissions)) {
            requestPermission(this, this, *permissions)
        }
    }

    open fun showToast(tips: String?, duration: Int) {
        if (activity is CommonBaseActivity<*>) {
            var commonBaseActivity = activity as CommonBaseActivity<*>
            commonBaseActivity.showToastWithDuration(tips, duration)
        }
    }

    /**
     * Because the default duration comes before the required icon, Kotlin callers must pass icon
     * by name to use the 2000 default.
     */
    open fun showToast(tips: String?, duration: Int=2000, icon: Int) {
        if (activity is CommonBaseActivity<*>) {
            var commonBaseActivity = activity as CommonBaseActivity<*>
            commonBaseActivity.showToastWithGravity(tips, duration, icon)
        }
    }

    open fun onJumpToSystemSettingClicked() {
        TPSystemUtils.getAppDetailSettingIntent(activity)
    }

    open fun onJumpToNotificationSettingClicked() {
        TPSystemUtils.gotoNotificationSettingPage(activity)
    }

    open fun onIgnoreSettingPermission(){

    }

    /**
     * Uses fragmentManager!!, so calling this while detached throws, unlike the two-argument
     * overload, which skips. Button 2 opens settings, button 1 calls onIgnoreSettingPermission,
     * and the dialog is dismissed after either callback.
     */
    open fun showSettingPermissionDialog(tip:String?){
        TipsDialog.newInstance(
            getString(ResourceIds.ID_DIALOG_TITLE_DENIED),
            tip,
            false,
            false
        ).addButton(1, getString(ResourceIds.ID_DEVICESETTING_IGNORE))
            .addButton(2,getString(ResourceIds.ID_DEVICESETTING_GO))
            .setOnClickListener{which, dialog ->
                when (which){
                    2->{
                        onJumpToSystemSettingClicked()
                    }
                    1->{
                        onIgnoreSettingPermission()
                    }
                }
                dialog.dismiss()
            }
            .show(fragmentManager!!,TAG)
    }

    /**
     * A null title falls back to the denied-permission title; the dialog is shown only when a
     * fragment manager exists.
     */
    open fun showSettingPermissionDialog(title: String?, content: String?){
        val fragmentManager = fragmentManager
        fragmentManager?.let { fm ->
            TipsDialog.newInstance(
                title ?: getString(ResourceIds.ID_DIALOG_TITLE_DENIED),
                content,
                false,
                false
            ).addButton(1, getString(ResourceIds.ID_DEVICESETTING_IGNORE))
                .addButton(2,getString(ResourceIds.ID_DEVICESETTING_GO))
                .setOnClickListener{which, dialog ->
                    when (which){
                        2->{
                            onJumpToSystemSettingClicked()
                        }
                        1->{
                            onIgnoreSettingPermission()
                        }
                    }
                    dialog.dismiss()
                }
                .show(fm,TAG)
        }
    }

    open fun recordShowEventWithParams(params: HashMap<String, String>) {
        DataRecordUtils
            .trackFragmentShow(this, params, fragmentTag4DataRecord)
    }

    open fun registerCurFragment4DataRecord() {
        // A null activity fails the type check, so nothing is registered while detached.
        activity.let { activity ->

            if (activity is CommonBaseActivity<*>) {
                activity.currentFragment = this
                activity.pageIndex = fragmentTag4DataRecord
            }
        }
    }

    open fun unregisterCurFragment4DataRecord() {
        activity.let { activity ->
            if (activity is CommonBaseActivity<*>) {
                // Clears only its own registration. For example, if fragment B resumed and
                // registered before fragment A paused, A's unregister leaves B as the current
                // fragment with B's pageIndex.
                if (activity.currentFragment == this) {
                    activity.currentFragment = null
                    activity.pageIndex = -1
                }
            }
        }
    }

    /**
     * Empty by default; subclasses override to react to grants from requestPermissionTipsRead.
     */
    override fun onPermissionGranted(permissions: List<String>) {

    }

    /**
     * Empty by default; subclasses can use permanentlyDenied to decide whether to call
     * showSettingPermissionDialog.
     */
    override fun onPermissionDenied(permissions: List<String>, permanentlyDenied: Boolean) {
    }
}
