/*
 * Runs a screen where the user picks camera presets, in order, for a cruise path and then saves
 * that path or passes it on. The activity builds its state in initData, which must run before
 * initViews: it loads the shared preset list, clears their selection flags and marks the presets
 * already in the current path tour. PresetAdapter shows the presets in a grid, toggles selection
 * on tap and calls back into the activity to renumber entries and refresh the counter. The ordered
 * cruiseEntries list is the single record of the chosen order. In guide mode the title-bar action
 * hands the preset IDs to PreviewCruiseSettingActivity; otherwise saveCruisePath sends an edited
 * copy of the tour to the device service and copies it back on success.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.res.ColorRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding3.RecyclerPageBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import panorama.PanoramaTour;

public class PreviewCruisePresetSelectActivity extends CommonBaseActivity {
    /**
     * Intent extra keys written by the launch methods and read in initData; the device ID key is
     * written inline with the same literal in all three places.
     */
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_FROM_DEVICE_DETAIL = "extra_from_device_detail";
    private static final String EXTRA_IS_GUIDE = "extra_is_guide";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    /**
     * One chosen preset in the cruise path: index is the preset's position in presets and in the
     * adapter, and presetId is what gets saved. An entry's place in cruiseEntries plus one is its
     * cruise sequence number.
     */
    public static class CruiseEntry {
        public int index;
        public int presetId;

        public CruiseEntry(int index, int presetId) {
            this.index = index;
            this.presetId = presetId;
        }
    }

    public static class PresetViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView seqText;

        public PresetViewHolder(@NonNull View view) {
            super(view);
            MethodTrace.enter(84744);
            this.imageView = (ImageView) view.findViewById(ViewIds.cruise_preset_item_iv);
            this.nameText = (TextView) view.findViewById(ViewIds.cruise_preset_item_name_tv);
            this.seqText = (TextView) view.findViewById(ViewIds.cruise_preset_item_seq_tv);
            MethodTrace.exit(84744);
        }
    }

    /**
     * Reads and changes the activity's presets and cruiseEntries directly, going through the
     * static accessors and dispatch methods.
     */
    public class PresetAdapter extends RecyclerView.Adapter<PresetViewHolder> {
        public PresetAdapter() {
        }

        public void bindHolder(@NonNull PresetViewHolder presetViewHolder, int position) {
            MethodTrace.enter(84735);
            PresetBean presetBean = (PresetBean) PreviewCruisePresetSelectActivity.getPresets(PreviewCruisePresetSelectActivity.this).get(position);
            presetViewHolder.nameText.setText(presetBean.getName());
            String presetUrl = IPCPlayerManager.INSTANCE.getPresetUrl(PreviewCruisePresetSelectActivity.getDeviceId(PreviewCruisePresetSelectActivity.this), PreviewCruisePresetSelectActivity.getChannelId(PreviewCruisePresetSelectActivity.this), presetBean.getPresetID());
            // Memory and disk caching are both off, so each bind fetches the preset snapshot
            // again; the default cover shows while loading and on error.
            TPImageLoaderUtil.getInstance().loadImg(PreviewCruisePresetSelectActivity.this, presetUrl, presetViewHolder.imageView, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setErrPic(ContextCompat.getDrawable(PreviewCruisePresetSelectActivity.this, DrawableRes.preset_default_cover)).setLoadingPic(ContextCompat.getDrawable(PreviewCruisePresetSelectActivity.this, DrawableRes.preset_default_cover)));
            // A holder can be recycled, so both branches set the badge background and text to
            // match the preset's current state.
            if (presetBean.isInCruise()) {
                presetViewHolder.seqText.setBackgroundResource(DrawableRes.cruise_seq_selected_bg);
                presetViewHolder.seqText.setText(String.valueOf(presetBean.getCruiseSeq()));
            } else {
                presetViewHolder.seqText.setBackgroundResource(DrawableRes.cruise_seq_unselected_bg);
                presetViewHolder.seqText.setText("");
            }
            // The listener is set again on every bind so that it captures this row's presetBean
            // and holder.
            presetViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(84723);
                    TrackProxy.instance.onViewClicked(view);
                    // Deselecting: the sequence number is read before the flag is cleared, and the
                    // row's own badge is cleared here because removeCruiseAt only renumbers the
                    // entries that follow it.
                    if (presetBean.isInCruise()) {
                        int cruiseSeq = presetBean.getCruiseSeq();
                        presetBean.setInCruise(false);
                        presetViewHolder.seqText.setBackgroundResource(DrawableRes.cruise_seq_unselected_bg);
                        presetViewHolder.seqText.setText("");
                        PreviewCruisePresetSelectActivity.dispatchRemoveCruise(PreviewCruisePresetSelectActivity.this, cruiseSeq);
                    } else {
                        // The limit check runs before anything changes; with maxSpotNum 8 and 8
                        // entries already chosen, the tap only shows a toast and the counter is
                        // not refreshed.
                        if (PreviewCruisePresetSelectActivity.getCruiseEntries(PreviewCruisePresetSelectActivity.this).size() >= PreviewCruisePresetSelectActivity.getMaxSpotNum(PreviewCruisePresetSelectActivity.this)) {
                            showToast(getString(PreviewCruisePresetSelectActivity.isFromDeviceDetail(PreviewCruisePresetSelectActivity.this) ? StringRes.cruise_max_count_tips_device_detail : StringRes.cruise_max_count_tips, Integer.valueOf(PreviewCruisePresetSelectActivity.getMaxSpotNum(PreviewCruisePresetSelectActivity.this))));
                            MethodTrace.exit(84723);
                            return;
                        }
                        // Appending puts the new preset last in the cruise order;
                        // getAdapterPosition is stored as the index that removeCruiseAt later uses
                        // to find the bean.
                        PreviewCruisePresetSelectActivity.getCruiseEntries(PreviewCruisePresetSelectActivity.this).add(new CruiseEntry(presetViewHolder.getAdapterPosition(), presetBean.getPresetID()));
                        presetBean.setInCruise(true);
                        // The sequence number is the list size after the append, so the third
                        // preset chosen shows 3.
                        presetBean.setCruiseSeq(PreviewCruisePresetSelectActivity.getCruiseEntries(PreviewCruisePresetSelectActivity.this).size());
                        presetViewHolder.seqText.setBackgroundResource(DrawableRes.cruise_seq_selected_bg);
                        presetViewHolder.seqText.setText(String.valueOf(presetBean.getCruiseSeq()));
                    }
                    PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity = PreviewCruisePresetSelectActivity.this;
                    // Both toggle branches end here, so the counter and the enabled state of the
                    // buttons follow each add or remove.
                    PreviewCruisePresetSelectActivity.dispatchRefreshCount(previewCruisePresetSelectActivity, PreviewCruisePresetSelectActivity.getCruiseEntries(previewCruisePresetSelectActivity).size());
                    MethodTrace.exit(84723);
                }
            });
            MethodTrace.exit(84735);
        }

        @NonNull
        public PresetViewHolder createPresetHolder(@NonNull ViewGroup viewGroup, int viewType) {
            MethodTrace.enter(84732);
            PresetViewHolder presetViewHolder = new PresetViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.listitem_cruise_preset, viewGroup, false));
            MethodTrace.exit(84732);
            return presetViewHolder;
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(84736);
            int size = PreviewCruisePresetSelectActivity.getPresets(PreviewCruisePresetSelectActivity.this).size();
            MethodTrace.exit(84736);
            return size;
        }

        @Override
        public void onBindViewHolder(@NonNull PresetViewHolder presetViewHolder, int position) {
            MethodTrace.enter(84738);
            bindHolder(presetViewHolder, position);
            MethodTrace.exit(84738);
        }

        @Override
        @NonNull
        public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            MethodTrace.enter(84739);
            PresetViewHolder createPresetHolder = createPresetHolder(viewGroup, viewType);
            MethodTrace.exit(84739);
            return createPresetHolder;
        }
    }

    public PresetAdapter adapter;
    public TextView clearButton;
    public TextView countText;
    /**
     * The chosen presets in cruise order; it is filled in initData and changed by the adapter's
     * clicks, removeCruiseAt and clearAllCruise.
     */
    public List<CruiseEntry> cruiseEntries;
    public String deviceId;
    public DeviceInfoServiceForPlay deviceInfoService;
    public boolean fromDeviceDetail;
    public int channelId;
    public boolean isGuide;
    /**
     * Holds the result of recoverAndFinish from onCreate; onDestroy passes it back to
     * restoreActivity.
     */
    public boolean intercepted;
    public int listType;
    /**
     * The most presets the path may hold, from the device's PTZ config; the adapter checks it
     * before each add.
     */
    public int maxSpotNum;
    /**
     * The list object comes from PresetManager, so the inCruise and cruiseSeq flags set here are
     * set on those shared beans.
     */
    public ArrayList<PresetBean> presets;
    public RecyclerView recyclerView;
    public TextView rightText;
    public TitleBar titleBar;

    /**
     * Drops every selection: sequence numbers are left as they are, but with inCruise false the
     * bind hides them, and the count refresh disables both buttons.
     */
    public final void clearAllCruise() {
        MethodTrace.enter(84794);
        for (int i = 0; i < this.presets.size(); i++) {
            this.presets.get(i).setInCruise(false);
        }
        // One full rebind redraws every badge after all the flags have changed.
        this.adapter.notifyDataSetChanged();
        this.cruiseEntries.clear();
        showToast(getString(StringRes.cruise_cleared_tips));
        refreshCountAndButtons(this.cruiseEntries.size());
        MethodTrace.exit(84794);
    }

    /**
     * Reads the launch extras and services, then rebuilds the selection from the stored path tour.
     * Presets whose ID is not in the preset list are skipped, so the numbering counts only the
     * matches.
     */
    public final void initData() {
        MethodTrace.enter(84778);
        this.deviceInfoService = (DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation();
        this.deviceId = getIntent().getStringExtra("extra_device_id");
        this.channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        // Defaults when an extra is missing: channel -1 and list type 1.
        this.listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, 1);
        this.isGuide = getIntent().getBooleanExtra(EXTRA_IS_GUIDE, false);
        this.fromDeviceDetail = getIntent().getBooleanExtra(EXTRA_FROM_DEVICE_DETAIL, false);
        this.presets = PresetManager.Companion.getInstance().getPresetList();
        // Flags left on the shared beans from an earlier use are cleared before the stored path is
        // applied.
        if (!this.presets.isEmpty()) {
            for (int i = 0; i < this.presets.size(); i++) {
                this.presets.get(i).setInCruise(false);
            }
        }
        this.maxSpotNum = this.deviceInfoService.getPtzConfig(this.deviceId, this.channelId, this.listType).getTourSpotMaxNum();
        IPCPathTourInfo pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
        this.cruiseEntries = new ArrayList<>();
        // For each ID in path order, the first preset with that ID is marked and numbered; with
        // path IDs [7, 3] and presets 3 and 7 at positions 0 and 1, preset 7 gets 1 and preset 3
        // gets 2.
        if (!(pathTourInfo == null || pathTourInfo.mPresetIDs == null)) {
            for (int i = 0; i < pathTourInfo.mPresetIDs.length; i++) {
                for (int j = 0; j < this.presets.size(); j++) {
                    if (pathTourInfo.mPresetIDs[i] == this.presets.get(j).getPresetID()) {
                        this.presets.get(j).setInCruise(true);
                        this.cruiseEntries.add(new CruiseEntry(j, this.presets.get(j).getPresetID()));
                        this.presets.get(j).setCruiseSeq(this.cruiseEntries.size());
                        // Only the first matching preset is used. If the path lists an ID twice,
                        // the same preset gets two entries and shows the later number.
                        break;
                    }
                }
            }
        }
        MethodTrace.exit(84778);
    }

    /**
     * Finds and sets up the views. It relies on initData having filled cruiseEntries and presets,
     * because the adapter and the first count refresh read them.
     */
    public final void initViews() {
        MethodTrace.enter(84784);
        this.titleBar = (TitleBar) findViewById(ViewIds.cruise_preset_select_title_bar);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(84714);
                TrackProxy.instance.onViewClicked(view);
                PreviewCruisePresetSelectActivity.this.finish();
                MethodTrace.exit(84714);
            }
        };
        // Guide mode keeps a back icon; otherwise the icon is removed and a cancel text is shown.
        // Both only close the screen without saving.
        if (this.isGuide) {
            this.titleBar.updateLeftImage(backListener);
        } else {
            this.titleBar.updateLeftImage(0, null).updateLeftText(getString(StringRes.common_cancel), backListener);
        }
        this.titleBar.updateCenterText(getString(this.fromDeviceDetail ? StringRes.cruise_preset_select_title_device_detail : StringRes.cruise_preset_select_title));
        this.rightText = (TextView) this.titleBar.getRightText();
        this.rightText.setVisibility(View.VISIBLE);
        // The right text and the clear button both send clicks to this activity's onClick, which
        // tells them apart by view ID.
        this.rightText.setOnClickListener(this);
        this.rightText.setTextColor(AppCompatResources.getColorStateList(this, ColorRes.title_bar_right_text_color));
        this.rightText.setText(getString(this.isGuide ? StringRes.common_next : StringRes.common_save));
        this.recyclerView = (RecyclerView) findViewById(ViewIds.cruise_preset_select_recycler_view);
        // A three-column grid of preset snapshots.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new PresetAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.countText = (TextView) findViewById(ViewIds.cruise_preset_select_count_tv);
        this.clearButton = (TextView) findViewById(ViewIds.cruise_preset_select_clear_tv);
        this.clearButton.setTextColor(AppCompatResources.getColorStateList(this, ColorRes.cruise_clear_text_color));
        this.clearButton.setOnClickListener(this);
        // Must come after countText, clearButton and rightText are found, because
        // refreshCountAndButtons uses all three.
        refreshCountAndButtons(this.cruiseEntries.size());
        MethodTrace.exit(84784);
    }

    /**
     * Example: entries numbered 1, 2 and 3, removing number 2: removedIndex is 1, the loop starts
     * at list index 2 and changes that preset's number from 3 to 2, and then list index 1 is
     * removed.
     */
    public final void removeCruiseAt(int i) {
        MethodTrace.enter(84807);
        int removedIndex = i - 1;
        // The argument is a 1-based cruise sequence number, so removedIndex is its index in
        // cruiseEntries. A number past the end of the list clears the whole path instead of
        // removing one entry.
        if (removedIndex >= this.cruiseEntries.size()) {
            clearAllCruise();
        } else {
            // Entries after the removed one move up by one position in the cruise order
            while (i < this.cruiseEntries.size()) {
                PresetBean presetBean = this.presets.get(this.cruiseEntries.get(i).index);
                presetBean.setCruiseSeq(presetBean.getCruiseSeq() - 1);
                RecyclerView.Adapter presetAdapter = this.adapter;
                if (presetAdapter != null) {
                    // The adapter is checked for null before each row for a renumbered preset is
                    // redrawn.
                    presetAdapter.notifyItemChanged(this.cruiseEntries.get(i).index);
                }
                i++;
            }
            // The removal comes after the loop because the loop's indices count the removed entry
            // as still in the list.
            this.cruiseEntries.remove(removedIndex);
        }
        MethodTrace.exit(84807);
    }

    /**
     * Sends the chosen order to the device through an edited copy of the current path tour; the
     * shared tour itself is updated only when the call succeeds.
     */
    public final void saveCruisePath() {
        MethodTrace.enter(84812);
        IPCPathTourInfo pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
        // With no current path tour nothing is sent and no loading view is shown.
        if (pathTourInfo == null) {
            MethodTrace.exit(84812);
            return;
        }
        showLoading("");
        // The copy constructor is used so that the arrays below are replaced on the copy and not
        // on the shared tour object.
        final IPCPathTourInfo editedInfo = new IPCPathTourInfo(pathTourInfo);
        int i = 0;
        // Every spot gets the stay time of the tour's first spot, or 0 if it had none: stay times
        // [10, 20] with three chosen presets become [10, 10, 10].
        int stayTime = editedInfo.mPresetStayTime.length != 0 ? editedInfo.mPresetStayTime[0] : 0;
        editedInfo.mPresetIDs = new int[this.cruiseEntries.size()];
        editedInfo.mPresetStayTime = new int[this.cruiseEntries.size()];
        while (i < this.cruiseEntries.size()) {
            editedInfo.mPresetIDs[i] = this.cruiseEntries.get(i).presetId;
            editedInfo.mPresetStayTime[i] = stayTime;
            i++;
        }
        // The callback gets an error code and goes to handlePathTourResult with the same edited
        // copy.
        this.deviceInfoService.modifyPathTour(getCoroutineScope(), this.deviceId, this.channelId, this.listType, editedInfo, errorCode -> handlePathTourResult(editedInfo, errorCode));
        MethodTrace.exit(84812);
    }

    /**
     * Fills the counter text and colours the count's digits.
     */
    public final void updateCountText(int count) {
        MethodTrace.enter(84801);
        String text = getString(this.fromDeviceDetail ? StringRes.cruise_selected_count_device_detail : StringRes.cruise_selected_count, Integer.valueOf(count));
        String digits = String.valueOf(count);
        // indexOf finds the first place where the count's digits appear in the formatted text; if
        // they don't appear, the plain text is shown.
        int digitsStart = text.indexOf(digits);
        if (digitsStart != -1) {
            SpannableString spannableString = new SpannableString(text);
            // 17 is the value of Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the span covers only the
            // digits, such as two characters for a count of 12.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.cruise_count_highlight_color)), digitsStart, digits.length() + digitsStart, 17);
            this.countText.setText(spannableString);
        } else {
            this.countText.setText(text);
        }
        MethodTrace.exit(84801);
    }

    public static void dispatchRemoveCruise(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity, int cruiseSeq) {
        MethodTrace.enter(84825);
        previewCruisePresetSelectActivity.removeCruiseAt(cruiseSeq);
        MethodTrace.exit(84825);
    }

    /**
     * Both the clear button and the save or next action are enabled only when at least one preset
     * is chosen, so an empty path cannot be submitted from the title bar.
     */
    public final void refreshCountAndButtons(int count) {
        MethodTrace.enter(84799);
        updateCountText(count);
        boolean hasEntries = false;
        this.clearButton.setEnabled(count > 0);
        TextView textView = this.rightText;
        if (count > 0) {
            hasEntries = true;
        }
        textView.setEnabled(hasEntries);
        MethodTrace.exit(84799);
    }

    /**
     * Handles the result of modifyPathTour and returns Unit because the callback is a Kotlin
     * function type.
     */
    private Unit handlePathTourResult(IPCPathTourInfo editedInfo, Integer errorCode) {
        MethodTrace.enter(84822);
        dismissLoading();
        // Error code 0 means success; the loading view is dismissed in both cases.
        if (errorCode.intValue() == 0) {
            IPCPathTourInfo pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
            if (pathTourInfo != null) {
                // The saved arrays are copied onto the shared tour so that later readers see the
                // new path without reloading it.
                pathTourInfo.mPresetIDs = editedInfo.mPresetIDs;
                pathTourInfo.mPresetStayTime = editedInfo.mPresetStayTime;
            }
            // Result 1 tells the caller the path was saved.
            setResult(1);
            finish();
        } else {
            // On failure the screen stays open with the selection kept, so the user can try again.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        MethodTrace.exit(84822);
        return Unit.INSTANCE;
    }

    public static void dispatchRefreshCount(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity, int count) {
        MethodTrace.enter(84826);
        previewCruisePresetSelectActivity.refreshCountAndButtons(count);
        MethodTrace.exit(84826);
    }

    /**
     * Starts the screen for a result with request code 2102; only this launcher sets the
     * device-detail flag.
     */
    public static void launchFromActivity(Activity activity, String deviceId, int channelId, int listType, boolean isGuide, boolean fromDeviceDetail) {
        MethodTrace.enter(84818);
        Intent intent = new Intent(activity, PreviewCruisePresetSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_IS_GUIDE, isGuide);
        intent.putExtra(EXTRA_FROM_DEVICE_DETAIL, fromDeviceDetail);
        activity.startActivityForResult(intent, 2102);
        MethodTrace.exit(84818);
    }

    /**
     * The same launch from a fragment; the device-detail extra is not set, so initData reads it as
     * false.
     */
    public static void launchFromFragment(Fragment fragment, String deviceId, int channelId, int listType, boolean isGuide) {
        MethodTrace.enter(84815);
        Intent intent = new Intent(fragment.getActivity(), PreviewCruisePresetSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_IS_GUIDE, isGuide);
        fragment.startActivityForResult(intent, 2102);
        MethodTrace.exit(84815);
    }

    /**
     * The static accessors and dispatch methods below give the adapter and listeners access to the
     * activity's fields and methods.
     */
    public static boolean isFromDeviceDetail(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.fromDeviceDetail;
    }

    public static String getDeviceId(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.deviceId;
    }

    public static int getChannelId(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.channelId;
    }

    public static ArrayList getPresets(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.presets;
    }

    public static List getCruiseEntries(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.cruiseEntries;
    }

    public static int getMaxSpotNum(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        return previewCruisePresetSelectActivity.maxSpotNum;
    }

    /**
     * Called from the clear dialog once the user confirms.
     */
    public static void dispatchClearAll(PreviewCruisePresetSelectActivity previewCruisePresetSelectActivity) {
        MethodTrace.enter(84823);
        previewCruisePresetSelectActivity.clearAllCruise();
        MethodTrace.exit(84823);
    }

    /**
     * Supplies the RecyclerPageBinding whose root onCreate sets as the content view.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(84820);
        RecyclerPageBinding inflateLayoutBinding = inflateLayoutBinding();
        MethodTrace.exit(84820);
        return inflateLayoutBinding;
    }

    public RecyclerPageBinding inflateLayoutBinding() {
        MethodTrace.enter(84762);
        RecyclerPageBinding inflate = RecyclerPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(84762);
        return inflate;
    }

    /**
     * Left empty; setup happens in initViews, which onCreate calls after initData.
     */
    @Override
    public void initView() {
    }

    /**
     * In guide mode, a result of 1 from a screen started with request code 2103 is passed on as
     * this screen's result, and this screen closes too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(84770);
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.isGuide && requestCode == 2103 && resultCode == 1) {
            setResult(1);
            finish();
        }
        MethodTrace.exit(84770);
    }

    /**
     * Handles the title-bar action and the clear button; other views registered with this listener
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(84790);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.title_bar_right_tv) {
            // Guide mode saves nothing here: it passes the preset IDs, in cruise order, to the
            // next setup screen.
            if (this.isGuide) {
                int[] presetIds = new int[this.cruiseEntries.size()];
                for (int i = 0; i < this.cruiseEntries.size(); i++) {
                    presetIds[i] = this.cruiseEntries.get(i).presetId;
                }
                PreviewCruiseSettingActivity.start(this, this.deviceId, this.channelId, this.listType, presetIds, this.fromDeviceDetail);
            } else {
                // Outside guide mode the action saves the path directly.
                saveCruisePath();
            }
        } else if (id == ViewIds.cruise_preset_select_clear_tv) {
            boolean fromDetail = this.fromDeviceDetail;
            int titleRes = fromDetail ? StringRes.cruise_clear_dialog_title_device_detail : StringRes.cruise_clear_dialog_title;
            int contentRes = fromDetail ? StringRes.cruise_clear_dialog_content_device_detail : StringRes.cruise_clear_dialog_content;
            // Clearing asks for confirmation first, with wording that depends on whether the
            // screen came from device detail.
            TipsDialog.newInstance(getString(titleRes), getString(contentRes), true, true).addButton(1, getString(StringRes.common_cancel)).addButton(2, getString(StringRes.common_confirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                    MethodTrace.enter(84718);
                    tipsDialog.dismiss();
                    // Only button 2, the confirm button, clears; cancel only dismisses the dialog.
                    if (buttonIndex == 2) {
                        PreviewCruisePresetSelectActivity.dispatchClearAll(PreviewCruisePresetSelectActivity.this);
                    }
                    MethodTrace.exit(84718);
                }
            }).show(getSupportFragmentManager(), PreviewCruisePresetSelectActivity.class.getSimpleName());
        }
        MethodTrace.exit(84790);
    }

    /**
     * Creation goes through the recovery check, then content view, initData and initViews, in that
     * order.
     */
    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(84765);
        // When recoverAndFinish returns true, the rest of creation, including super.onCreate, is
        // skipped.
        this.intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.intercepted) {
            MethodTrace.exit(84765);
            return;
        }
        super.onCreate(bundle);
        setContentView(((RecyclerPageBinding) getBinding()).getRootLayout());
        // initData must run before initViews because the views read presets and cruiseEntries as
        // they are set up.
        initData();
        initViews();
        MethodTrace.exit(84765);
    }

    /**
     * super.onDestroy is skipped when restoreActivity returns true for the flag recorded in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(84827);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(84827);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(84827);
    }
}
