/*
 * Dialog that shows three mount-mode tabs over a ViewPager, with one prebuilt view group per mode.
 * It sits at the bottom in portrait and as a 234dp right-side panel in landscape. newInstance
 * stores the mode, the mapped submode and the image position in the arguments. initViews then
 * builds tabs and view groups from the display modes AlbumManagerImpl reports for that image. Tab
 * clicks and swipes both go through moveToPage and notifySubmode before the listener hears of the
 * mode change. skipNextPageSelect stops the pager callback from repeating work already done
 * elsewhere. setListener must be called before the view is created, because each view group copies
 * the listener when it is built.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.util.TPViewUtils;

import compat.ColorCompat;
import res.ColorResources;
import res.IdResources;
import res.LayoutResources;
import res.StyleResources;
import tracelog.MethodTrace;
import tracker.ClickTracker;

public class AlbumFishControlDialogFragment extends SafeStateDialogFragment implements View.OnClickListener {
    public static final String TAG;

    public ModeTab[] tabs;
    public ViewPager viewPager;
    public ImmersionBar immersionBar;

    /**
     * Written only by updateTabs, so it always holds the last mode passed to moveToPage or to the
     * initial setup.
     */
    public int currentMode;

    /**
     * Keyed by mode, not by pager position, and filled by createViewGroup with each mode's view
     * group.
     */
    public SparseArray<SubmodeListener> submodeListeners;
    public AbstractAlbumFishControlViewGroup.FishControlListener listener;
    /**
     * Also keyed by mode (0 top, 1 wall, 2 desktop); the adapter converts pager positions into
     * these keys.
     */
    public SparseArray<AbstractAlbumFishControlViewGroup> viewGroups;
    /**
     * One-shot flag: the next onPageSelected clears it and skips the submode reset and listener
     * callback.
     */
    public boolean skipNextPageSelect;

    static {
        MethodTrace.begin(15399);
        TAG = AlbumFishControlDialogFragment.class.getSimpleName();
        MethodTrace.end(15399);
    }

    public static AlbumFishControlDialogFragment newInstance(int currentMode, int currentFeature, int fileSection, int fileIndex) {
        MethodTrace.begin(15381);
        Bundle bundle = new Bundle();
        bundle.putInt("fishmode", currentMode);
        // The submode is stored already translated into a feature id, so the view group can select
        // it directly.
        bundle.putInt("fishsubmode", mapSubmode(currentMode, currentFeature));

        bundle.putInt("imagesection", fileSection);
        bundle.putInt("imageindex", fileIndex);
        AlbumFishControlDialogFragment fragment = new AlbumFishControlDialogFragment();
        fragment.setArguments(bundle);
        MethodTrace.end(15381);
        return fragment;
    }

    /**
     * Translates an incoming feature into the FeatureController id that the view groups append for
     * it: 1 or 3 becomes 17, 2 becomes 8, 4 becomes 10, 6 becomes 7 and 9 becomes 11. Any other
     * value, including 7 and 8, falls back to 6, which is also what the groups append for those
     * inputs.
     */
    public static int mapSubmode(int currentMode, int currentFeature) {
        switch (currentFeature) {
            case 1:
            case 3:
                return 17;
            case 2:
                return 8;
            case 4:
                return 10;
            case 6:
                return 7;
            case 9:
                return 11;
            default:
                return 6;
        }
    }

    public static class ModeTab {
        public final TextView textView;
        public final ImageView imageView;
        public final int selectedColor;
        public final int normalColor;

        public ModeTab(TextView textView, ImageView imageView, @ColorRes int normalColor, @ColorRes int selectedColor) {
            this.textView = textView;
            this.imageView = imageView;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }

        /**
         * Colors are kept as resource ids and resolved on each call. The selected tab shows its
         * indicator image; unselected tabs hide it with GONE.
         */
        public void setSelected(boolean selected) {
            MethodTrace.begin(14263);
            TPViewUtils.setTextColor(textView, selected
                    ? ColorCompat.getColor(textView.getContext(), selectedColor)
                    : ColorCompat.getColor(textView.getContext(), normalColor));
            TPViewUtils.setVisibility(selected ? View.VISIBLE : View.GONE, imageView);
            MethodTrace.end(14263);
        }
    }

    public final AbstractAlbumFishControlViewGroup createViewGroup(int viewGroupMode, int[] features) {
        MethodTrace.begin(14356);
        // The listener is copied into the view group here; a later setListener call on the dialog
        // does not reach groups that already exist.
        AbstractAlbumFishControlViewGroup viewGroup = AbstractAlbumFishControlViewGroup.create(getActivity(), viewGroupMode, features);
        if (viewGroup != null) {
            viewGroup.setListener(listener);
        }
        registerSubmodeListener(viewGroupMode, viewGroup);
        MethodTrace.end(14356);
        return viewGroup;
    }

    public final void initViews(View view) {
        MethodTrace.begin(14342);
        // Set before the pager is first positioned, so the onPageSelected raised by that first
        // setCurrentItem does not reset the submode that notifySubmode applies at the end.
        skipNextPageSelect = true;

        submodeListeners = new SparseArray<>();
        viewGroups = new SparseArray<>();

        tabs = new ModeTab[3];
        tabs[0] = new ModeTab(view.findViewById(IdResources.tab_mount_top_text), view.findViewById(IdResources.tab_mount_top_img),
                ColorResources.gray_100, ColorResources.primary);
        tabs[1] = new ModeTab(view.findViewById(IdResources.tab_mount_wall_text), view.findViewById(IdResources.tab_mount_wall_img),
                ColorResources.gray_100, ColorResources.primary);
        tabs[2] = new ModeTab(view.findViewById(IdResources.tab_mount_desktop_text), view.findViewById(IdResources.tab_mount_desktop_img),
                ColorResources.gray_100, ColorResources.primary);
        int initMode;
        int initSubmode;
        if (getArguments() != null) {
            // Without arguments, or with missing keys, both mode and submode default to 2.
            initMode = getArguments().getInt("fishmode", 2);
            initSubmode = getArguments().getInt("fishsubmode", 2);
        } else {
            initMode = 2;
            initSubmode = 2;
        }
        updateTabs(initMode);

        TPViewUtils.setOnClickListenerTo(this,
                view.findViewById(IdResources.btn_fish_control_exit),
                view.findViewById(IdResources.tab_mount_desktop), view.findViewById(IdResources.tab_mount_top),
                view.findViewById(IdResources.tab_mount_wall));

        viewPager = view.findViewById(IdResources.tp_view_pager);
        // The cast assumes the pager's parent in the dialog layout is a LinearLayout. The height
        // is forced to match the parent only in landscape; portrait keeps the height set in the
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (TPScreenUtils.isLandscape(requireActivity())) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        viewPager.setLayoutParams(layoutParams);
        int fileSection = getArguments().getInt("imagesection");
        int fileIndex = getArguments().getInt("imageindex");

        viewGroups.put(0,
                createViewGroup(0,
                        AlbumManagerImpl.INSTANCE.getTopDisplayModes(fileSection, fileIndex)));
        viewGroups.put(1,
                createViewGroup(1,
                        AlbumManagerImpl.INSTANCE.getWallDisplayModes(fileSection, fileIndex)));
        viewGroups.put(2,
                createViewGroup(2,
                        AlbumManagerImpl.INSTANCE.getWallDisplayModes(fileSection, fileIndex)));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MethodTrace.begin(14225);
                // pages are shifted by one relative to the mount modes
                int virtualPosition = (position + 2) % 3;
                View view = viewGroups.get(virtualPosition);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MethodTrace.end(14225);
                return view;
            }
        });
        // A limit of 3 with three pages keeps every page attached, so each prebuilt view group is
        // added once and never torn down.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.begin(14246);
                int submode;
                // Converts the pager position back to a mode: position 0 is desktop (2), 1 is top
                // (0) and 2 is wall (1).
                position = (position + 2) % 3;
                // Here this only refreshes the tabs and currentMode, because the pager already
                // shows this page.
                moveToPage(position);
                switch (position) {
                    case 0:
                        if (skipNextPageSelect) {
                            skipNextPageSelect = false;
                        } else {
                            // A swipe resets the page to submode 6 and then raises that mode's
                            // callback: onTopMountedChecked for top, onHeatmapToggled for wall and
                            // onDesktopMountedChecked for desktop.
                            submode = 6;
                            notifySubmode(position, submode);
                            listener.onTopMountedChecked(false);
                        }
                        break;
                    case 1:
                        if (skipNextPageSelect) {
                            skipNextPageSelect = false;
                        }else {
                            submode = 6;
                            notifySubmode(position, submode);
                            listener.onHeatmapToggled(false);
                        }
                        break;
                    case 2:
                        if (skipNextPageSelect) {
                            skipNextPageSelect = false;
                        } else {
                            submode = 6;
                            notifySubmode(position, submode);
                            listener.onDesktopMountedChecked(false);
                        }
                        break;
                }
                MethodTrace.end(14246);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Mode to page is (mode + 1) % 3. For example, mode 0 goes to page 1, and mode 2 goes to
        // page 0.
        int initPage = (initMode + 1) % 3;
        // The pager already sits on page 0, so setCurrentItem(0) raises no onPageSelected. If the
        // flag stayed set, it would swallow the first real swipe instead.
        if (initPage == 0) {
            skipNextPageSelect = false;
        }
        viewPager.setCurrentItem(initPage);
        // The stored submode is applied directly to the starting mode's view group, without any
        // listener callback.
        notifySubmode(initMode, initSubmode);
        MethodTrace.end(14342);
    }

    /**
     * 该监听示例的添加时机需要在 当前模式 选中前
     */
    public void registerSubmodeListener(int mode, SubmodeListener listener) {
        MethodTrace.begin(15361);
        submodeListeners.put(mode, listener);
        MethodTrace.end(15361);
    }

    public final void notifySubmode(int mode, int submode) {
        MethodTrace.begin(15373);
        // Modes with no registered listener are ignored.
        int index = submodeListeners.indexOfKey(mode);
        if (index >= 0) {
            submodeListeners.get(mode).onSubmodeSelected(submode);
        }
        MethodTrace.end(15373);
    }

    public final void moveToPage(int currentMode) {
        MethodTrace.begin(15368);
        // currentMode is updated before setCurrentItem, so the onPageSelected that it triggers
        // sees the new mode. The guard below skips setCurrentItem when the pager already shows
        // that page, as happens after a swipe.
        updateTabs(currentMode);
        int position = (currentMode + 1) % 3;
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        MethodTrace.end(15368);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setListener(AbstractAlbumFishControlViewGroup.FishControlListener listener) {
        this.listener = listener;
    }

    public final void updateTabs(int currentMode) {
        MethodTrace.begin(14351);
        this.currentMode = currentMode;
        tabs[0].setSelected(false);
        tabs[1].setSelected(false);
        tabs[2].setSelected(false);
        // Values outside 0 to 2 are still stored, but they leave all three tabs unselected.
        switch (this.currentMode) {
            case 0:
            case 2:
            case 1:
                tabs[this.currentMode].setSelected(true);
                break;
        }
        MethodTrace.end(14351);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(14376);
        ClickTracker.INSTANCE.onViewClick(v);
        int id = v.getId();
        if (id == IdResources.btn_fish_control_exit) {
            // Any other id, including a tap on the already active tab, falls through without any
            // action.
            dismiss();
        } else if (id == IdResources.tab_mount_desktop) {
            // Tapping the active tab does nothing, which avoids resetting the submode. The skip
            // flag keeps the page change's onPageSelected from sending the same reset again.
            if (currentMode != 2) {
                skipNextPageSelect = true;
                // moveToPage changes the page, and the onPageSelected this raises clears the skip
                // flag. The submode reset and callback then run here exactly once.
                moveToPage(2);
                notifySubmode(2, 6);

                listener.onDesktopMountedChecked(false);
            }
        } else if (id == IdResources.tab_mount_top) {
            if (currentMode != 0) {
                skipNextPageSelect = true;
                moveToPage(0);
                notifySubmode(0, 6);

                listener.onTopMountedChecked(false);
            }
        } else if (id == IdResources.tab_mount_wall) {
            if (currentMode != 1) {
                skipNextPageSelect = true;
                moveToPage(1);
                notifySubmode(1, 6);

                listener.onHeatmapToggled(false);
            }
        }
        MethodTrace.end(14376);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MethodTrace.begin(14290);
        Dialog dialog = new Dialog(requireActivity());
        final Window window = dialog.getWindow();
        if (window != null) {
            if (TPScreenUtils.isLandscape(requireActivity())) {
                // Landscape uses a different window animation style from portrait, matching the
                // right-side placement set up in onStart.
                window.getAttributes().windowAnimations = StyleResources.AlbumFishControlAnimationDialogRight;
            } else {
                window.getAttributes().windowAnimations = StyleResources.AlbumFishControlAnimationDialog;
            }
        }
        MethodTrace.end(14290);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.begin(14281);
        View view = inflater.inflate(LayoutResources.dialog_fish_control_layout, container, false);
        initViews(view);
        // Requested here because the view is returned before DialogFragment installs it as the
        // dialog's content, and requestWindowFeature must come before content is set.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        MethodTrace.end(14281);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(14304);
        super.onDestroy();
        // Tells the album detail host that the panel has gone; other hosts are not notified.
        if (getActivity() instanceof AlbumDetailActivity) {
            ((AlbumDetailActivity) getActivity()).onFishControlDialogDestroyed();
        }
        MethodTrace.end(14304);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.begin(15410);
        ClickTracker.INSTANCE.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.end(15410);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(15406);
        ClickTracker.INSTANCE.onFragmentPause(this);
        super.onPause();
        MethodTrace.end(15406);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(15403);
        ClickTracker.INSTANCE.onFragmentResume(this);
        super.onResume();
        MethodTrace.end(15403);
    }

    @Override
    public void onStart() {
        MethodTrace.begin(14302);
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window == null) {
            // Closes the trace before the early return so begin and end stay paired.
            MethodTrace.end(14302);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Attributes are applied after super.onStart. A dim of 0 leaves the content behind the
        // panel undimmed.
        params.dimAmount = 0f;
        if (!TPScreenUtils.isLandscape(requireActivity())) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            params.y = 0;
            params.gravity = Gravity.RIGHT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Landscape uses a full-height panel on the right, 234dp wide.
            params.width = TPScreenUtils.dp2px(234, requireActivity());
        }
        // Zero decor padding and a transparent window background let the panel's own background
        // reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MethodTrace.end(14302);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodTrace.begin(14285);
        super.onViewCreated(view, savedInstanceState);

        immersionBar = ImmersionBar.with(this);
        // Only landscape hides the system bars and goes full screen; portrait leaves them
        // unchanged.
        if (TPScreenUtils.isLandscape(requireActivity())) {
            immersionBar.reset()
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(false)
                    .init();
        }
        MethodTrace.end(14285);
    }

    /**
     * Implemented by the view groups; the dialog calls it to select a submode without raising the
     * group's listener callbacks.
     */
    public interface SubmodeListener {
        void onSubmodeSelected(int submode);
    }
}
