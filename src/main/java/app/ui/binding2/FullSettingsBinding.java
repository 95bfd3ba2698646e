package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the full settings layout, holding one final reference per view with an ID plus
 * the root. Every reference is non-null once bind returns, because bind throws rather than build a
 * partial binding.
 */
public final class FullSettingsBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The inflated root itself. bind casts the passed view to ConstraintLayout, so the layout's
     * top element must stay a ConstraintLayout or bind fails with a ClassCastException.
     */
    public final ConstraintLayout rootView;
    public final ImageView imageView1;
    public final ConstraintLayout layout1;
    public final ImageView imageView2;
    public final TextView textView1;
    public final TextView textView2;
    public final ImageView imageView3;
    public final ConstraintLayout layout2;
    public final ImageView imageView4;
    public final TextView textView3;
    public final ImageView imageView5;
    public final LinearLayout linearLayout;
    public final ImageView imageView6;
    public final ConstraintLayout layout3;
    public final ImageView imageView7;
    public final TextView textView4;
    public final TextView textView5;
    public final ImageView imageView8;
    public final ConstraintLayout layout4;
    public final ImageView imageView9;
    public final TextView textView6;
    public final ConstraintLayout layout5;
    public final ImageView imageView10;
    public final ImageView imageView11;
    public final ConstraintLayout layout6;
    public final ImageView imageView12;
    public final TextView textView7;
    public final TextView textView8;
    public final ScrollView scrollView;
    public final TextView textView9;
    public final ImageView imageView13;
    public final TextView textView10;
    public final ImageView imageView14;
    public final ConstraintLayout layout7;
    public final ImageView imageView15;
    public final TextView textView11;
    public final ImageView imageView16;
    public final ConstraintLayout layout8;
    public final TextView textView12;
    public final TextView textView13;
    public final TitleBar titleBar;

    /**
     * The parameter order must match the order bind passes its lookups. Several neighbouring
     * parameters share a type, so a swap would still compile but would wire fields to the wrong
     * views.
     */
    public FullSettingsBinding(ConstraintLayout rootView, ImageView imageView1, ConstraintLayout layout1, ImageView imageView2, TextView textView1, TextView textView2, ImageView imageView3, ConstraintLayout layout2, ImageView imageView4, TextView textView3, ImageView imageView5, LinearLayout linearLayout, ImageView imageView6, ConstraintLayout layout3, ImageView imageView7, TextView textView4, TextView textView5, ImageView imageView8, ConstraintLayout layout4, ImageView imageView9, TextView textView6, ConstraintLayout layout5, ImageView imageView10, ImageView imageView11, ConstraintLayout layout6, ImageView imageView12, TextView textView7, TextView textView8, ScrollView scrollView, TextView textView9, ImageView imageView13, TextView textView10, ImageView imageView14, ConstraintLayout layout7, ImageView imageView15, TextView textView11, ImageView imageView16, ConstraintLayout layout8, TextView textView12, TextView textView13, TitleBar titleBar) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.layout1 = layout1;
        this.imageView2 = imageView2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.imageView3 = imageView3;
        this.layout2 = layout2;
        this.imageView4 = imageView4;
        this.textView3 = textView3;
        this.imageView5 = imageView5;
        this.linearLayout = linearLayout;
        this.imageView6 = imageView6;
        this.layout3 = layout3;
        this.imageView7 = imageView7;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.imageView8 = imageView8;
        this.layout4 = layout4;
        this.imageView9 = imageView9;
        this.textView6 = textView6;
        this.layout5 = layout5;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.layout6 = layout6;
        this.imageView12 = imageView12;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.scrollView = scrollView;
        this.textView9 = textView9;
        this.imageView13 = imageView13;
        this.textView10 = textView10;
        this.imageView14 = imageView14;
        this.layout7 = layout7;
        this.imageView15 = imageView15;
        this.textView11 = textView11;
        this.imageView16 = imageView16;
        this.layout8 = layout8;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.titleBar = titleBar;
    }

    /**
     * Looks up every required child of the given root and fails fast if any is absent. Lookups run
     * in a fixed order and stop at the first miss, so only the first missing ID is ever reported.
     */
    public static FullSettingsBinding bind(View view) {
        MethodTrace.enter(25643);
        // id is reassigned before each lookup so that, on failure, it still holds the ID that was
        // not found for the error message below.
        int id = ViewIds.fullSettingsImageView1;
        // Each result is cast straight to the field's type. A view with this ID but a different
        // class throws ClassCastException here instead of returning null.
        ImageView imageView1 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageView1 != null) {
            id = ViewIds.fullSettingsLayout1;
            ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = ViewIds.fullSettingsImageView2;
                ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = ViewIds.fullSettingsTextView1;
                    TextView textView1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (textView1 != null) {
                        id = ViewIds.fullSettingsTextView2;
                        TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = ViewIds.fullSettingsImageView3;
                            ImageView imageView3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                id = ViewIds.fullSettingsLayout2;
                                ConstraintLayout layout2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (layout2 != null) {
                                    id = ViewIds.fullSettingsImageView4;
                                    ImageView imageView4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (imageView4 != null) {
                                        id = ViewIds.fullSettingsTextView3;
                                        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = ViewIds.fullSettingsImageView5;
                                            ImageView imageView5 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (imageView5 != null) {
                                                id = ViewIds.fullSettingsLinearLayout;
                                                LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                if (linearLayout != null) {
                                                    id = ViewIds.fullSettingsImageView6;
                                                    ImageView imageView6 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                    if (imageView6 != null) {
                                                        id = ViewIds.fullSettingsLayout3;
                                                        ConstraintLayout layout3 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                        if (layout3 != null) {
                                                            id = ViewIds.fullSettingsImageView7;
                                                            ImageView imageView7 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                            if (imageView7 != null) {
                                                                id = ViewIds.fullSettingsTextView4;
                                                                TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                if (textView4 != null) {
                                                                    id = ViewIds.fullSettingsTextView5;
                                                                    TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                    if (textView5 != null) {
                                                                        id = ViewIds.fullSettingsImageView8;
                                                                        ImageView imageView8 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                        if (imageView8 != null) {
                                                                            id = ViewIds.fullSettingsLayout4;
                                                                            ConstraintLayout layout4 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                            if (layout4 != null) {
                                                                                id = ViewIds.fullSettingsImageView9;
                                                                                ImageView imageView9 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                if (imageView9 != null) {
                                                                                    id = ViewIds.fullSettingsTextView6;
                                                                                    TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                    if (textView6 != null) {
                                                                                        id = ViewIds.fullSettingsLayout5;
                                                                                        ConstraintLayout layout5 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                        if (layout5 != null) {
                                                                                            id = ViewIds.fullSettingsImageView10;
                                                                                            ImageView imageView10 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                            if (imageView10 != null) {
                                                                                                id = ViewIds.fullSettingsImageView11;
                                                                                                ImageView imageView11 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                if (imageView11 != null) {
                                                                                                    id = ViewIds.fullSettingsLayout6;
                                                                                                    ConstraintLayout layout6 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                    if (layout6 != null) {
                                                                                                        id = ViewIds.fullSettingsImageView12;
                                                                                                        ImageView imageView12 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                        if (imageView12 != null) {
                                                                                                            id = ViewIds.fullSettingsTextView7;
                                                                                                            TextView textView7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                            if (textView7 != null) {
                                                                                                                id = ViewIds.fullSettingsTextView8;
                                                                                                                TextView textView8 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                if (textView8 != null) {
                                                                                                                    id = ViewIds.fullSettingsScrollView;
                                                                                                                    ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                    if (scrollView != null) {
                                                                                                                        id = ViewIds.fullSettingsTextView9;
                                                                                                                        TextView textView9 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                        if (textView9 != null) {
                                                                                                                            id = ViewIds.fullSettingsImageView13;
                                                                                                                            ImageView imageView13 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                            if (imageView13 != null) {
                                                                                                                                id = ViewIds.fullSettingsTextView10;
                                                                                                                                TextView textView10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    id = ViewIds.fullSettingsImageView14;
                                                                                                                                    ImageView imageView14 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageView14 != null) {
                                                                                                                                        id = ViewIds.fullSettingsLayout7;
                                                                                                                                        ConstraintLayout layout7 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (layout7 != null) {
                                                                                                                                            id = ViewIds.fullSettingsImageView15;
                                                                                                                                            ImageView imageView15 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (imageView15 != null) {
                                                                                                                                                id = ViewIds.fullSettingsTextView11;
                                                                                                                                                TextView textView11 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (textView11 != null) {
                                                                                                                                                    id = ViewIds.fullSettingsImageView16;
                                                                                                                                                    ImageView imageView16 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (imageView16 != null) {
                                                                                                                                                        id = ViewIds.fullSettingsLayout8;
                                                                                                                                                        ConstraintLayout layout8 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (layout8 != null) {
                                                                                                                                                            id = ViewIds.fullSettingsTextView12;
                                                                                                                                                            TextView textView12 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (textView12 != null) {
                                                                                                                                                                id = ViewIds.fullSettingsTextView13;
                                                                                                                                                                TextView textView13 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (textView13 != null) {
                                                                                                                                                                    id = ViewIds.fullSettingsTitleBar;
                                                                                                                                                                    TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (titleBar != null) {
                                                                                                                                                                        // The root is passed as the view argument itself,
                                                                                                                                                                        // not looked up by ID. That is why bind only works
                                                                                                                                                                        // on the top view of this layout and not on some
                                                                                                                                                                        // ancestor of it.
                                                                                                                                                                        FullSettingsBinding fullSettingsBinding = new FullSettingsBinding((ConstraintLayout) view, imageView1, constraintLayout, imageView2, textView1, textView2, imageView3, layout2, imageView4, textView3, imageView5, linearLayout, imageView6, layout3, imageView7, textView4, textView5, imageView8, layout4, imageView9, textView6, layout5, imageView10, imageView11, layout6, imageView12, textView7, textView8, scrollView, textView9, imageView13, textView10, imageView14, layout7, imageView15, textView11, imageView16, layout8, textView12, textView13, titleBar);
                                                                                                                                                                        // The trace exit is paired with the enter above on
                                                                                                                                                                        // both the return path and the throw path, so trace
                                                                                                                                                                        // nesting stays balanced whichever way bind leaves.
                                                                                                                                                                        MethodTrace.exit(25643);
                                                                                                                                                                        return fullSettingsBinding;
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
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its resource name so the message names the view. It can itself throw if the ID has no
        // resource entry.
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(25643);
        throw npe;
    }

    /**
     * Inflates with no parent and no attach. Layout params from the root element are then not
     * applied until the caller adds the root to a container.
     */
    public static FullSettingsBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25523);
        FullSettingsBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(25523);
        return binding;
    }

    /**
     * The layout is always inflated with attachToParent false and added by hand afterwards. This
     * way inflate returns the layout's own root rather than the parent, which is the view bind
     * needs.
     */
    public static FullSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25531);
        View root = inflater.inflate(LayoutIds.fullSettings, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a missing view still throws even though the
        // root has already been attached to parent.
        FullSettingsBinding binding = bind(root);
        MethodTrace.exit(25531);
        return binding;
    }

    @Override
    public ConstraintLayout getRoot() {
        MethodTrace.enter(25644);
        ConstraintLayout constraintLayout = this.rootView;
        MethodTrace.exit(25644);
        return constraintLayout;
    }
}
