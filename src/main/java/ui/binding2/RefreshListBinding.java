/*
 * Binds a ConstraintLayout screen whose children are a TitleBar, a SwipeRefreshLayout, a
 * RecyclerView, a RoundProgressBar, a SettingItemView, two LinearLayout containers, two ImageViews
 * and seven TextViews, all sixteen of them required. inflate builds the view from
 * refreshListLayout and hands its root to bind. bind checks each child in a fixed order through
 * sixteen nested null checks and constructs the binding only when every child is present. Callers
 * then hold direct typed references to each child.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 刷新列表视图绑定。
 */
public final class RefreshListBinding implements ViewBinding {
    /**
     * All sixteen child fields are final and, when built by bind, non-null, so callers may use
     * them without checks.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final SettingItemView settingItem;
    @NonNull
    public final LinearLayout firstContainer;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final LinearLayout secondContainer;
    @NonNull
    public final RoundProgressBar progressBar;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;

    /**
     * The ConstraintLayout root that bind received; getRoot and getRootView both return it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Assigns each argument to its field without validation, so only bind guarantees the NonNull
     * annotations hold.
     */
    public RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
                              @NonNull TextView subtitleText, @NonNull ImageView iconView,
                              @NonNull TextView firstText, @NonNull TextView secondText,
                              @NonNull TextView thirdText, @NonNull SettingItemView settingItem,
                              @NonNull LinearLayout firstContainer, @NonNull TextView fourthText,
                              @NonNull LinearLayout secondContainer, @NonNull RoundProgressBar progressBar,
                              @NonNull RecyclerView listView, @NonNull ImageView arrowIcon,
                              @NonNull TextView emptyText, @NonNull SwipeRefreshLayout refreshLayout,
                              @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.settingItem = settingItem;
        this.firstContainer = firstContainer;
        this.fourthText = fourthText;
        this.secondContainer = secondContainer;
        this.progressBar = progressBar;
        this.listView = listView;
        this.arrowIcon = arrowIcon;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    /**
     * Typed root accessor without tracing.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(83103);
        ConstraintLayout root = getRootView();
        MethodTrace.exit(83103);
        return root;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(83082);
        // Inflated with attaching off so the parent only provides layout parameters; the explicit
        // addView below does the attaching.
        View root = inflater.inflate(LayoutIds.refreshListLayout, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so if bind throws the root has already been added to
        // the parent.
        RefreshListBinding bind = bind(root);
        MethodTrace.exit(83082);
        return bind;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(83102);
        // The lookup order decides which id appears in the error, because id is reassigned before
        // each search. With the first six children present and the SettingItemView absent, the
        // message names refreshSettingItem and the remaining nine lookups never run.
        int id = ViewIds.refreshTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.refreshSubtitleText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = ViewIds.refreshIconView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = ViewIds.refreshFirstText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = ViewIds.refreshSecondText;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView4 != null) {
                            id = ViewIds.refreshThirdText;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView5 != null) {
                                id = ViewIds.refreshSettingItem;
                                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                if (settingItemView != null) {
                                    id = ViewIds.refreshFirstContainer;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout != null) {
                                        id = ViewIds.refreshFourthText;
                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView6 != null) {
                                            id = ViewIds.refreshSecondContainer;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (linearLayout2 != null) {
                                                id = ViewIds.refreshProgressBar;
                                                // Each cast assumes the layout declares that class
                                                // or a subclass at the id; any other type throws
                                                // ClassCastException rather than the missing-view
                                                // exception.
                                                RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(rootView,
                                                        id);
                                                if (roundProgressBar != null) {
                                                    id = ViewIds.refreshListView;
                                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                    if (recyclerView != null) {
                                                        id = ViewIds.refreshArrowIcon;
                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView2 != null) {
                                                            id = ViewIds.refreshEmptyText;
                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView7 != null) {
                                                                // refreshLayout is the id of the SwipeRefreshLayout,
                                                                // looked up like every other required child.
                                                                id = ViewIds.refreshLayout;
                                                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings
                                                                        .findChildViewById(rootView, id);
                                                                if (swipeRefreshLayout != null) {
                                                                    id = ViewIds.refreshTitleBar;
                                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleBar != null) {
                                                                        // Reached only after all sixteen checks pass; the
                                                                        // root cast requires a ConstraintLayout.
                                                                        RefreshListBinding refreshListBinding = new RefreshListBinding(
                                                                                (ConstraintLayout) rootView, textView, textView2,
                                                                                imageView, textView3, textView4, textView5, settingItemView,
                                                                                linearLayout, textView6, linearLayout2, roundProgressBar,
                                                                                recyclerView, imageView2, textView7, swipeRefreshLayout,
                                                                                titleBar);
                                                                        MethodTrace.exit(83102);
                                                                        return refreshListBinding;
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
        // Reached from whichever nesting level failed; getResourceName turns the last assigned id
        // into the readable resource name used in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit runs before the throw so every traced entry is matched.
        MethodTrace.exit(83102);
        throw nullPointerException;
    }
}
