package app.binding5;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

import app.devmsg.ops.LayoutIds;
import app.devmsg.ops.ViewIds;

/**
 * Binding for the summary_row layout; the root must be a LinearLayout, and all nine child views
 * are required.
 */
public final class SummaryRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivOne;

    @NonNull
    public final ImageView ivTwo;

    @NonNull
    public final ImageView ivThree;

    @NonNull
    public final TextView tvOne;

    @NonNull
    public final TextView tvTwo;

    @NonNull
    public final TextView tvThree;

    @NonNull
    public final View viewLine;

    /**
     * The et-prefixed fields are typed as TextView, so any view extending TextView satisfies the
     * cast.
     */
    @NonNull
    public final TextView etOne;

    @NonNull
    public final TextView etTwo;

    public SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
                                  @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view, @NonNull TextView textView4,
                                  @NonNull TextView textView5) {
        this.rootView = rootView;
        this.ivOne = imageView;
        this.ivTwo = imageView2;
        this.ivThree = imageView3;
        this.tvOne = textView;
        this.tvTwo = textView2;
        this.tvThree = textView3;
        this.viewLine = view;
        this.etOne = textView4;
        this.etTwo = textView5;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(16294);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(16294);
        return root;
    }

    /**
     * Inflates with no parent and no attach. Without a parent the root's layout_ attributes are
     * not turned into layout params, so the caller must supply params when adding the view.
     */
    @NonNull
    public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(16254);
        SummaryRowBinding bind = inflateWithParent(inflater, null, false);
        MethodTrace.exit(16254);
        return bind;
    }

    /**
     * Same contract as the other inflate methods: attachToRoot true with a null parent throws at
     * addView.
     */
    @NonNull
    public static SummaryRowBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(16259);
        View root = inflater.inflate(LayoutIds.summary_row, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        SummaryRowBinding bind = bind(root);
        MethodTrace.exit(16259);
        return bind;
    }

    /**
     * Fails on the first missing id in declaration order and reports that id; the LinearLayout
     * cast runs only after all lookups succeed.
     */
    @NonNull
    public static SummaryRowBinding bind(@NonNull View rootView) {
        MethodTrace.enter(16291);
        int resourceId = ViewIds.iv_one;
        ImageView ivOne = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
        if (ivOne != null) {
            resourceId = ViewIds.iv_two;
            ImageView ivTwo = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
            if (ivTwo != null) {
                resourceId = ViewIds.iv_three;
                ImageView ivThree = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                if (ivThree != null) {
                    resourceId = ViewIds.tv_one;
                    TextView tvOne = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                    if (tvOne != null) {
                        resourceId = ViewIds.tv_two;
                        TextView tvTwo = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                        if (tvTwo != null) {
                            resourceId = ViewIds.tv_three;
                            TextView tvThree = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                            if (tvThree != null) {
                                resourceId = ViewIds.view_line;
                                View viewLine = ViewBindings.findChildViewById(rootView, resourceId);
                                if (viewLine != null) {
                                    resourceId = ViewIds.et_one;
                                    TextView etOne = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                    if (etOne != null) {
                                        resourceId = ViewIds.et_two;
                                        TextView etTwo = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                                        if (etTwo != null) {
                                            // A root that is not a LinearLayout throws a
                                            // ClassCastException here, after all the child lookups
                                            // have already passed.
                                            SummaryRowBinding summaryRowBinding = new SummaryRowBinding((LinearLayout) rootView, ivOne, ivTwo, ivThree, tvOne, tvTwo, tvThree, viewLine, etOne,
                                                    etTwo);
                                            MethodTrace.exit(16291);
                                            return summaryRowBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached through a null lookup; resourceId is the id that failed.
        Resources resources = rootView.getResources();
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(resources.getResourceName(resourceId)));
        MethodTrace.exit(16291);
        throw throwable;
    }
}
