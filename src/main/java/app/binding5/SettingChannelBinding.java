package app.binding5;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import app.ui.binding.LinearBinding;
import app.ui.binding.ConstraintButtonBinding;

import app.devmsg.ops.LayoutIds;
import app.devmsg.ops.ViewIds;

import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the setting_channel layout: holds one non-null reference per required view. The
 * only factory paths are inflate and bind, and both throw rather than return a partly filled
 * binding.
 */
public final class SettingChannelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding for the clay_left_frame include; it is built by LinearBinding.bind, not held
     * as a raw View.
     */
    @NonNull
    public final LinearBinding clayLeftFrame;

    @NonNull
    public final TextView tvUpgradeName;

    @NonNull
    public final View titleLine;

    @NonNull
    public final ConstraintLayout clLiveviewRecycleLayout;

    @NonNull
    public final SettingChannelTabSelectViewV2 settingChannelTabSelectViewV2;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView tvTitleContent;

    @NonNull
    public final RelativeLayout rlTitleLayout;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final RelativeLayout rlContainer;

    @NonNull
    public final RecyclerView rvFile;

    @NonNull
    public final ImageView ivChannel;

    @NonNull
    public final ConstraintLayout clButton;

    @NonNull
    public final TextView btnInstant;

    @NonNull
    public final LinearLayout btnLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ConstraintLayout clFileListLayout;

    @NonNull
    public final TextView tvDirHistory;

    @NonNull
    public final ImageView ivHistory;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final ImageView ivCloud;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final TextView tvPath;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivHome;

    @NonNull
    public final LinearLayout llTabItem;

    @NonNull
    public final TextView tvInstant;

    @NonNull
    public final FrameLayout flTabItem;

    @NonNull
    public final Button btnSelect;

    @NonNull
    public final ImageView ivCloseIcon;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvNoSupport;

    /**
     * Same object as rootView; bind passes the root cast to ConstraintLayout into both parameters.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * Typed as ConstraintButtonBinding, not LinearBinding, even though its constructor parameter
     * is named linearBinding3.
     */
    @NonNull
    public final ConstraintButtonBinding swContinuousPlay;

    @NonNull
    public final ConstraintLayout clPlay;

    @NonNull
    public final TextView tvPlay;

    @NonNull
    public final View settingLine;

    @NonNull
    public final ConstraintLayout clSetting;

    @NonNull
    public final TextView tvSettingTitle;

    @NonNull
    public final TextView tvSettingContent;

    @NonNull
    public final TextView tvFloatTip;

    @NonNull
    public final ConstraintLayout clDownloadProgress;

    @NonNull
    public final ImageView ivDetect;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final TextView tvNoDate;

    /**
     * Parameter order must match the argument order in bind exactly. Several neighbours share a
     * type (TextView, ImageView, ConstraintLayout), so a swap still compiles but silently wires
     * fields to the wrong views.
     */
    public SettingChannelBinding(@NonNull ConstraintLayout rootView, @NonNull LinearBinding linearBinding2, @NonNull TextView textView, @NonNull View view,
                                      @NonNull ConstraintLayout constraintLayout, @NonNull SettingChannelTabSelectViewV2 settingChannelTabSelectViewV2,
                                      @NonNull ImageView imageView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout,
                                      @NonNull ImageView imageView2, @NonNull TextView textView3, @NonNull RelativeLayout relativeLayout, @NonNull TextView textView4,
                                      @NonNull RelativeLayout relativeLayout2, @NonNull RecyclerView recyclerView,
                                      @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView5, @NonNull LinearLayout linearLayout2, @NonNull TitleBar titleBar,
                                      @NonNull ConstraintLayout constraintLayout3, @NonNull TextView textView6, @NonNull ImageView imageView4, @NonNull TextView textView7, @NonNull ImageView imageView5, @NonNull LinearLayout linearLayout3,
                                      @NonNull TextView textView8, @NonNull ImageView imageView6, @NonNull ImageView imageView7,
                                      @NonNull ImageView imageView8, @NonNull LinearLayout linearLayout4, @NonNull TextView textView9, @NonNull FrameLayout frameLayout, @NonNull Button button, @NonNull ImageView imageView9, @NonNull ImageView imageView10, @NonNull TextView textView10, @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintButtonBinding linearBinding3,
                                      @NonNull ConstraintLayout constraintLayout5, @NonNull TextView textView11, @NonNull View view2, @NonNull ConstraintLayout constraintLayout6, @NonNull TextView textView12,
                                      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull ConstraintLayout constraintLayout7, @NonNull ImageView imageView11, @NonNull FrameLayout frameLayout2, @NonNull TextView textView15) {
        this.rootView = rootView;
        this.clayLeftFrame = linearBinding2;
        this.tvUpgradeName = textView;
        this.titleLine = view;
        this.clLiveviewRecycleLayout = constraintLayout;
        this.settingChannelTabSelectViewV2 = settingChannelTabSelectViewV2;
        this.ivArrow = imageView;
        this.tvTitle = textView2;
        this.titleContainer = linearLayout;
        this.icon = imageView2;
        this.tvTitleContent = textView3;
        this.rlTitleLayout = relativeLayout;
        this.tvVersion = textView4;
        this.rlContainer = relativeLayout2;
        this.rvFile = recyclerView;
        this.ivChannel = imageView3;
        this.clButton = constraintLayout2;
        this.btnInstant = textView5;
        this.btnLayout = linearLayout2;
        this.titleBar = titleBar;
        this.clFileListLayout = constraintLayout3;
        this.tvDirHistory = textView6;
        this.ivHistory = imageView4;
        this.tvHint = textView7;
        this.ivCloud = imageView5;
        this.llTop = linearLayout3;
        this.tvPath = textView8;
        this.ivMenu = imageView6;
        this.ivSearch = imageView7;
        this.ivHome = imageView8;
        this.llTabItem = linearLayout4;
        this.tvInstant = textView9;
        this.flTabItem = frameLayout;
        this.btnSelect = button;
        this.ivCloseIcon = imageView9;
        this.ivClose = imageView10;
        this.tvNoSupport = textView10;
        // Receives the same instance as rootView whenever the binding comes from bind.
        this.clRoot = constraintLayout4;
        this.swContinuousPlay = linearBinding3;
        this.clPlay = constraintLayout5;
        this.tvPlay = textView11;
        this.settingLine = view2;
        this.clSetting = constraintLayout6;
        this.tvSettingTitle = textView12;
        this.tvSettingContent = textView13;
        this.tvFloatTip = textView14;
        this.clDownloadProgress = constraintLayout7;
        this.ivDetect = imageView11;
        this.flVideo = frameLayout2;
        this.tvNoDate = textView15;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Each MethodTrace.enter is paired with an exit carrying the same number before the method
     * returns; keep that pairing if more return paths are added.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(16189);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(16189);
        return root;
    }

    /**
     * Inflates without attaching and then adds the root by hand, so bind always receives the
     * layout's own root rather than the parent. If attachToRoot is true, parent must not be null,
     * or addView throws a NullPointerException.
     */
    @NonNull
    public static SettingChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(16039);
        // Passing parent with false still lets the inflater build layout params for the root from
        // its attributes, while keeping the returned view equal to the inflated root.
        View root = inflater.inflate(LayoutIds.setting_channel, parent, false);
        // Attaching happens before bind, so a missing view throws only after the root is already
        // in parent; the caller gets no binding but the parent keeps the view.
        if (attachToRoot) {
            parent.addView(root);
        }
        SettingChannelBinding bind = bind(root);
        MethodTrace.exit(16039);
        return bind;
    }

    /**
     * Looks up every required view under rootView in a fixed order and stops at the first null.
     * resourceId always holds the id of the last lookup, so the exception at the end names exactly
     * the first view that was missing. Reordering the lookups changes which id gets reported when
     * several are absent.
     */
    @NonNull
    public static SettingChannelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(16188);
        // Each step assigns resourceId before its lookup; if that assignment is dropped, the error
        // message names the previous id instead.
        int resourceId = ViewIds.clay_left_frame;
        View clayLeftFrame = ViewBindings.findChildViewById(rootView, resourceId);
        if (clayLeftFrame != null) {
            // The included layout is bound through its own bind, which can throw on its own for
            // missing children before this method reaches its trace exit.
            LinearBinding linearBinding2 = LinearBinding.bind(clayLeftFrame);
            resourceId = ViewIds.tv_upgrade_name;
            // The casts assume each id maps to the stated widget type. A mismatch surfaces as a
            // ClassCastException, not the "Missing required view" message.
            TextView tvUpgradeName = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
            if (tvUpgradeName != null) {
                resourceId = ViewIds.title_line;
                View titleLine = ViewBindings.findChildViewById(rootView, resourceId);
                if (titleLine != null) {
                    resourceId = ViewIds.cl_liveview_recycle_layout;
                    ConstraintLayout clLiveviewRecycleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                    if (clLiveviewRecycleLayout != null) {
                        resourceId = ViewIds.setting_channel_tab_select_view_v2;
                        // The custom tab view must be the exact class or a subclass, or this cast
                        // fails.
                        SettingChannelTabSelectViewV2 settingChannelTabSelectViewV2 = (SettingChannelTabSelectViewV2) ViewBindings.findChildViewById(rootView, resourceId);
                        if (settingChannelTabSelectViewV2 != null) {
                            resourceId = ViewIds.iv_arrow;
                            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                            if (ivArrow != null) {
                                resourceId = ViewIds.tv_title;
                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                if (tvTitle != null) {
                                    resourceId = ViewIds.title_container;
                                    LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                    if (titleContainer != null) {
                                        resourceId = ViewIds.icon;
                                        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                        if (icon != null) {
                                            resourceId = ViewIds.tv_title_content;
                                            TextView tvTitleContent = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                            if (tvTitleContent != null) {
                                                resourceId = ViewIds.rl_title_layout;
                                                RelativeLayout rlTitleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                if (rlTitleLayout != null) {
                                                    resourceId = ViewIds.tv_version;
                                                    TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                    if (tvVersion != null) {
                                                        resourceId = ViewIds.rl_container;
                                                        RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                        if (rlContainer != null) {
                                                            resourceId = ViewIds.rv_file;
                                                            RecyclerView rvFile = (RecyclerView) ViewBindings.findChildViewById(rootView, resourceId);
                                                            if (rvFile != null) {
                                                                resourceId = ViewIds.iv_channel;
                                                                ImageView ivChannel = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                if (ivChannel != null) {
                                                                    resourceId = ViewIds.cl_button;
                                                                    ConstraintLayout clButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                    if (clButton != null) {
                                                                        resourceId = ViewIds.btn_instant;
                                                                        TextView btnInstant = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                        if (btnInstant != null) {
                                                                            resourceId = ViewIds.btn_layout;
                                                                            LinearLayout btnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                            if (btnLayout != null) {
                                                                                resourceId = ViewIds.title_bar;
                                                                                // TitleBar is a library view; its id must resolve to
                                                                                // that class in this layout.
                                                                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                if (titleBar != null) {
                                                                                    resourceId = ViewIds.cl_file_list_layout;
                                                                                    ConstraintLayout clFileListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                    if (clFileListLayout != null) {
                                                                                        resourceId = ViewIds.tv_dir_history;
                                                                                        TextView tvDirHistory = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                        if (tvDirHistory != null) {
                                                                                            resourceId = ViewIds.iv_history;
                                                                                            ImageView ivHistory = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                            if (ivHistory != null) {
                                                                                                resourceId = ViewIds.tv_hint;
                                                                                                TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                if (tvHint != null) {
                                                                                                    resourceId = ViewIds.iv_cloud;
                                                                                                    ImageView ivCloud = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                    if (ivCloud != null) {
                                                                                                        resourceId = ViewIds.ll_top;
                                                                                                        LinearLayout llTop = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                        if (llTop != null) {
                                                                                                            resourceId = ViewIds.tv_path;
                                                                                                            TextView tvPath = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                            if (tvPath != null) {
                                                                                                                resourceId = ViewIds.iv_menu;
                                                                                                                ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                if (ivMenu != null) {
                                                                                                                    resourceId = ViewIds.iv_search;
                                                                                                                    ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                    if (ivSearch != null) {
                                                                                                                        resourceId = ViewIds.iv_home;
                                                                                                                        ImageView ivHome = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                        if (ivHome != null) {
                                                                                                                            resourceId = ViewIds.ll_tab_item;
                                                                                                                            LinearLayout llTabItem = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                            if (llTabItem != null) {
                                                                                                                                resourceId = ViewIds.tv_instant;
                                                                                                                                TextView tvInstant = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                if (tvInstant != null) {
                                                                                                                                    resourceId = ViewIds.fl_tab_item;
                                                                                                                                    FrameLayout flTabItem = (FrameLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                    if (flTabItem != null) {
                                                                                                                                        resourceId = ViewIds.btn_select;
                                                                                                                                        Button btnSelect = (Button) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                        if (btnSelect != null) {
                                                                                                                                            resourceId = ViewIds.iv_close_icon;
                                                                                                                                            ImageView ivCloseIcon = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                            if (ivCloseIcon != null) {
                                                                                                                                                resourceId = ViewIds.iv_close;
                                                                                                                                                ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                if (ivClose != null) {
                                                                                                                                                    resourceId = ViewIds.tv_no_support;
                                                                                                                                                    TextView tvNoSupport = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                    if (tvNoSupport != null) {
                                                                                                                                                        // the root layout is also exposed as clRoot
                                                                                                                                                        ConstraintLayout root = (ConstraintLayout) rootView;
                                                                                                                                                        resourceId = ViewIds.sw_continuous_play;
                                                                                                                                                        View swContinuousPlay = ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                        if (swContinuousPlay != null) {
                                                                                                                                                            // As with clay_left_frame, the nested binding
                                                                                                                                                            // validates its own children and may throw from
                                                                                                                                                            // inside ConstraintButtonBinding.bind.
                                                                                                                                                            ConstraintButtonBinding linearBinding3 = ConstraintButtonBinding.bind(swContinuousPlay);
                                                                                                                                                            resourceId = ViewIds.cl_play;
                                                                                                                                                            ConstraintLayout clPlay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                            if (clPlay != null) {
                                                                                                                                                                resourceId = ViewIds.tv_play;
                                                                                                                                                                TextView tvPlay = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                if (tvPlay != null) {
                                                                                                                                                                    resourceId = ViewIds.setting_line;
                                                                                                                                                                    View settingLine = ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                    if (settingLine != null) {
                                                                                                                                                                        resourceId = ViewIds.cl_setting;
                                                                                                                                                                        ConstraintLayout clSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                        if (clSetting != null) {
                                                                                                                                                                            resourceId = ViewIds.tv_setting_title;
                                                                                                                                                                            TextView tvSettingTitle = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                            if (tvSettingTitle != null) {
                                                                                                                                                                                resourceId = ViewIds.tv_setting_content;
                                                                                                                                                                                TextView tvSettingContent = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                if (tvSettingContent != null) {
                                                                                                                                                                                    resourceId = ViewIds.tv_float_tip;
                                                                                                                                                                                    TextView tvFloatTip = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                    if (tvFloatTip != null) {
                                                                                                                                                                                        resourceId = ViewIds.cl_download_progress;
                                                                                                                                                                                        ConstraintLayout clDownloadProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                        if (clDownloadProgress != null) {
                                                                                                                                                                                            resourceId = ViewIds.iv_detect;
                                                                                                                                                                                            ImageView ivDetect = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                            if (ivDetect != null) {
                                                                                                                                                                                                resourceId = ViewIds.fl_video;
                                                                                                                                                                                                FrameLayout flVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                                if (flVideo != null) {
                                                                                                                                                                                                    resourceId = ViewIds.tv_no_date;
                                                                                                                                                                                                    TextView tvNoDate = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                                                                                                                                                                                    if (tvNoDate != null) {
                                                                                                                                                                                                        // root appears twice in the argument list: first as
                                                                                                                                                                                                        // rootView and again in the clRoot slot.
                                                                                                                                                                                                        SettingChannelBinding settingChannelBinding = new SettingChannelBinding(root, linearBinding2, tvUpgradeName, titleLine, clLiveviewRecycleLayout, settingChannelTabSelectViewV2, ivArrow, tvTitle, titleContainer, icon, tvTitleContent, rlTitleLayout, tvVersion,
                                                                                                                                                                                                                rlContainer, rvFile, ivChannel, clButton, btnInstant, btnLayout, titleBar,
                                                                                                                                                                                                                clFileListLayout, tvDirHistory, ivHistory, tvHint, ivCloud, llTop, tvPath,
                                                                                                                                                                                                                ivMenu, ivSearch, ivHome, llTabItem, tvInstant, flTabItem,
                                                                                                                                                                                                                btnSelect, ivCloseIcon, ivClose, tvNoSupport, root, linearBinding3,
                                                                                                                                                                                                                clPlay, tvPlay, settingLine, clSetting, tvSettingTitle,
                                                                                                                                                                                                                tvSettingContent, tvFloatTip, clDownloadProgress, ivDetect, flVideo,
                                                                                                                                                                                                                tvNoDate);
                                                                                                                                                                                                        // The trace exit is recorded on the success path
                                                                                                                                                                                                        // here and separately before the throw below, so
                                                                                                                                                                                                        // both exits from the method close the enter.
                                                                                                                                                                                                        MethodTrace.exit(16188);
                                                                                                                                                                                                        return settingChannelBinding;
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName throws
        // Resources.NotFoundException if the id is unknown to these resources, which would replace
        // the NullPointerException.
        Resources resources = rootView.getResources();
        // The message carries the full resource name of the first missing view, for example
        // "pkg:id/tv_title".
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(resources.getResourceName(resourceId)));
        MethodTrace.exit(16188);
        throw throwable;
    }
}
