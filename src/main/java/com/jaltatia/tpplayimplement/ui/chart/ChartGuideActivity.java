/*
 * Offers a choice between a device channel's passenger-statistics and heat-map screens. launch
 * packs the device id, channel, list type, name, snapshot URI and two support flags into intent
 * extras, and readExtras reads them back under the same keys. onCreate first asks PrivacyGuard
 * whether to stop. If not, it sets the content view, reads the extras, and only then builds the
 * views, because initViews depends on the support flags. onDestroy passes the recorded skipCreate
 * result back to PrivacyGuard so that teardown matches creation.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

import guard.PrivacyGuard;

import analytics.AnalyticsTracker;

import playres.PlayIds;
import playres.PlayStrings;

import playbinding.ChartGuideBinding;

public class ChartGuideActivity extends CommonBaseActivity{

    public String deviceId;
    public int channelId;
    public int listType;
    public String deviceName;
    /**
     * Both flags stay false unless the intent carries true for them. A false flag hides its entry
     * row.
     */
    public boolean supportsHeatMap = false, supportsPassengerStatistics = false;

    public String snapshotUri;
    /**
     * True when PrivacyGuard stopped onCreate. It is handed to interceptDestroy later.
     */
    public boolean skipCreate = false;


    /**
     * The extra keys here must match those in readExtras exactly. snapshotUri may be null; onClick
     * handles that case.
     */
    public static void launch(Activity activity, String deviceId, int channelId, int listType, String deviceName, String snapshotUri, boolean supportsHeatMap, boolean supportsPassengerStatistics) {
        MethodTrace.begin(52391);
        Intent intent = new Intent(activity, ChartGuideActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_deviceName", deviceName);
        intent.putExtra("extra_heatmap_snapshot_uri", snapshotUri);

        intent.putExtra("extra_heatmap_support_heatmap", supportsHeatMap);
        intent.putExtra("extra_heatmap_support_passengerStatistics", supportsPassengerStatistics);
        activity.startActivity(intent);
        MethodTrace.end(52391);

    }

    public void readExtras() {
        MethodTrace.begin(52375);
        deviceId = getIntent().getStringExtra("extra_device_id");
        // The channel id and list type default to -1 when the extra is absent.
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceName = getIntent().getStringExtra("setting_deviceName");
        snapshotUri = getIntent().getStringExtra("extra_heatmap_snapshot_uri");

        supportsHeatMap = getIntent().getBooleanExtra("extra_heatmap_support_heatmap", false);
        supportsPassengerStatistics = getIntent().getBooleanExtra("extra_heatmap_support_passengerStatistics", false);

        MethodTrace.end(52375);
    }

    public ChartGuideBinding createBinding() {
        MethodTrace.begin(52362);
        ChartGuideBinding chartGuideBinding = ChartGuideBinding.inflate(getLayoutInflater());
        MethodTrace.end(52362);
        return chartGuideBinding;
    }

    @Override
    public void initBaseView() {

    }

    public void initViews() {
        MethodTrace.begin(52377);
        View passengerLayout = findViewById(PlayIds.passengerStatisticsEntry);
        View heatmapLayout = findViewById(PlayIds.heatMapEntry);
        // Both rows report clicks to this activity's onClick.
        TPViewUtils.setOnClickListenerTo(this, passengerLayout, heatmapLayout);
        passengerLayout.setVisibility(supportsPassengerStatistics ? View.VISIBLE : View.GONE);
        heatmapLayout.setVisibility(supportsHeatMap ? View.VISIBLE : View.GONE);

        TitleBar titleBar = findViewById(PlayIds.chartGuideTitleBar);
        titleBar.updateCenterText(getString(PlayStrings.chartGuideTitle))
                .updateLeftImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.begin(52357);
                        AnalyticsTracker.INSTANCE.onViewClick(v);
                        finish();
                        MethodTrace.end(52357);
                    }
                });
        MethodTrace.end(52377);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(52384);
        AnalyticsTracker.INSTANCE.onViewClick(v);
        int id = v.getId();
        if(id == PlayIds.passengerStatisticsEntry) {
            ChartPassengerStatisticsActivity.start(this, deviceId, channelId, listType, deviceName);
        } else if(id == PlayIds.heatMapEntry) {
            // Only null is refused: it shows a toast and opens nothing. An empty URI string is
            // still passed on to ChartHeatMapActivity.
            if(snapshotUri == null) {
                showToast(getString(PlayStrings.snapshotUnavailable));
                MethodTrace.end(52384);
                return;
            }
            ChartHeatMapActivity.launch(this, deviceId, channelId, listType, deviceName, snapshotUri);
        }
        MethodTrace.end(52384);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(52367);
        // When PrivacyGuard intercepts, onCreate returns before super.onCreate, and no content or
        // extras are set up.
        skipCreate = PrivacyGuard.INSTANCE.interceptCreate(this);
        if (skipCreate) {
            MethodTrace.end(52367);
            return;
        }
        super.onCreate(savedInstanceState);
        // The cast relies on this activity's binding being a ChartGuideBinding, as created by
        // createBinding.
        this.setContentView(((ChartGuideBinding) getViewBinding()).b());
        readExtras();
        initViews();
        MethodTrace.end(52367);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(52369);
        // When PrivacyGuard intercepts the destroy, super.onDestroy is skipped.
        if (PrivacyGuard.INSTANCE.interceptDestroy(this, skipCreate)) {
            MethodTrace.end(52369);
            return;
        }
        super.onDestroy();
        MethodTrace.end(52369);
    }

    @Override
    public d1.a_2 initViewBinding() {
        MethodTrace.begin(52395);
        // The binding is inflated through createBinding from the activity's own layout inflater.
        ChartGuideBinding vb = createBinding();
        MethodTrace.end(52395);
        return vb;
    }
}
