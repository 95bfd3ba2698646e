/*
 * Hosts an editing screen that lists a channel's presets in a horizontal strip beside a
 * PanoramaMultiPointView, and saves the record points that view produces as a plan on the device.
 * onCreate first runs initData, which reads the launch extras and joins the preset list with the
 * stored records into presetItems, one entry per preset with its record count. It then runs
 * initViews, which wires the strip and the view together through listeners, so a selection or
 * count change on one side updates the other. Pressing save sorts the view's final records, sends
 * them on a worker thread and returns to the UI thread to close the screen or show an error. A
 * three-step guide, tracked in guideStep, advances as the user selects a preset and then changes a
 * count, until a saved preference marks it done.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ui.binding3.PanoramaListBinding;
import panorama.PanoramaTour;
import app.devicehelper.AppRecoveryUtils;
import app.res.ColorRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PanoramaMultiPointActivity extends CommonBaseActivity {
    public PanoramaMultiPointView panoramaView;
    public RecyclerView presetRecyclerView;
    public PresetAdapter presetAdapter;

    /**
     * Device, channel and list type come from the launch extras in initData and are passed
     * unchanged to the save call and the cover URL lookup.
     */
    public String deviceId;
    public int channelId;
    public int listType;
    /**
     * Presets in the order PresetManager returns them; presetItems is built in the same order, so
     * an adapter position also indexes this list.
     */
    public ArrayList<PresetBean> presets;
    /**
     * Stored record points; after initData it holds only records whose preset id appears in
     * presets.
     */
    public ArrayList<PanoramaMultiPointRecordBean> presetRecords;
    public DeviceInfoServiceForPlay deviceInfoService;
    /**
     * Holds resolved color ints, not resource ids, keyed by preset id 1 to 8; SparseIntArray
     * returns 0 for any other key.
     */
    public SparseIntArray titleResIds;
    /**
     * Drawable resource ids for the selected-state icon, keyed 1 to 8; any other key reads as 0.
     */
    public SparseIntArray iconResIds;

    /**
     * True only when started through launchForResult, the only launcher that sets this extra.
     */
    public boolean fromDeviceDetail;

    /**
     * Guide state: 0 means no guide pending, and 1 to 3 name the next popup that showGuideStep
     * will show.
     */
    public int guideStep;
    /**
     * Distance reported as space by onRecordCountChanged at guide step 3; it is added to the last
     * guide popup's vertical position.
     */
    public int popupOffset;
    /**
     * One entry per preset, in presets order, each carrying the number of records tied to that
     * preset; the adapter reads it directly.
     */
    public List<PresetRecordInfo> presetItems;
    /**
     * Result of the recovery check in onCreate; onDestroy hands it back to restoreActivity.
     */
    public boolean skipInit;

    /**
     * Starts the editor without expecting a result; the device-detail extra is left unset, so
     * initData reads it as false.
     */
    public static void launch(Activity activity, String deviceId, int channelId, int listType) {
        MethodTrace.enter(87972);
        Intent intent = new Intent(activity, PanoramaMultiPointActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
        MethodTrace.exit(87972);
    }

    /**
     * Starts the editor from a fragment with request code 2104 and marks the launch as coming from
     * device detail, which changes the first guide image and is forwarded to the panorama view.
     */
    public static void launchForResult(Fragment fragment, String deviceId, int channelId, int listType) {
        MethodTrace.enter(87974);
        Intent intent = new Intent(fragment.getActivity(), PanoramaMultiPointActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_from_device_detail", true);
        fragment.startActivityForResult(intent, 2104);
        MethodTrace.exit(87974);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(87934);
        // When the recovery helper reports true, the method returns at once, so no layout, data or
        // listeners are set up; the flag is kept so onDestroy can pass it back.
        this.skipInit = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.skipInit) {
            MethodTrace.exit(87934);
            return;
        }
        super.onCreate(savedInstanceState);
        // The binding is cast to PanoramaListBinding, the type that createBinding builds.
        setContentView(((PanoramaListBinding) getBinding()).getRoot());
        // initData must run before initViews, because the adapter and the listeners read presets,
        // presetItems and presetRecords.
        initData();
        initViews();
        MethodTrace.exit(87934);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(87987);
        // If restoreActivity reports true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.skipInit)) {
            MethodTrace.exit(87987);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(87987);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(87975);
        PanoramaListBinding binding = inflateBinding();
        MethodTrace.exit(87975);
        return binding;
    }

    public PanoramaListBinding inflateBinding() {
        MethodTrace.enter(87933);
        PanoramaListBinding binding = PanoramaListBinding.inflate(getLayoutInflater());
        MethodTrace.exit(87933);
        return binding;
    }

    /**
     * Reads the launch extras, using -1 as the default channel and 1 as the default list type,
     * resets the guide and fetches the device info service through ARouter, then joins presets
     * with stored records.
     */
    public final void initData() {
        MethodTrace.enter(87947);
        guideStep = 0;
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", 1);
        fromDeviceDetail = getIntent().getBooleanExtra("extra_from_device_detail", false);

        deviceInfoService = (DeviceInfoServiceForPlay) ARouter.getInstance()
                .build("/DevInfoManager/DevInfoForPlay")
                .navigation();

        presets = PresetManager.Companion.getInstance().getPresetList();
        presetRecords = PanoramaTour.Companion.getInstance().getMultiPointRecords();
        presetItems = new ArrayList<>();
        SparseIntArray presetIdCount = new SparseIntArray();

        // 统计每个 presetId 的数量
        if (!presetRecords.isEmpty()) {
            // Example: records with preset ids 3, 3 and 5 give a count of 2 for id 3 and 1 for id
            // 5.
            for (PanoramaMultiPointRecordBean record : presetRecords) {
                int id = record.getPresetId();
                // A first sighting starts at 1, and each later one adds 1 to the stored count.
                int count = presetIdCount.indexOfKey(id) >= 0 ? presetIdCount.get(id) + 1 : 1;
                presetIdCount.put(id, count);
            }
        }

        // 填充 presetItems，保证每个 Preset 都有对应的条目
        Set<Integer> existingPresetIds = new HashSet<>();
        // Continuing the example with presets 3 and 4: preset 4 has no records, so it is put at 0,
        // and presetItems becomes (3, 2) then (4, 0); id 5 gets no entry because it has no
        // PresetBean.
        for (PresetBean preset : presets) {
            int id = preset.getPresetID();
            if (presetIdCount.indexOfKey(id) < 0) {
                presetIdCount.put(id, 0);
            }
            existingPresetIds.add(id);
            presetItems.add(new PresetRecordInfo(preset, presetIdCount.get(id)));
        }

        // 移除 presetRecords 中不在 existingPresetIds 的记录
        Iterator<PanoramaMultiPointRecordBean> iterator = presetRecords.iterator();
        // With the example, both records for preset 3 stay and the record for preset 5 is removed,
        // so setPresetRecordTimes later gets only records whose preset is in the strip.
        while (iterator.hasNext()) {
            if (!existingPresetIds.contains(iterator.next().getPresetId())) {
                iterator.remove();
            }
        }

        // Colors for the count text in buildRecordText, one per preset id 1 to 8.
        titleResIds = new SparseIntArray();
        titleResIds.put(1, ContextCompat.getColor(this, ColorRes.panorama_point_1));
        titleResIds.put(2, ContextCompat.getColor(this, ColorRes.panorama_point_2));
        titleResIds.put(3, ContextCompat.getColor(this, ColorRes.panorama_point_3));
        titleResIds.put(4, ContextCompat.getColor(this, ColorRes.panorama_point_4));
        titleResIds.put(5, ContextCompat.getColor(this, ColorRes.panorama_point_5));
        titleResIds.put(6, ContextCompat.getColor(this, ColorRes.panorama_point_6));
        titleResIds.put(7, ContextCompat.getColor(this, ColorRes.panorama_point_7));
        titleResIds.put(8, ContextCompat.getColor(this, ColorRes.panorama_point_8));

        // Icons that bindItem shows for the selected item only; unselected items share one icon.
        iconResIds = new SparseIntArray();
        iconResIds.put(1, DrawableRes.panorama_point_icon_1);
        iconResIds.put(2, DrawableRes.panorama_point_icon_2);
        iconResIds.put(3, DrawableRes.panorama_point_icon_3);
        iconResIds.put(4, DrawableRes.panorama_point_icon_4);
        iconResIds.put(5, DrawableRes.panorama_point_icon_5);
        iconResIds.put(6, DrawableRes.panorama_point_icon_6);
        iconResIds.put(7, DrawableRes.panorama_point_icon_7);
        iconResIds.put(8, DrawableRes.panorama_point_icon_8);
        MethodTrace.exit(87947);
    }

    /**
     * Left empty; the views are set up by initViews, which onCreate calls after initData.
     */
    @Override
    public void initView() {
    }

    public final void initViews() {
        MethodTrace.enter(87952);
        panoramaView = findViewById(ViewIds.panorama_multi_point_view);
        presetRecyclerView = findViewById(ViewIds.preset_recycler_view);
        // Strip clicks arrive here with the adapter position: at guide step 2 the second guide
        // popup is shown first, then the clicked item's preset id is sent to the panorama view.
        presetAdapter = new PresetAdapter(new OnPresetSelectedListener() {
            @Override
            public void onPresetSelected(int position) {
                MethodTrace.enter(87845);
                if (PanoramaMultiPointActivity.this.guideStep == 2) {
                    showGuideFromActivity(PanoramaMultiPointActivity.this, PanoramaMultiPointActivity.this.guideStep);
                }
                PanoramaMultiPointActivity.this.panoramaView.setCurrentModifyPresetFromOutSide(PanoramaMultiPointActivity.this.presetItems.get(position).getPreset().getPresetID());
                MethodTrace.exit(87845);
            }
        });
        presetRecyclerView.setAdapter(presetAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        presetRecyclerView.setLayoutManager(layoutManager);
        TitleBar titleBar = findViewById(ViewIds.title_bar);
        // The left icon is cleared and replaced by a cancel text that finishes the screen without
        // saving.
        titleBar.updateLeftImage(0, null)
                .updateLeftText(getString(StringRes.cancel), new View.OnClickListener() {
                    public void onClick(View v) {
                        MethodTrace.enter(87859);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        PanoramaMultiPointActivity.this.finish();
                        MethodTrace.exit(87859);
                    }
                })
                .updateCenterText(getString(StringRes.panorama_multi_point_title), true, 0, null)
                .updateRightText(getString(StringRes.save),
                        ContextCompat.getColor(this, ColorRes.title_bar_right_text),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                MethodTrace.enter(87856);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                // Sorts the list returned by getFinalResultPanoramaRecords in the
                                // elements' natural order before the save starts.
                                Collections.sort(PanoramaMultiPointActivity.this.panoramaView.getFinalResultPanoramaRecords());
                                PanoramaMultiPointActivity.this.saveRecordsAsync();
                                MethodTrace.exit(87856);
                            }
                        });
        panoramaView.setIsFromDeviceDetail(fromDeviceDetail);
        // Callbacks from the panorama view keep the strip in step with the view.
        panoramaView.setOnPanoramaRecordTimeOperateListener(new PanoramaMultiPointView.RecordTimeOperateListener() {
            @Override
            public void onRecordCountChanged(int presetId, int size, int space) {
                MethodTrace.enter(87863);
                // At guide step 3 the reported space is stored first, because showTimeGuidePopup
                // reads popupOffset when it positions itself.
                if (PanoramaMultiPointActivity.this.guideStep == 3) {
                    PanoramaMultiPointActivity.this.popupOffset = space;
                    showGuideFromActivity(PanoramaMultiPointActivity.this, PanoramaMultiPointActivity.this.guideStep);
                }
                // 根据 presetId 查询对应的 PresetRecordInfo，设置本次编辑的录制时间点位数量
                for (int i = 0; i < PanoramaMultiPointActivity.this.presetItems.size(); i++) {
                    if (presetId == PanoramaMultiPointActivity.this.presetItems.get(i).getPreset().getPresetID()) {
                        PanoramaMultiPointActivity.this.presetItems.get(i).setRecordCount(size);
                        break;
                    }
                }
                // Only the item at selectedPosition is rebound; other items show a changed count
                // the next time they are bound.
                PanoramaMultiPointActivity.this.presetAdapter.notifySelectedChanged();
                MethodTrace.exit(87863);
            }

            @Override
            public void onPresetSelected(int presetId) {
                MethodTrace.enter(87862);
                // A selection in the view is mapped back to a strip position by a linear search;
                // -1 means the preset is not in the strip, and the selection is then ignored.
                int position = -1;
                for (int i = 0; i < PanoramaMultiPointActivity.this.presetItems.size(); i++) {
                    if (presetId == PanoramaMultiPointActivity.this.presetItems.get(i).getPreset().getPresetID()) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    // selectPosition does not call the adapter listener, so the view is not sent
                    // the same preset back.
                    PanoramaMultiPointActivity.this.presetAdapter.selectPosition(position);
                }
                MethodTrace.exit(87862);
            }
        });
        panoramaView.setPresetNameProvider(new PanoramaMultiPointView.PresetNameProvider() {
            @Override
            public String getPresetName(int presetId) {
                MethodTrace.enter(87870);
                // Linear search over presets; an id with no matching preset yields an empty name.
                String presetName = "";
                Iterator it = PanoramaMultiPointActivity.this.presets.iterator();
                while (true) {
                    if (it.hasNext()) {
                        PresetBean tempPB = (PresetBean) it.next();
                        if (tempPB.getPresetID() == presetId) {
                            presetName = tempPB.getName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                MethodTrace.exit(87870);
                return presetName;
            }
        });
        // The first guide popup is shown only when there are no stored records and the preference
        // flag is unset; showGuideStep(1) then moves guideStep to 2.
        if (presetRecords.isEmpty() && !SPUtils.getBoolean(this, "spk_panorama_multi_point_guide", false)) {
            this.guideStep = 1;
            showGuideStep(this.guideStep);
        }
        if (presetRecords.isEmpty()) {
            MethodTrace.exit(87952);
        } else {
            // The records are handed to the view through post, so they reach it after it has been
            // laid out rather than during onCreate.
            panoramaView.post(new Runnable() {
                public void run() {
                    MethodTrace.enter(87873);
                    panoramaView.setPresetRecordTimes(presetRecords);
                    MethodTrace.exit(87873);
                }
            });
            MethodTrace.exit(87952);
        }
    }

    /**
     * Shows a loading indicator on the UI thread, then runs doSaveRecords on a worker thread from
     * TPThreadUtils, because the service call returns its result directly.
     */
    public final void saveRecordsAsync() {
        MethodTrace.enter(87953);
        showLoading("");
        TPThreadUtils.INSTANCE.execute(new Runnable() {
            public final void run() {
                PanoramaMultiPointActivity.this.doSaveRecords();
            }
        });
        MethodTrace.exit(87953);
    }

    /**
     * Runs off the UI thread. A result of 0 is treated as success, and only then are the final
     * records stored in PanoramaTour.
     */
    private void doSaveRecords() {
        MethodTrace.enter(87977);
        int result = deviceInfoService.setMultiPointRecordPlan(deviceId,
                channelId,
                listType,
                panoramaView.getFinalResultPanoramaRecords());
        if (result == 0) {
            PanoramaTour.Companion.getInstance().setMultiPointRecords(panoramaView.getFinalResultPanoramaRecords());
        }
        // If the activity is destroyed while the save runs, no UI callback is posted, so
        // dismissing the loading indicator and finishing are skipped.
        if (!PanoramaMultiPointActivity.this.isDestroyed()) {
            runOnUiThread(new Runnable() {
                public final void run() {
                    PanoramaMultiPointActivity.this.onSaveFinished(result);
                }
            });
        }
        MethodTrace.exit(87977);
    }

    /**
     * Runs on the UI thread. Success closes the screen; any other code is turned into a message by
     * TPNetworkContext and shown as a toast, and the editor stays open.
     */
    private void onSaveFinished(int result) {
        MethodTrace.enter(87978);
        dismissLoading();
        if (result == 0) {
            finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        MethodTrace.exit(87978);
    }

    /**
     * Shows the popup for the given step and advances guideStep from 1 to 2 and from 2 to 3; step
     * 3 writes the preference that stops initViews from starting the guide on later launches, then
     * goes back to 0. Any other step does nothing.
     */
    public final void showGuideStep(int step) {
        MethodTrace.enter(87957);
        switch (step) {
            case 1:
                showFirstGuidePopup();
                this.guideStep = 2;
                break;
            case 2:
                showSecondGuidePopup();
                this.guideStep = 3;
                break;
            case 3:
                showTimeGuidePopup();
                SPUtils.putBoolean(this, "spk_panorama_multi_point_guide", true);
                this.guideStep = 0;
                break;
        }
        MethodTrace.exit(87957);
    }

    public final void showFirstGuidePopup() {
        MethodTrace.enter(87965);
        // The true argument makes the popup focusable.
        PopupWindow popup = new PopupWindow(LayoutInflater.from(this)
                .inflate(LayoutIds.guide_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        View contentView = popup.getContentView();
        contentView.findViewById(ViewIds.guide_image)
                .setBackgroundResource(this.fromDeviceDetail ? DrawableRes.guide_preset_list_from_detail : DrawableRes.guide_preset_list);
        // Tapping the popup content only closes it; the guide advances through the strip and view
        // callbacks, not through this tap.
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodTrace.enter(87885);
                TrackProxy.INSTANCE.onViewClicked(v);
                popup.dismiss();
                MethodTrace.exit(87885);
            }
        });
        // An empty drawable is set as the background; with outside touches enabled below, a tap
        // outside the popup also dismisses it.
        popup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        final View anchorView = findViewById(ViewIds.preset_recycler_view);
        // Posting to the anchor defers placement until the anchor has been laid out, so its screen
        // position and height are real values.
        anchorView.post(new Runnable() {
            public void run() {
                MethodTrace.enter(87848);
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Gravity 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, so the popup is centred
                // horizontally and its top sits at the anchor's vertical middle; an anchor at y
                // 600 with height 200 puts it at 700.
                popup.showAtLocation(anchorView,
                        49,
                        0,
                        location[1] + (anchorView.getHeight() / 2));
                MethodTrace.exit(87848);
            }
        });
        MethodTrace.exit(87965);
    }

    public final void showSecondGuidePopup() {
        MethodTrace.enter(87960);
        PopupWindow popup = new PopupWindow(LayoutInflater.from(this)
                .inflate(LayoutIds.guide_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        View contentView = popup.getContentView();
        contentView.findViewById(ViewIds.guide_image)
                .setBackgroundResource(DrawableRes.guide_panorama_view);
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodTrace.enter(87880);
                TrackProxy.INSTANCE.onViewClicked(v);
                popup.dismiss();
                MethodTrace.exit(87880);
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // This popup and the time guide both anchor on guide_anchor instead of the preset strip.
        final View anchorView = findViewById(ViewIds.guide_anchor);
        anchorView.post(new Runnable() {
            public void run() {
                MethodTrace.enter(87882);
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Same placement as the first popup: centred horizontally, with its top at the
                // anchor's vertical middle.
                popup.showAtLocation(anchorView,
                        49,
                        0,
                        location[1] + (anchorView.getHeight() / 2));
                MethodTrace.exit(87882);
            }
        });
        MethodTrace.exit(87960);
    }

    public final void showTimeGuidePopup() {
        MethodTrace.enter(87970);
        PopupWindow popup = new PopupWindow(LayoutInflater.from(this)
                .inflate(LayoutIds.guide_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        View contentView = popup.getContentView();
        contentView.findViewById(ViewIds.guide_image)
                .setBackgroundResource(DrawableRes.guide_record_time);
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodTrace.enter(87852);
                TrackProxy.INSTANCE.onViewClicked(v);
                popup.dismiss();
                MethodTrace.exit(87852);
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        final View anchorView = findViewById(ViewIds.guide_anchor);
        anchorView.post(new Runnable() {
            public void run() {
                MethodTrace.enter(87855);
                int[] anchorViewLocation = new int[2];
                anchorView.getLocationOnScreen(anchorViewLocation);
                // The top is the anchor's top plus popupOffset plus 44 dp in pixels; an anchor at
                // 300, an offset of 120 and 44 dp becoming 132 px at 3x density place it at 552.
                popup.showAtLocation(anchorView,
                        49,
                        0,
                        anchorViewLocation[1] + PanoramaMultiPointActivity.this.popupOffset + TPScreenUtils.dp2px(44, PanoramaMultiPointActivity.this.getApplicationContext()));
                MethodTrace.exit(87855);
            }
        });
        MethodTrace.exit(87970);
    }

    /**
     * Static entry point that the listeners use to run showGuideStep with the current guideStep.
     */
    public static void showGuideFromActivity(PanoramaMultiPointActivity activity, int step) {
        MethodTrace.enter(87980);
        activity.showGuideStep(step);
        MethodTrace.exit(87980);
    }

    /**
     * Pairs a preset with its number of record points; the count starts from the stored records
     * and is replaced by onRecordCountChanged while editing.
     */
    public static class PresetRecordInfo {
        public PresetBean preset;
        public int recordCount;

        public PresetRecordInfo(PresetBean preset, int recordCount) {
            this.preset = preset;
            this.recordCount = recordCount;
        }

        public int getRecordCount() {
            return this.recordCount;
        }

        public PresetBean getPreset() {
            return this.preset;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }
    }

    /**
     * Raw adapter over presetItems; selectedPosition stays -1 until something is selected, and it
     * decides which item shows a colored icon.
     */
    public class PresetAdapter extends RecyclerView.Adapter {
        public OnPresetSelectedListener listener;
        public int selectedPosition;

        public class PresetViewHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage;
            public ImageView stateIcon;
            public TextView nameText;
            public TextView countText;

            public PresetViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(87897);
                coverImage = itemView.findViewById(ViewIds.preset_cover_iv);
                stateIcon = itemView.findViewById(ViewIds.preset_state_iv);
                nameText = itemView.findViewById(ViewIds.preset_name_tv);
                countText = itemView.findViewById(ViewIds.preset_count_tv);
                MethodTrace.exit(87897);
            }

            /**
             * A count of 0 or less shows the record_count_none string instead of the spanned text.
             */
            public void setRecordCountText(int count, int presetId) {
                MethodTrace.enter(87900);
                if (count > 0) {
                    countText.setText(buildRecordText(count, presetId));
                } else {
                    countText.setText(StringRes.record_count_none);
                }
                MethodTrace.exit(87900);
            }

            /**
             * Colors three ranges of the formatted text: the prefix and suffix in the shared text
             * color, and the middle, which holds the count, in the preset's color. It relies on
             * the formatted string starting with the prefix string and ending with the suffix
             * string; a 4-char prefix, a 2-char suffix and a 10-char text give ranges 0 to 4, 4 to
             * 8 and 8 to 10.
             */
            public final SpannableString buildRecordText(int count, int presetId) {
                MethodTrace.enter(87903);
                String prefix = PanoramaMultiPointActivity.this.getResources().getString(StringRes.record_count_prefix);
                String fullText = PanoramaMultiPointActivity.this.getResources().getString(StringRes.record_count_format, Integer.valueOf(count));
                String suffix = PanoramaMultiPointActivity.this.getResources().getString(StringRes.record_count_suffix);
                SpannableString spannable = new SpannableString(fullText);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PanoramaMultiPointActivity.this,
                        ColorRes.record_count_text)),
                        0,
                        prefix.length(),
                        17);
                // Preset ids outside 1 to 8 read as 0 and fall back to the color for id 1.
                int countColor = PanoramaMultiPointActivity.this.titleResIds.get(presetId);
                if (countColor == 0) {
                    countColor = PanoramaMultiPointActivity.this.titleResIds.get(1);
                }
                spannable.setSpan(new ForegroundColorSpan(countColor),
                        prefix.length(),
                        fullText.length() - suffix.length(),
                        17);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PanoramaMultiPointActivity.this,
                        ColorRes.record_count_text)),
                        fullText.length() - suffix.length(),
                        fullText.length(),
                        17);
                MethodTrace.exit(87903);
                return spannable;
            }
        }

        public PresetAdapter(OnPresetSelectedListener listener) {
            this.selectedPosition = -1;
            this.listener = listener;
        }

        /**
         * Called from the view side: it marks the position, rebinds all items so only that one
         * shows the selected icon, and scrolls the strip to it.
         */
        public void selectPosition(int position) {
            MethodTrace.enter(87911);
            this.selectedPosition = position;
            notifyDataSetChanged();
            PanoramaMultiPointActivity.this.presetRecyclerView.smoothScrollToPosition(position);
            MethodTrace.exit(87911);
        }

        /**
         * Rebinds only the selected item, where onRecordCountChanged has just changed the count.
         */
        public void notifySelectedChanged() {
            MethodTrace.enter(87912);
            notifyItemChanged(this.selectedPosition);
            MethodTrace.exit(87912);
        }

        public PresetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(87913);
            PresetViewHolder holder = new PresetViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.preset_item, parent, false));
            MethodTrace.exit(87913);
            return holder;
        }

        /**
         * The click listener reads the holder's position at click time instead of using the
         * position parameter, which is stale once items move.
         */
        public void bindItem(final PresetViewHolder holder, final int position) {
            MethodTrace.enter(87917);
            PresetRecordInfo info = PanoramaMultiPointActivity.this.presetItems.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MethodTrace.enter(87894);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // A holder that is no longer bound reports NO_POSITION. The click is ignored so
                    // it never reaches presetItems.
                    int adapterPosition = holder.getAdapterPosition();
                    if (RecyclerView.NO_POSITION == adapterPosition) {
                        MethodTrace.exit(87894);
                        return;
                    }
                    // The listener runs before selectedPosition changes, then every item is
                    // rebound so both the old and the new selection redraw.
                    if (PresetAdapter.this.listener != null) {
                        PresetAdapter.this.listener.onPresetSelected(adapterPosition);
                    }
                    PresetAdapter.this.selectedPosition = adapterPosition;
                    PresetAdapter.this.notifyDataSetChanged();
                    MethodTrace.exit(87894);
                }
            });
            // The cover comes from a per-preset URL and is loaded without the disk cache, showing
            // the same default drawable while loading and on error.
            String coverUrl = IPCPlayerManager.INSTANCE.getPresetUrl(deviceId, channelId, info.getPreset().getPresetID());
            TPImageLoaderUtil.getInstance()
                    .loadImg(PanoramaMultiPointActivity.this,
                            coverUrl,
                            holder.coverImage,
                            new TPImageLoaderOptions().setDiskCache(false)
                                    .setErrPic(ResourcesCompat.getDrawable(PanoramaMultiPointActivity.this.getResources(),
                                            DrawableRes.preset_cover_default,
                                            null))
                                    .setLoadingPic(ResourcesCompat.getDrawable(PanoramaMultiPointActivity.this.getResources(),
                                            DrawableRes.preset_cover_default,
                                            null)));

            // The selected item gets the icon for its preset id from iconResIds; every other item
            // gets the unselected icon.
            holder.stateIcon.setImageResource(position == this.selectedPosition ? PanoramaMultiPointActivity.this.iconResIds.get(info.getPreset().getPresetID()) : DrawableRes.panorama_point_icon_unselected);
            holder.nameText.setText(info.getPreset().getName());
            holder.setRecordCountText(info.getRecordCount(),
                    info.getPreset().getPresetID());
            MethodTrace.exit(87917);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(87919);
            // initData is the only place that adds to presetItems, so the count stays fixed after
            // setup.
            int size = PanoramaMultiPointActivity.this.presetItems.size();
            MethodTrace.exit(87919);
            return size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(87921);
            // The cast holds because onCreateViewHolder only ever creates PresetViewHolder.
            bindItem((PresetViewHolder) holder, position);
            MethodTrace.exit(87921);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(87922);
            PresetViewHolder holder = createItemViewHolder(parent, viewType);
            MethodTrace.exit(87922);
            return holder;
        }
    }

    /**
     * Reports a click on a strip item by its adapter position, which indexes presetItems.
     */
    public interface OnPresetSelectedListener {
        void onPresetSelected(int position);
    }
}
