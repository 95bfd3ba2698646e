/*
 * Wraps the title_bar_page layout in a holder with typed fields for a LinearLayout root and twenty
 * children: eleven TextViews, six ImageViews, two LinearLayouts and one TitleBar. inflate and
 * inflateAttached produce the view tree and pass it to bind. bind resolves the children by id in a
 * fixed order and either returns a holder with every field set or throws, naming the first id it
 * could not find. The holder stores nothing but these final references, and getRoot hands the root
 * to callers that need a plain View.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.TitleBar;
import res.R;
import tracelog.MethodTrace;

/**
 * Fields are public and final and set once by the constructor. Within each view type, the numbered
 * names follow the order of the lookups in bind.
 */
public final class TitleBarPageBinding implements ViewBinding {
    /**
     * Root view. bind casts whatever view it is given to LinearLayout, so a layout with another
     * root type fails at that cast.
     */
    public final LinearLayout rootView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final TextView fourthText;
    public final ImageView fourthImage;
    public final TextView fifthText;
    public final TextView sixthText;
    public final LinearLayout firstLayout;
    public final ImageView fifthImage;
    public final TextView seventhText;
    public final LinearLayout secondLayout;
    public final ImageView sixthImage;
    public final TextView eighthText;
    /**
     * TitleBar is a project view class. The view declared at page_title_bar must be a TitleBar or
     * a subclass for the cast in bind to succeed.
     */
    public final TitleBar titleBar;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;

    /**
     * Copies each argument into its field without validation. Only bind ensures that none of them
     * is null.
     */
    public TitleBarPageBinding(LinearLayout rootView, TextView firstText, TextView secondText, TextView thirdText, ImageView firstImage, ImageView secondImage, ImageView thirdImage, TextView fourthText, ImageView fourthImage, TextView fifthText, TextView sixthText, LinearLayout firstLayout, ImageView fifthImage, TextView seventhText, LinearLayout secondLayout, ImageView sixthImage, TextView eighthText, TitleBar titleBar, TextView ninthText, TextView tenthText, TextView eleventhText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthText = fourthText;
        this.fourthImage = fourthImage;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.firstLayout = firstLayout;
        this.fifthImage = fifthImage;
        this.seventhText = seventhText;
        this.secondLayout = secondLayout;
        this.sixthImage = sixthImage;
        this.eighthText = eighthText;
        this.titleBar = titleBar;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
    }

    /**
     * Returns the root already typed as LinearLayout. getRoot returns the same object as a View.
     */
    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Uses no parent and no attach, so the tree comes back detached and the root's layout_
     * attributes are not turned into layout parameters. The caller must place getRoot into a
     * container.
     */
    public static TitleBarPageBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(80656);
        // This method's trace encloses the enter and exit that inflateAttached records.
        TitleBarPageBinding inflateAttached = inflateAttached(layoutInflater, null, false);
        MethodTrace.exit(80656);
        return inflateAttached;
    }

    /**
     * When attachToParent is true, viewGroup must not be null, since addView is then called on it.
     */
    public static TitleBarPageBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(80660);
        // The parent is given to the inflater only for layout parameters. attachToRoot is false,
        // so inflate returns the layout's own root, which is the view bind expects.
        View inflate = layoutInflater.inflate(R.layout.title_bar_page, viewGroup, false);
        if (attachToParent) {
            // The view is attached before bind, so if a child is missing the inflated tree stays
            // in viewGroup while the exception propagates.
            viewGroup.addView(inflate);
        }
        TitleBarPageBinding bind = bind(inflate);
        MethodTrace.exit(80660);
        return bind;
    }

    // Looks up every child view; a missing one ends in a NullPointerException naming its id.
    public static TitleBarPageBinding bind(View view) {
        MethodTrace.enter(80680);
        // id is read only on the failure path after each reassignment. At that point it holds the
        // id whose lookup came back null.
        int id = R.id.page_first_text;
        // findChildViewById searches beneath view. A missing id yields null and leaves every
        // enclosing if, ending at the exception.
        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstText != null) {
            id = R.id.page_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
            if (secondText != null) {
                id = R.id.page_third_text;
                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                if (thirdText != null) {
                    id = R.id.page_first_image;
                    // A view of a different class at an id throws ClassCastException on its cast,
                    // separate from the NullPointerException thrown for absent ids.
                    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (firstImage != null) {
                        id = R.id.page_second_image;
                        ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (secondImage != null) {
                            id = R.id.page_third_image;
                            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (thirdImage != null) {
                                id = R.id.page_fourth_text;
                                TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (fourthText != null) {
                                    id = R.id.page_fourth_image;
                                    ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (fourthImage != null) {
                                        id = R.id.page_fifth_text;
                                        TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (fifthText != null) {
                                            id = R.id.page_sixth_text;
                                            TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (sixthText != null) {
                                                id = R.id.page_first_layout;
                                                // The first LinearLayout child is looked up between
                                                // the text and image lookups. Moving a lookup
                                                // changes which missing view gets reported when
                                                // several are absent.
                                                LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (firstLayout != null) {
                                                    id = R.id.page_fifth_image;
                                                    ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (fifthImage != null) {
                                                        id = R.id.page_seventh_text;
                                                        TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (seventhText != null) {
                                                            id = R.id.page_second_layout;
                                                            LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (secondLayout != null) {
                                                                id = R.id.page_sixth_image;
                                                                ImageView sixthImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (sixthImage != null) {
                                                                    id = R.id.page_eighth_text;
                                                                    TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (eighthText != null) {
                                                                        id = R.id.page_title_bar;
                                                                        // The cast here is to the project's TitleBar, so a
                                                                        // plain view declared at page_title_bar fails with
                                                                        // ClassCastException, not NullPointerException.
                                                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                                        if (titleBar != null) {
                                                                            id = R.id.page_ninth_text;
                                                                            TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (ninthText != null) {
                                                                                id = R.id.page_tenth_text;
                                                                                TextView tenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (tenthText != null) {
                                                                                    id = R.id.page_eleventh_text;
                                                                                    TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (eleventhText != null) {
                                                                                        // Reached only after all twenty lookups found views.
                                                                                        // The cast of view to LinearLayout happens here,
                                                                                        // after the children were resolved.
                                                                                        TitleBarPageBinding titleBarPageBinding = new TitleBarPageBinding((LinearLayout) view, firstText, secondText, thirdText, firstImage, secondImage, thirdImage, fourthText, fourthImage, fifthText, sixthText, firstLayout, fifthImage, seventhText, secondLayout, sixthImage, eighthText, titleBar, ninthText, tenthText, eleventhText);
                                                                                        MethodTrace.exit(80680);
                                                                                        return titleBarPageBinding;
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
        // For example, if page_title_bar is absent, the sixteen earlier lookups succeed and id
        // remains R.id.page_title_bar. The exception text is "Missing required view with ID: "
        // plus that id's full resource name from getResourceName.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exit comes before the throw so this method's trace is closed on failure too.
        MethodTrace.exit(80680);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80684);
        // Returns the same object as getRootView, widened to View for the ViewBinding contract,
        // with a trace around the call.
        LinearLayout rootView = getRootView();
        MethodTrace.exit(80684);
        return rootView;
    }
}
