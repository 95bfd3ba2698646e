/*
 * Binds the main screen layout, where only five child views are required and the other seventeen
 * may be absent. inflate delegates to inflateView, which inflates the layout and passes its root
 * to bind. bind looks up every child, but only the required ones decide the result: the charts,
 * index and settings items, the budget image and the fragment container. A missing required view
 * throws a NullPointerException naming its id, while missing optional views are stored as null.
 * Fields marked @Nullable therefore need null checks before use.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 主屏幕布局绑定。
 */
public final class MainScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Optional: bind stores null here when the layout has no view with this id.
     */
    @Nullable
    public final ImageView imgCharts;

    @NonNull
    public final LinearLayout itemCharts;

    @Nullable
    public final TextView textCharts;

    @Nullable
    public final ImageView imgIndex;

    @NonNull
    public final LinearLayout itemIndex;

    @Nullable
    public final TextView textIndex;

    @Nullable
    public final ImageView imgSettings;

    @NonNull
    public final LinearLayout itemSettings;

    @Nullable
    public final TextView textSettings;

    @Nullable
    public final TitleBar titleBar;

    /**
     * Required, unlike the other image fields; bind fails if it is missing.
     */
    @NonNull
    public final ImageView imgBudget;

    @Nullable
    public final TextView textBudget1;

    @Nullable
    public final TextView textGoToCharts;

    /**
     * Optional even though itemCharts, itemIndex and itemSettings are required; bind never checks
     * it.
     */
    @Nullable
    public final LinearLayout itemBudget;

    @Nullable
    public final TextView textBudget2;

    /**
     * Required container; if it is absent, bind ends with an exception.
     */
    @NonNull
    public final FrameLayout fragment;

    @Nullable
    public final ImageView imgMine;

    @Nullable
    public final TextView textMine;

    @Nullable
    public final LinearLayout itemMine;

    @Nullable
    public final ConstraintLayout layoutTabBar;

    @Nullable
    public final LinearLayout infoIndex;

    @Nullable
    public final LinearLayout chartsIndex;

    /**
     * Parameter names differ from the fields they fill. For example, resNimgMine goes to
     * imgSettings, mineClick to itemSettings, resLayoutLl to imgMine and profileClick to itemMine.
     * Assignment is purely positional, so bind must pass arguments in this order.
     */
    public MainScreenBinding(
            @NonNull ConstraintLayout rootView,
            @Nullable ImageView resNimgCharts,
            @NonNull LinearLayout chartsClick,
            @Nullable TextView textChart,
            @Nullable ImageView resImgIndex,
            @NonNull LinearLayout indexClick,
            @Nullable TextView textIndex,
            @Nullable ImageView resNimgMine,
            @NonNull LinearLayout mineClick,
            @Nullable TextView textMine,
            @Nullable TitleBar titlebar,
            @NonNull ImageView imgBudget,
            @Nullable TextView textBudget1,
            @Nullable TextView textGoToCharts,
            @Nullable LinearLayout budgetClick,
            @Nullable TextView textBudget2,
            @NonNull FrameLayout fragment,
            @Nullable ImageView resLayoutLl,
            @Nullable TextView textProfile,
            @Nullable LinearLayout profileClick,
            @Nullable ConstraintLayout layoutTabBar,
            @Nullable LinearLayout infoIndex,
            @Nullable LinearLayout chartsIndex) {
        this.rootLayout = rootView;
        this.imgCharts = resNimgCharts;
        this.itemCharts = chartsClick;
        this.textCharts = textChart;
        this.imgIndex = resImgIndex;
        this.itemIndex = indexClick;
        this.textIndex = textIndex;
        this.imgSettings = resNimgMine;
        this.itemSettings = mineClick;
        this.textSettings = textMine;
        this.titleBar = titlebar;
        this.imgBudget = imgBudget;
        this.textBudget1 = textBudget1;
        this.textGoToCharts = textGoToCharts;
        this.itemBudget = budgetClick;
        this.textBudget2 = textBudget2;
        this.fragment = fragment;
        this.imgMine = resLayoutLl;
        this.textMine = textProfile;
        this.itemMine = profileClick;
        this.layoutTabBar = layoutTabBar;
        this.infoIndex = infoIndex;
        this.chartsIndex = chartsIndex;
    }

    /**
     * Named inflate but delegates to inflateView, the only overload here that takes a parent. The
     * root it returns is left unattached.
     */
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81728);
        MainScreenBinding b = inflateView(inflater, null, false);
        MethodTrace.exit(81728);
        return b;
    }

    /**
     * When attachToParent is true, parent must be non-null since addView is called on it. The
     * layout is inflated with attach false and attached before bind checks the children.
     */
    @NonNull
    public static MainScreenBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(81729);
        View view = inflater.inflate(LayoutIds.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        MainScreenBinding b = bind(view);
        MethodTrace.exit(81729);
        return b;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Returns the ConstraintLayout root passed to bind, typed as View for ViewBinding.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(81750);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(81750);
        return layout;
    }

    /**
     * view is cast to ConstraintLayout and each found child to its field type. A matching id on a
     * view of another class throws ClassCastException, even for optional views.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull View view) {
        MethodTrace.enter(81748);

        // 可选视图不参与缺失校验，只有必需视图会更新 i 用于报错
        int i = ViewIds.main_charts_image;
        ImageView imgCharts = (ImageView) ViewBindings.findChildViewById(view, i);

        // Overwriting i here means the charts image id set above is never reported; only the
        // required item is checked.
        i = ViewIds.main_charts_item;
        LinearLayout itemCharts = (LinearLayout) ViewBindings.findChildViewById(view, i);

        // Each required view opens a nested block, and later optional lookups sit inside it. So
        // optional views after a missing required one are never searched.
        if (itemCharts != null) {
            // Optional lookups pass the id directly, which leaves i at the last required id.
            TextView textCharts = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_charts_text);

            ImageView imgIndex = (ImageView) ViewBindings.findChildViewById(view, ViewIds.main_index_image);

            i = ViewIds.main_index_item;
            LinearLayout itemIndex = (LinearLayout) ViewBindings.findChildViewById(view, i);

            if (itemIndex != null) {
                TextView textIndex = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_index_text);

                ImageView imgSettings = (ImageView) ViewBindings.findChildViewById(view, ViewIds.main_settings_image);

                i = ViewIds.main_settings_item;
                LinearLayout itemSettings = (LinearLayout) ViewBindings.findChildViewById(view, i);

                if (itemSettings != null) {
                    TextView textSettings = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_settings_text);

                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, ViewIds.main_title_bar);

                    // For example, if the budget image is missing, i equals main_budget_image and
                    // the exception reports it, whereas a missing titleBar above would only yield
                    // null.
                    i = ViewIds.main_budget_image;
                    ImageView imgBudget = (ImageView) ViewBindings.findChildViewById(view, i);

                    if (imgBudget != null) {
                        TextView textBudget1 = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_budget_text_first);

                        TextView textGoToCharts = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_go_to_charts_text);

                        LinearLayout itemBudget = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.main_budget_item);

                        TextView textBudget2 = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_budget_text_second);

                        i = ViewIds.main_fragment;
                        FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(view, i);

                        if (fragment != null) {
                            ImageView imgMine = (ImageView) ViewBindings.findChildViewById(view, ViewIds.main_mine_image);

                            TextView textMine = (TextView) ViewBindings.findChildViewById(view, ViewIds.main_mine_text);

                            LinearLayout itemMine = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.main_mine_item);

                            ConstraintLayout layoutTabBar = (ConstraintLayout) ViewBindings.findChildViewById(view, ViewIds.main_tab_bar);

                            LinearLayout infoIndex = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.main_info_index);

                            LinearLayout chartsIndex = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.main_charts_index);

                            // Reached once all five required views are found. Optional arguments
                            // may be null, matching the constructor's @Nullable parameters.
                            MainScreenBinding binding = new MainScreenBinding(
                                    (ConstraintLayout) view,
                                    imgCharts,
                                    itemCharts,
                                    textCharts,
                                    imgIndex,
                                    itemIndex,
                                    textIndex,
                                    imgSettings,
                                    itemSettings,
                                    textSettings,
                                    titleBar,
                                    imgBudget,
                                    textBudget1,
                                    textGoToCharts,
                                    itemBudget,
                                    textBudget2,
                                    fragment,
                                    imgMine,
                                    textMine,
                                    itemMine,
                                    layoutTabBar,
                                    infoIndex,
                                    chartsIndex);

                            MethodTrace.exit(81748);
                            return binding;
                        }
                    }
                }
            }
        }
        // i holds the id of the required view that failed, since optional lookups never assign it.
        // getResourceName renders it as package:type/name.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Exit comes before the throw to keep the trace paired.
        MethodTrace.exit(81748);
        throw exception;
    }
}
