/*
 * Binds the detail page layout to typed view references. inflate builds the view tree from
 * LayoutIds.detailPage and hands its root to bind. bind looks up 21 required children by id and
 * passes them, with the root, to the constructor. The fields are public and final, so callers read
 * views straight from them after one successful bind. A missing child makes bind throw rather than
 * return a partly filled object, so an instance that came from bind has every field set. The
 * MethodTrace enter and exit calls share one number per method and are paired on each path out,
 * including the throw.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.resid.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TPShadowView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class DetailPageBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is the very View handed to bind, cast to ConstraintLayout,
     * so a layout whose top element is another class fails that cast with a ClassCastException.
     */
    public final ConstraintLayout rootLayout;

    public final TextView firstTitleText;

    public final TextView firstValueText;

    public final ImageView firstIcon;

    public final TPShadowView firstShadow;

    /**
     * Space views are bound like any other child, so removing one from the layout makes bind throw
     * even though it draws nothing.
     */
    public final Space firstSpace;

    public final TextView firstNoteText;

    public final TextView secondTitleText;

    public final TextView secondValueText;

    public final ImageView secondIcon;

    /**
     * Only the second group has an extra icon, and the third group has no Space. The three groups
     * therefore bind 6, 7 and 5 children, and code that treats them alike must allow for the
     * difference.
     */
    public final ImageView secondExtraIcon;

    public final TPShadowView secondShadow;

    public final Space secondSpace;

    public final TextView secondNoteText;

    public final TextView extraText;

    public final TextView tipText;

    public final TitleBar titleBar;

    public final TextView thirdTitleText;

    public final TextView thirdValueText;

    public final ImageView thirdIcon;

    public final TPShadowView thirdShadow;

    public final TextView thirdNoteText;

    /**
     * Returns the root with its concrete ConstraintLayout type, so callers can use layout-specific
     * calls without casting.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by delegating to getRootLayout, so both accessors return the same
     * rootLayout instance, one typed and one as a plain View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(27349);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(27349);
        return constraintLayout;
    }

    /**
     * Shortcut that passes a null parent and false to the three-argument inflate. The new tree is
     * attached nowhere, and the caller must add getRoot() to a container or set it as content.
     */
    public static DetailPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27268);
        DetailPageBinding bind = inflate(inflater, null, false);
        MethodTrace.exit(27268);
        return bind;
    }

    /**
     * Inflates with attachToRoot fixed at false, then adds the root to viewGroup itself when
     * attachToParent is true. viewGroup is still handed to the inflater, which uses it to build
     * the root's layout params. viewGroup must be non-null whenever attachToParent is true,
     * because addView is called on it directly.
     */
    public static DetailPageBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(27275);
        View inflate = inflater.inflate(LayoutIds.detailPage, viewGroup, false);
        // Attaching here rather than through the inflater keeps the inflater's return value as the
        // new root. With attachToRoot true the inflater would return viewGroup, which bind could
        // not use as this layout's root.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after the optional attach, so if a child is missing the exception comes after
        // the root has already been added to viewGroup.
        DetailPageBinding bind = bind(inflate);
        MethodTrace.exit(27275);
        return bind;
    }

    /**
     * Checks the children in one fixed order and stops at the first lookup that returns null. For
     * example, if the first icon were absent, the lookups from the shadow onward never run, id
     * still holds detailPageFirstIcon, and the message names that resource. Each found view is
     * cast to its field type, so a view whose id matches but whose class differs fails with a
     * ClassCastException instead.
     */
    public static DetailPageBinding bind(View rootView) {
        MethodTrace.enter(27344);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.detailPageFirstTitle;
        TextView firstTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstTitleText != null) {
            id = ViewIds.detailPageFirstValue;
            TextView firstValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstValueText != null) {
                id = ViewIds.detailPageFirstIcon;
                ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (firstIcon != null) {
                    id = ViewIds.detailPageFirstShadow;
                    TPShadowView firstShadow = (TPShadowView) ViewBindings.findChildViewById(rootView, id);
                    if (firstShadow != null) {
                        id = ViewIds.detailPageFirstSpace;
                        Space firstSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                        if (firstSpace != null) {
                            id = ViewIds.detailPageFirstNote;
                            TextView firstNoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (firstNoteText != null) {
                                id = ViewIds.detailPageSecondTitle;
                                TextView secondTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (secondTitleText != null) {
                                    id = ViewIds.detailPageSecondValue;
                                    TextView secondValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondValueText != null) {
                                        id = ViewIds.detailPageSecondIcon;
                                        ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (secondIcon != null) {
                                            id = ViewIds.detailPageSecondExtraIcon;
                                            ImageView secondExtraIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (secondExtraIcon != null) {
                                                id = ViewIds.detailPageSecondShadow;
                                                TPShadowView secondShadow = (TPShadowView) ViewBindings.findChildViewById(rootView, id);
                                                if (secondShadow != null) {
                                                    id = ViewIds.detailPageSecondSpace;
                                                    Space secondSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                                    if (secondSpace != null) {
                                                        id = ViewIds.detailPageSecondNote;
                                                        TextView secondNoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (secondNoteText != null) {
                                                            id = ViewIds.detailPageExtraText;
                                                            TextView extraText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (extraText != null) {
                                                                id = ViewIds.detailPageTipText;
                                                                TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tipText != null) {
                                                                    id = ViewIds.detailPageTitleBar;
                                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleBar != null) {
                                                                        id = ViewIds.detailPageThirdTitle;
                                                                        TextView thirdTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (thirdTitleText != null) {
                                                                            id = ViewIds.detailPageThirdValue;
                                                                            TextView thirdValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (thirdValueText != null) {
                                                                                id = ViewIds.detailPageThirdIcon;
                                                                                ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (thirdIcon != null) {
                                                                                    id = ViewIds.detailPageThirdShadow;
                                                                                    TPShadowView thirdShadow = (TPShadowView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (thirdShadow != null) {
                                                                                        id = ViewIds.detailPageThirdNote;
                                                                                        TextView thirdNoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (thirdNoteText != null) {
                                                                                            // Reached only when all 21 lookups succeeded. The
                                                                                            // root cast happens here, last, so a missing child
                                                                                            // is reported before a wrong root type would be.
                                                                                            DetailPageBinding binding = new DetailPageBinding((ConstraintLayout) rootView, firstTitleText, firstValueText, firstIcon, firstShadow, firstSpace, firstNoteText, secondTitleText, secondValueText, secondIcon, secondExtraIcon, secondShadow, secondSpace, secondNoteText, extraText, tipText, titleBar, thirdTitleText, thirdValueText, thirdIcon, thirdShadow, thirdNoteText);
                                                                                            MethodTrace.exit(27344);
                                                                                            return binding;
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
        // Reached by falling out of the nested ifs on any null lookup. getResourceName turns the
        // saved id into its resource name for the message, and the trace exit runs before the
        // throw so enter and exit stay paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(27344);
        throw nullPointerException;
    }

    /**
     * Stores each reference as given, with no null checks. The guarantee that every field is set
     * comes from bind, so code calling this constructor directly must supply every view itself.
     */
    public DetailPageBinding(ConstraintLayout rootLayout, TextView firstTitleText, TextView firstValueText, ImageView firstIcon, TPShadowView firstShadow, Space firstSpace, TextView firstNoteText, TextView secondTitleText, TextView secondValueText, ImageView secondIcon, ImageView secondExtraIcon, TPShadowView secondShadow, Space secondSpace, TextView secondNoteText, TextView extraText, TextView tipText, TitleBar titleBar, TextView thirdTitleText, TextView thirdValueText, ImageView thirdIcon, TPShadowView thirdShadow, TextView thirdNoteText) {
        this.rootLayout = rootLayout;
        this.firstTitleText = firstTitleText;
        this.firstValueText = firstValueText;
        this.firstIcon = firstIcon;
        this.firstShadow = firstShadow;
        this.firstSpace = firstSpace;
        this.firstNoteText = firstNoteText;
        this.secondTitleText = secondTitleText;
        this.secondValueText = secondValueText;
        this.secondIcon = secondIcon;
        this.secondExtraIcon = secondExtraIcon;
        this.secondShadow = secondShadow;
        this.secondSpace = secondSpace;
        this.secondNoteText = secondNoteText;
        this.extraText = extraText;
        this.tipText = tipText;
        this.titleBar = titleBar;
        this.thirdTitleText = thirdTitleText;
        this.thirdValueText = thirdValueText;
        this.thirdIcon = thirdIcon;
        this.thirdShadow = thirdShadow;
        this.thirdNoteText = thirdNoteText;
    }
}
