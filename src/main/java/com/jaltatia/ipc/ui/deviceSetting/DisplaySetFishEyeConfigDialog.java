/*
 * Lets the user pick a fisheye display layout on one of two tabs, top and wall. newInstance stores
 * an input mode, and initModeFromType turns it into a starting tab and a feature id held in
 * displayMode. Each tab's FishEyeItem list is converted into feature ids for FeatureController,
 * and picking a feature updates displayMode. On confirm, getSelectedMode turns the tab and feature
 * id back into an output mode value for the listener. onCreateView runs initData before initView
 * because initView fills the tabs array that initData creates.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.FishEyeItem;
import com.jaltatia.ipc.common.FishEyeTab;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.FeatureController;

import library.foundation.util.DisplayUtils;
import library.foundation.util.ViewUtils;

public class DisplaySetFishEyeConfigDialog extends CustomLayoutDialog implements View.OnClickListener, FeatureController.FeatureListener {

    protected FeatureController featureController;
    /**
     * Fixed sizes match the four top items and two wall items that initItems creates.
     */
    private FishEyeItem[] topItems = new FishEyeItem[4];
    private FishEyeItem[] wallItems = new FishEyeItem[2];
    private FishEyeTab[] tabs;
    /**
     * Holds a FeatureController feature id, not the mode value that the listener receives.
     */
    private int displayMode;
    private int tabIndex;
    private ImageView topUnderline;
    private ImageView wallUnderline;
    private FishEyeConfigListener listener3;

    /**
     * Reverses initModeFromType. On tab 0, 7→3, 8→1, 9→2 and anything else→0; on tab 1, 10→4 and
     * anything else→0. Example: input mode 2 starts on tab 0 with 9, so confirming without a
     * change returns 2, while input 5 returns 4.
     */
    private int getSelectedMode() {
        int displayMode;
        switch (tabIndex) {
            case 0:
                switch (this.displayMode) {
                    case 7:
                        displayMode = 3;
                        break;
                    case 8:
                        displayMode = 1;
                        break;
                    case 9:
                        displayMode = 2;
                        break;
                    default:
                        displayMode = 0;
                }
                break;
            case 1:
                switch (this.displayMode) {
                    case 10:
                        displayMode = 4;
                        break;
                    default:
                        displayMode = 0;
                }
                break;
            default:
                displayMode = 0;
        }
        return displayMode;
    }

    /**
     * force lets initView draw the starting state even when tabIdx already equals tabIndex.
     */
    private void selectTab(int tabIdx, boolean force) {
        if (tabIndex == tabIdx && !force) {
            return;
        }
        // The old index is read before tabIndex is reassigned below, so the previous tab is the
        // one that gets unchecked.
        tabs[tabIndex].setChecked(false, (BaseActivity) getActivity());
        tabs[tabIdx].setChecked(true, (BaseActivity) getActivity());
        updateFeatureItems(tabIdx);
        tabIndex = tabIdx;
        switch (tabIdx) {
            case 0:
                topUnderline.setVisibility(View.VISIBLE);
                wallUnderline.setVisibility(View.GONE);
                break;
            case 1:
                topUnderline.setVisibility(View.GONE);
                wallUnderline.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initData() {
        // The arguments exist only when the dialog is built through newInstance.
        initModeFromType(getArguments().getInt("key_fish_eye_type_mode"));
        tabs = new FishEyeTab[2];
    }

    private void initView(View root) {
        tabs[0] = new FishEyeTab((TextView) root.findViewById(R.id.fish_tab_top_tv), (ImageView) root.findViewById(R.id.fish_tab_top_underline_iv));
        tabs[1] = new FishEyeTab((TextView) root.findViewById(R.id.fish_tab_wall_tv), (ImageView) root.findViewById(R.id.fish_tab_wall_underline_iv));
        ViewUtils.setOnClickListener(this, new View[]{root.findViewById(R.id.cancel_tv), root.findViewById(R.id.confirm_tv), root.findViewById(R.id.fish_tab_top_tv), root.findViewById(R.id.fish_tab_wall_tv)});
        featureController = (FeatureController) root.findViewById(R.id.fish_eye_feature_controller);
        featureController.setListener(this).setTextColor(DisplayUtils.isLandscape(getActivity()) ? R.color.white_87 : R.color.text_black_28).setLandscape(DisplayUtils.isLandscape(getActivity()));
        topUnderline = (ImageView) root.findViewById(R.id.fish_tab_top_underline_iv);
        wallUnderline = (ImageView) root.findViewById(R.id.fish_tab_wall_underline_iv);
        initItems();
        selectTab(tabIndex, true);
    }

    /**
     * Rebuilds the feature list from the chosen tab's items, skipping disabled ones. Item modes
     * map 1→9, 2→8, 3→17, 4→10, 6→7, and 7 or 8→6. Example: the top items 7, 6, 2 and 1 give
     * features 6, 7, 8 and 9, and the wall items 8 and 4 give 6 and 10. The current displayMode is
     * then marked selected again.
     */
    private void updateFeatureItems(int tabIndex) {
        FishEyeItem[] items;
        switch (tabIndex) {
            case 0:
                items = topItems;
                break;
            case 1:
                items = wallItems;
                break;
            default:
                items = null;
        }
        featureController.clearFeatures();
        for (FishEyeItem item : items) {
            switch (item.getMode()) {
                case 1:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{9});
                    }
                    break;
                case 2:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{8});
                    }
                    break;
                case 3:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{17});
                    }
                    break;
                case 4:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{10});
                    }
                    break;
                case 6:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{7});
                    }
                    break;
                case 7:
                case 8:
                    if (item.isEnabled()) {
                        featureController.addFeatures(new int[]{6});
                    }
                    break;
                default:
                    break;
            }
        }
        featureController.setFeatureSelected(displayMode, true).refresh();
    }

    /**
     * Input modes outside 0–5 leave tabIndex and displayMode at 0.
     */
    private void initModeFromType(int mode) {
        switch (mode) {
            case 0:
                tabIndex = 0;
                displayMode = 6;
                break;
            case 1:
                tabIndex = 0;
                displayMode = 8;
                break;
            case 2:
                tabIndex = 0;
                displayMode = 9;
                break;
            case 3:
                tabIndex = 0;
                displayMode = 7;
                break;
            case 4:
            case 5:
                tabIndex = 1;
                displayMode = 10;
                break;
        }
    }

    public static DisplaySetFishEyeConfigDialog newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("key_fish_eye_type_mode", mode);
        DisplaySetFishEyeConfigDialog dialog = new DisplaySetFishEyeConfigDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onFeatureSelected(FeatureController.FeatureOption fo) {
        // Deselects the old feature before storing the new id, so only one feature stays marked.
        featureController.setFeatureSelected(displayMode, false).setFeatureSelected(fo.featureId, true).refresh();
        displayMode = fo.featureId;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, cancel and confirm do nothing.
        switch (v.getId()) {
            case R.id.cancel_tv:
                if (listener3 != null) {
                    listener3.onCancel();
                }
                break;
            case R.id.confirm_tv:
                if (listener3 != null) {
                    int selectedMode = getSelectedMode();
                    listener3.onConfirm(selectedMode);
                }
                break;
            case R.id.fish_tab_wall_tv:
                selectTab(1, false);
                break;
            case R.id.fish_tab_top_tv:
                selectTab(0, false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView(root);
        return root;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_set_fisheye_layout;
    }

    /**
     * Every item starts enabled, so each mode's feature is shown.
     */
    protected void initItems() {
        topItems[0] = new FishEyeItem(7, true);
        topItems[1] = new FishEyeItem(6, true);
        topItems[2] = new FishEyeItem(2, true);
        topItems[3] = new FishEyeItem(1, true);
        wallItems[0] = new FishEyeItem(8, true);
        wallItems[1] = new FishEyeItem(4, true);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DisplaySetFishEyeConfigDialog setListener(FishEyeConfigListener listener) {
        listener3 = listener;
        return this;
    }

    /**
     * onConfirm receives the value from getSelectedMode, not the raw feature id.
     */
    public interface FishEyeConfigListener {

        void onCancel();

        void onConfirm(int modeValue);
    }
}
