/*
 * Builds a typed holder for the record_plan layout. inflate and inflateAttached turn the layout
 * into a view tree, and bind then walks that tree and stores each required child in a public final
 * field. Control always ends in bind, which looks the children up in a fixed order. It either
 * returns a fully filled holder or throws, so a RecordPlanBinding returned by bind never carries a
 * null field. Every static method and getRoot wraps its work in MethodTrace.enter and
 * MethodTrace.exit, each with its own number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.RecordCustomSettingView;
import com.jaltatia.uifoundation.view.TitleBar;
import res.R;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding so generic code can fetch the root through getRoot without knowing this
 * class. The root and the 29 child fields are fixed at construction and never reassigned.
 */
public final class RecordPlanBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to ConstraintLayout, so a layout
     * whose root is another type fails with ClassCastException when the holder is built.
     */
    public final ConstraintLayout rootView;
    public final RelativeLayout firstRelativeLayout;
    public final TextView firstText;
    public final ImageView firstImage;
    public final RelativeLayout secondRelativeLayout;
    public final TextView secondText;
    public final LinearLayout firstLinearLayout;
    public final TextView thirdText;
    public final TextView fourthText;
    public final ImageView secondImage;
    /**
     * Not the same view as rootView: this ConstraintLayout is found by id beneath the root.
     */
    public final ConstraintLayout constraintLayout;
    public final ImageView thirdImage;
    public final TextView fifthText;
    public final ImageView fourthImage;
    public final RelativeLayout thirdRelativeLayout;
    public final TextView sixthText;
    public final LinearLayout secondLinearLayout;
    /**
     * Typed as HorizontalScrollView, so the view declared at record_plan_scroll_view must be one,
     * or the cast in bind throws ClassCastException.
     */
    public final HorizontalScrollView scrollView;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final LinearLayout thirdLinearLayout;
    /**
     * RecordCustomSettingView and the TitleBar below are project view classes. The layout must
     * declare these classes, or subclasses of them, at their ids for the casts in bind to pass.
     */
    public final RecordCustomSettingView recordCustomSettingView;
    public final TitleBar titleBar;
    public final LinearLayout fourthLinearLayout;
    public final RelativeLayout fourthRelativeLayout;
    public final RelativeLayout fifthRelativeLayout;
    public final ImageView fifthImage;

    /**
     * Stores the arguments as given with no null checks. Only bind guarantees that each one is
     * present, so an instance built by hand can hold null fields.
     */
    public RecordPlanBinding(ConstraintLayout rootView, RelativeLayout firstRelativeLayout, TextView firstText, ImageView firstImage, RelativeLayout secondRelativeLayout, TextView secondText, LinearLayout firstLinearLayout, TextView thirdText, TextView fourthText, ImageView secondImage, ConstraintLayout constraintLayout, ImageView thirdImage, TextView fifthText, ImageView fourthImage, RelativeLayout thirdRelativeLayout, TextView sixthText, LinearLayout secondLinearLayout, HorizontalScrollView scrollView, TextView seventhText, TextView eighthText, TextView ninthText, TextView tenthText, TextView eleventhText, LinearLayout thirdLinearLayout, RecordCustomSettingView recordCustomSettingView, TitleBar titleBar, LinearLayout fourthLinearLayout, RelativeLayout fourthRelativeLayout, RelativeLayout fifthRelativeLayout, ImageView fifthImage) {
        this.rootView = rootView;
        this.firstRelativeLayout = firstRelativeLayout;
        this.firstText = firstText;
        this.firstImage = firstImage;
        this.secondRelativeLayout = secondRelativeLayout;
        this.secondText = secondText;
        this.firstLinearLayout = firstLinearLayout;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.secondImage = secondImage;
        this.constraintLayout = constraintLayout;
        this.thirdImage = thirdImage;
        this.fifthText = fifthText;
        this.fourthImage = fourthImage;
        this.thirdRelativeLayout = thirdRelativeLayout;
        this.sixthText = sixthText;
        this.secondLinearLayout = secondLinearLayout;
        this.scrollView = scrollView;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.thirdLinearLayout = thirdLinearLayout;
        this.recordCustomSettingView = recordCustomSettingView;
        this.titleBar = titleBar;
        this.fourthLinearLayout = fourthLinearLayout;
        this.fourthRelativeLayout = fourthRelativeLayout;
        this.fifthRelativeLayout = fifthRelativeLayout;
        this.fifthImage = fifthImage;
    }

    /**
     * Returns the root already typed as ConstraintLayout, which saves callers the cast that
     * getRoot's View return type would need. Unlike getRoot, it records no trace.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Produces a detached tree. With a null parent and false, the result is added nowhere, and the
     * inflater does not turn the root's layout_ attributes into layout parameters. The caller must
     * therefore place getRoot into a container itself.
     */
    public static RecordPlanBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(81388);
        // Delegates with a null parent and false, so this method's trace encloses the enter and
        // exit that inflateAttached records.
        RecordPlanBinding inflateAttached = inflateAttached(layoutInflater, null, false);
        MethodTrace.exit(81388);
        return inflateAttached;
    }

    /**
     * viewGroup may be null only when attachToParent is false. With true and a null viewGroup,
     * addView is called on null and throws NullPointerException.
     */
    public static RecordPlanBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(81389);
        // Always inflates with attachToRoot false, even when attaching, so inflate returns the
        // layout's own root rather than the parent. Passing viewGroup still lets the inflater
        // build layout parameters that fit that parent.
        View inflate = layoutInflater.inflate(R.layout.record_plan, viewGroup, false);
        if (attachToParent) {
            // Attaching here, after inflation, keeps the returned view as the layout root. bind
            // relies on that, because it casts this view to ConstraintLayout.
            viewGroup.addView(inflate);
        }
        // bind runs after the attach, so if it throws, the inflated view has already been added to
        // viewGroup.
        RecordPlanBinding bind = bind(inflate);
        MethodTrace.exit(81389);
        return bind;
    }

    // Looks up every child view; a missing one ends in a NullPointerException naming its id.
    public static RecordPlanBinding bind(View view) {
        // The matching exit is called on both ways out of bind: the return in the innermost branch
        // and the throw after the nesting.
        MethodTrace.enter(81423);
        // id is reassigned before each lookup and read again only on the failure path. At that
        // point it holds the id whose lookup returned null.
        int id = R.id.record_plan_first_relative_layout;
        // findChildViewById searches the views below the given view. A null result for any id
        // drops out of every enclosing if to the exception after the nesting.
        RelativeLayout firstRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        // The nesting order is the lookup order. Only the first absent view in this sequence is
        // reported, and views later in the chain are never looked up once one is missing.
        if (firstRelativeLayout != null) {
            id = R.id.record_plan_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
            if (firstText != null) {
                id = R.id.record_plan_first_image;
                ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
                if (firstImage != null) {
                    id = R.id.record_plan_second_relative_layout;
                    RelativeLayout secondRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (secondRelativeLayout != null) {
                        id = R.id.record_plan_second_text;
                        TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (secondText != null) {
                            id = R.id.record_plan_first_linear_layout;
                            LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (firstLinearLayout != null) {
                                id = R.id.record_plan_third_text;
                                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (thirdText != null) {
                                    id = R.id.record_plan_fourth_text;
                                    TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (fourthText != null) {
                                        id = R.id.record_plan_second_image;
                                        ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (secondImage != null) {
                                            id = R.id.record_plan_constraint_layout;
                                            // This cast checks only the view at
                                            // record_plan_constraint_layout. The root's
                                            // ConstraintLayout type is checked separately, at the
                                            // constructor call.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                            if (constraintLayout != null) {
                                                id = R.id.record_plan_third_image;
                                                ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (thirdImage != null) {
                                                    id = R.id.record_plan_fifth_text;
                                                    TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (fifthText != null) {
                                                        id = R.id.record_plan_fourth_image;
                                                        ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (fourthImage != null) {
                                                            id = R.id.record_plan_third_relative_layout;
                                                            RelativeLayout thirdRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (thirdRelativeLayout != null) {
                                                                id = R.id.record_plan_sixth_text;
                                                                TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (sixthText != null) {
                                                                    id = R.id.record_plan_second_linear_layout;
                                                                    LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (secondLinearLayout != null) {
                                                                        id = R.id.record_plan_scroll_view;
                                                                        // A view of another class at this id throws
                                                                        // ClassCastException on the cast, not the
                                                                        // NullPointerException used for absent views.
                                                                        HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view, id);
                                                                        if (scrollView != null) {
                                                                            id = R.id.record_plan_seventh_text;
                                                                            TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (seventhText != null) {
                                                                                id = R.id.record_plan_eighth_text;
                                                                                TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (eighthText != null) {
                                                                                    id = R.id.record_plan_ninth_text;
                                                                                    TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (ninthText != null) {
                                                                                        id = R.id.record_plan_tenth_text;
                                                                                        TextView tenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tenthText != null) {
                                                                                            id = R.id.record_plan_eleventh_text;
                                                                                            TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (eleventhText != null) {
                                                                                                id = R.id.record_plan_third_linear_layout;
                                                                                                LinearLayout thirdLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                if (thirdLinearLayout != null) {
                                                                                                    id = R.id.record_plan_custom_setting_view;
                                                                                                    // The cast needs the layout to instantiate
                                                                                                    // RecordCustomSettingView, or a subclass, at
                                                                                                    // record_plan_custom_setting_view.
                                                                                                    RecordCustomSettingView recordCustomSettingView = (RecordCustomSettingView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (recordCustomSettingView != null) {
                                                                                                        id = R.id.record_plan_title_bar;
                                                                                                        // If this lookup returns null, the 24 lookups before
                                                                                                        // it have succeeded, and id still names
                                                                                                        // record_plan_title_bar when the exception is built.
                                                                                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                                                                        if (titleBar != null) {
                                                                                                            id = R.id.record_plan_fourth_linear_layout;
                                                                                                            LinearLayout fourthLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                            if (fourthLinearLayout != null) {
                                                                                                                id = R.id.record_plan_fourth_relative_layout;
                                                                                                                RelativeLayout fourthRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                if (fourthRelativeLayout != null) {
                                                                                                                    id = R.id.record_plan_fifth_relative_layout;
                                                                                                                    RelativeLayout fifthRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (fifthRelativeLayout != null) {
                                                                                                                        id = R.id.record_plan_fifth_image;
                                                                                                                        ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (fifthImage != null) {
                                                                                                                            // Reached only when all 29 lookups succeeded. The
                                                                                                                            // root passed in is the received view itself, cast
                                                                                                                            // to ConstraintLayout, so a root of another type
                                                                                                                            // throws ClassCastException here, after every child
                                                                                                                            // was found.
                                                                                                                            RecordPlanBinding recordPlanBinding = new RecordPlanBinding((ConstraintLayout) view, firstRelativeLayout, firstText, firstImage, secondRelativeLayout, secondText, firstLinearLayout, thirdText, fourthText, secondImage, constraintLayout, thirdImage, fifthText, fourthImage, thirdRelativeLayout, sixthText, secondLinearLayout, scrollView, seventhText, eighthText, ninthText, tenthText, eleventhText, thirdLinearLayout, recordCustomSettingView, titleBar, fourthLinearLayout, fourthRelativeLayout, fifthRelativeLayout, fifthImage);
                                                                                                                            // The trace is closed before returning so that the
                                                                                                                            // enter at the top of bind stays matched on the
                                                                                                                            // success path.
                                                                                                                            MethodTrace.exit(81423);
                                                                                                                            return recordPlanBinding;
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
        // For example, if record_plan_third_text is absent, the six lookups before it succeed and
        // id is left at R.id.record_plan_third_text. The message is then "Missing required view
        // with ID: " followed by getResourceName's package:type/entry name for that id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace is closed before the throw so the enter at the top of bind is not left open on
        // the failure path.
        MethodTrace.exit(81423);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81424);
        // Returns the same object as getRootView, widened to View for the ViewBinding contract,
        // with a trace around the call.
        ConstraintLayout root = getRootView();
        MethodTrace.exit(81424);
        return root;
    }
}
