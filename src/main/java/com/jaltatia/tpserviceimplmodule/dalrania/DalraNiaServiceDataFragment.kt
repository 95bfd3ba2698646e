/*
 * Shows a cloud-service data page reduced to one tappable card that carries a record count. Most
 * setup hooks of the base fragment are overridden to hide parts of the shared layout instead of
 * building them. initData asks the view model to load the count, and updateTypeCount writes
 * whatever count is current into the card. Tapping the second card opens the cloud settings.
 */
package com.jaltatia.tpserviceimplmodule.dalrania

import android.os.Bundle
import android.view.View
import app.track2.TrackProxy
import cloudstorage.CloudServiceType
import cloudstorage.CloudServiceViewModel
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceDataFragment
import com.jaltatia.util.TPViewUtils
import res.Strings
import tracelog.MethodTrace

class DalraNiaServiceDataFragment : CloudServiceDataFragment() {

  override fun initData(bundle: Bundle?) {
    MethodTrace.begin(29501)
    (viewModel as CloudServiceViewModel).loadCalreRioCount()
    MethodTrace.end(29501)
  }

  override fun initView(bundle: Bundle?) {
    MethodTrace.begin(29512)
    super.initView(bundle)
    // Only the second card is wired here, and onClick maps it to reportSelectedTypeClick.
    TPViewUtils.setOnClickListenerTo(this, binding?.secondCard)
    MethodTrace.end(29512)
  }

  override fun initEmptyState() {
    MethodTrace.begin(29520)
    TPViewUtils.setVisibility(View.GONE, binding?.includeSecond?.bottomLayout)
    TPViewUtils.setText(binding?.includeSecond?.footerText, Strings.dataFooterText)
    MethodTrace.end(29520)
  }

  override fun initHeaderClick() {
    MethodTrace.begin(29545)
    TPViewUtils.setVisibility(View.GONE, binding?.titleText)
    MethodTrace.end(29545)
  }

  override fun initClickListeners() {
    MethodTrace.begin(29537)
    TPViewUtils.setVisibility(View.GONE, binding?.headerLayout)
    MethodTrace.end(29537)
  }

  override fun initChart() {
    MethodTrace.begin(29550)
    TPViewUtils.setVisibility(View.GONE, binding?.firstCard)
    MethodTrace.end(29550)
  }

  override fun showEmptyHint() {
    MethodTrace.begin(29569)
    // With nothing to show, the third card replaces the second, which also removes the only click
    // target.
    TPViewUtils.setVisibility(View.VISIBLE, binding?.thirdCard)
    TPViewUtils.setVisibility(View.GONE, binding?.secondCard)
    MethodTrace.end(29569)
  }

  override fun updateTypeCount(type: CloudServiceType) {
    MethodTrace.begin(29532)
    // The type argument is ignored. A null count gives the default text, while a count of 12 is
    // formatted into the total string.
    val count = (viewModel as CloudServiceViewModel).getCalreRioCount().value
    val text = count?.let { getString(Strings.recordTotalFormat, it) }
              ?: getString(Strings.recordTotalDefault)
    TPViewUtils.setText(binding?.includeSecond?.labelFour, text)
    MethodTrace.end(29532)
  }

  override fun reportSelectedTypeClick() {
    MethodTrace.begin(29571)
    openCloudSettings()
    MethodTrace.end(29571)
  }

  override fun onClick(view: View?) {
    MethodTrace.begin(29583)
    view?.let { TrackProxy.onViewClicked(it) }
    // Tracks the click and lets the base class handle it first, then adds the second card's own
    // action.
    super.onClick(view)
    when (view) {
      binding?.secondCard -> reportSelectedTypeClick()
      else -> Unit
    }
    MethodTrace.end(29583)
  }
}
