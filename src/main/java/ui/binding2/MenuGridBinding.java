/*
 * Binds the layout LayoutIds.menu_grid, a LinearLayout root with 23 required children. In lookup
 * order these are a leading image, then five RelativeLayout rows each followed by start and end
 * images, then footer and bar views and a title. inflate builds the tree, adds it to a parent only
 * when asked, and calls bind. bind checks the ids in a fixed nested order and builds the binding
 * only if all are found; otherwise it throws a NullPointerException naming the first missing id.
 * getRoot, inflate and bind are each bracketed by MethodTrace enter and exit calls sharing one
 * number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class MenuGridBinding implements ViewBinding {
    /**
     * Taken from the cast rootView in bind, not found by id; if rootView is not a LinearLayout,
     * bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * First lookup, so it is reported whenever it is missing. It is also the first failure when
     * rootView is not a ViewGroup, since findChildViewById then finds nothing.
     */
    @NonNull
    public final ImageView imageTop;

    /**
     * rowTop, rowUpper, rowMiddle, rowLower and rowBottom are RelativeLayouts, each looked up just
     * before its own start and end images, at positions 2, 5, 8, 11 and 14.
     */
    @NonNull
    public final RelativeLayout rowTop;

    /**
     * findChildViewById searches all descendants of rootView, so these images are found whether or
     * not they sit inside the row with the matching name; the pairing is by name only.
     */
    @NonNull
    public final ImageView imageTopStart;

    @NonNull
    public final ImageView imageTopEnd;

    @NonNull
    public final RelativeLayout rowUpper;

    @NonNull
    public final ImageView imageUpperStart;

    @NonNull
    public final ImageView imageUpperEnd;

    @NonNull
    public final RelativeLayout rowMiddle;

    @NonNull
    public final ImageView imageMiddleStart;

    @NonNull
    public final ImageView imageMiddleEnd;

    @NonNull
    public final RelativeLayout rowLower;

    @NonNull
    public final ImageView imageLowerStart;

    @NonNull
    public final ImageView imageLowerEnd;

    @NonNull
    public final RelativeLayout rowBottom;

    @NonNull
    public final ImageView imageBottomStart;

    @NonNull
    public final ImageView imageBottomEnd;

    /**
     * Looked up 17th, directly before imageFooter; unlike the five rows above it, only one image
     * follows it in the chain.
     */
    @NonNull
    public final RelativeLayout rowFooter;

    @NonNull
    public final ImageView imageFooter;

    /**
     * The only LinearLayout besides the root, looked up 19th. The cast happens on assignment in
     * bind, so another view class under this id throws ClassCastException.
     */
    @NonNull
    public final LinearLayout barFooter;

    /**
     * Looked up 20th, before rowBar, which breaks the row-then-images order used for the rows
     * above.
     */
    @NonNull
    public final ImageView imageBar;

    @NonNull
    public final RelativeLayout rowBar;

    @NonNull
    public final ImageView imageBarEnd;

    /**
     * The only TextView and the last lookup; bind constructs the binding only after it is found.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Stores the 24 references in field order without checks; bind is what ensures they are
     * present and non-null.
     */
    public MenuGridBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageTop,
                           @NonNull RelativeLayout rowTop, @NonNull ImageView imageTopStart,
                           @NonNull ImageView imageTopEnd, @NonNull RelativeLayout rowUpper,
                           @NonNull ImageView imageUpperStart, @NonNull ImageView imageUpperEnd,
                           @NonNull RelativeLayout rowMiddle, @NonNull ImageView imageMiddleStart,
                           @NonNull ImageView imageMiddleEnd, @NonNull RelativeLayout rowLower,
                           @NonNull ImageView imageLowerStart, @NonNull ImageView imageLowerEnd,
                           @NonNull RelativeLayout rowBottom, @NonNull ImageView imageBottomStart,
                           @NonNull ImageView imageBottomEnd, @NonNull RelativeLayout rowFooter,
                           @NonNull ImageView imageFooter, @NonNull LinearLayout barFooter,
                           @NonNull ImageView imageBar, @NonNull RelativeLayout rowBar,
                           @NonNull ImageView imageBarEnd, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.imageTop = imageTop;
        this.rowTop = rowTop;
        this.imageTopStart = imageTopStart;
        this.imageTopEnd = imageTopEnd;
        this.rowUpper = rowUpper;
        this.imageUpperStart = imageUpperStart;
        this.imageUpperEnd = imageUpperEnd;
        this.rowMiddle = rowMiddle;
        this.imageMiddleStart = imageMiddleStart;
        this.imageMiddleEnd = imageMiddleEnd;
        this.rowLower = rowLower;
        this.imageLowerStart = imageLowerStart;
        this.imageLowerEnd = imageLowerEnd;
        this.rowBottom = rowBottom;
        this.imageBottomStart = imageBottomStart;
        this.imageBottomEnd = imageBottomEnd;
        this.rowFooter = rowFooter;
        this.imageFooter = imageFooter;
        this.barFooter = barFooter;
        this.imageBar = imageBar;
        this.rowBar = rowBar;
        this.imageBarEnd = imageBarEnd;
        this.titleText = titleText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        // Returns the root with its concrete LinearLayout type, for callers that would otherwise
        // cast getRoot.
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(84612);
        // Same instance as getRootLayout, typed as View for ViewBinding.
        LinearLayout root = getRootLayout();
        MethodTrace.exit(84612);
        return root;
    }

    @NonNull
    public static MenuGridBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84601);
        // With attachToRoot false the inflater only reads layout parameters from parent;
        // attachment is done below when asked.
        View root = inflater.inflate(LayoutIds.menu_grid, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if it throws, the view stays added to parent.
        MenuGridBinding result = bind(root);
        MethodTrace.exit(84601);
        return result;
    }

    @NonNull
    public static MenuGridBinding bind(@NonNull View rootView) {
        MethodTrace.enter(84611);
        // Holds the id of the lookup in progress so the exception after the nesting names the
        // first missing view.
        int id;
        id = ViewIds.menu_grid_image_top;
        // The generic result is cast to ImageView on assignment, so a view of another class under
        // this id throws ClassCastException, not the missing-view error.
        ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
        if (imageTop != null) {
            id = ViewIds.menu_grid_row_top;
            RelativeLayout rowTop = ViewBindings.findChildViewById(rootView, id);
            if (rowTop != null) {
                id = ViewIds.menu_grid_image_top_start;
                ImageView imageTopStart = ViewBindings.findChildViewById(rootView, id);
                if (imageTopStart != null) {
                    id = ViewIds.menu_grid_image_top_end;
                    ImageView imageTopEnd = ViewBindings.findChildViewById(rootView, id);
                    if (imageTopEnd != null) {
                        id = ViewIds.menu_grid_row_upper;
                        RelativeLayout rowUpper = ViewBindings.findChildViewById(rootView, id);
                        if (rowUpper != null) {
                            id = ViewIds.menu_grid_image_upper_start;
                            ImageView imageUpperStart = ViewBindings.findChildViewById(rootView, id);
                            if (imageUpperStart != null) {
                                id = ViewIds.menu_grid_image_upper_end;
                                ImageView imageUpperEnd = ViewBindings.findChildViewById(rootView, id);
                                if (imageUpperEnd != null) {
                                    id = ViewIds.menu_grid_row_middle;
                                    RelativeLayout rowMiddle = ViewBindings.findChildViewById(rootView, id);
                                    if (rowMiddle != null) {
                                        id = ViewIds.menu_grid_image_middle_start;
                                        ImageView imageMiddleStart = ViewBindings.findChildViewById(rootView, id);
                                        if (imageMiddleStart != null) {
                                            id = ViewIds.menu_grid_image_middle_end;
                                            ImageView imageMiddleEnd = ViewBindings.findChildViewById(rootView, id);
                                            if (imageMiddleEnd != null) {
                                                id = ViewIds.menu_grid_row_lower;
                                                RelativeLayout rowLower = ViewBindings.findChildViewById(rootView, id);
                                                if (rowLower != null) {
                                                    id = ViewIds.menu_grid_image_lower_start;
                                                    ImageView imageLowerStart = ViewBindings.findChildViewById(rootView, id);
                                                    if (imageLowerStart != null) {
                                                        id = ViewIds.menu_grid_image_lower_end;
                                                        ImageView imageLowerEnd = ViewBindings.findChildViewById(rootView, id);
                                                        if (imageLowerEnd != null) {
                                                            id = ViewIds.menu_grid_row_bottom;
                                                            // Fifth and last of the start-and-end row groups,
                                                            // covering positions 14 to 16.
                                                            RelativeLayout rowBottom = ViewBindings.findChildViewById(rootView, id);
                                                            if (rowBottom != null) {
                                                                id = ViewIds.menu_grid_image_bottom_start;
                                                                ImageView imageBottomStart = ViewBindings.findChildViewById(rootView, id);
                                                                if (imageBottomStart != null) {
                                                                    id = ViewIds.menu_grid_image_bottom_end;
                                                                    ImageView imageBottomEnd = ViewBindings.findChildViewById(rootView, id);
                                                                    if (imageBottomEnd != null) {
                                                                        id = ViewIds.menu_grid_row_footer;
                                                                        RelativeLayout rowFooter = ViewBindings.findChildViewById(rootView, id);
                                                                        if (rowFooter != null) {
                                                                            id = ViewIds.menu_grid_image_footer;
                                                                            ImageView imageFooter = ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageFooter != null) {
                                                                                id = ViewIds.menu_grid_bar_footer;
                                                                                LinearLayout barFooter = ViewBindings.findChildViewById(rootView, id);
                                                                                if (barFooter != null) {
                                                                                    id = ViewIds.menu_grid_image_bar;
                                                                                    ImageView imageBar = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (imageBar != null) {
                                                                                        id = ViewIds.menu_grid_row_bar;
                                                                                        RelativeLayout rowBar = ViewBindings.findChildViewById(rootView, id);
                                                                                        // Looked up 21st, after imageBar, with only
                                                                                        // imageBarEnd and titleText left to check.
                                                                                        if (rowBar != null) {
                                                                                            id = ViewIds.menu_grid_image_bar_end;
                                                                                            ImageView imageBarEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (imageBarEnd != null) {
                                                                                                id = ViewIds.menu_grid_title_text;
                                                                                                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (titleText != null) {
                                                                                                    // Reached only with all 23 children found; the
                                                                                                    // arguments must follow the constructor's field
                                                                                                    // order, with the cast root first.
                                                                                                    MenuGridBinding bindingResult = new MenuGridBinding((LinearLayout) rootView,
                                                                                                            imageTop, rowTop, imageTopStart, imageTopEnd,
                                                                                                            rowUpper, imageUpperStart, imageUpperEnd, rowMiddle,
                                                                                                            imageMiddleStart, imageMiddleEnd, rowLower, imageLowerStart,
                                                                                                            imageLowerEnd, rowBottom, imageBottomStart, imageBottomEnd,
                                                                                                            rowFooter, imageFooter, barFooter, imageBar, rowBar,
                                                                                                            imageBarEnd, titleText);
                                                                                                    MethodTrace.exit(84611);
                                                                                                    return bindingResult;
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
        // For example, if rowMiddle and titleText are both missing, the search stops at rowMiddle,
        // the eighth lookup. id then holds ViewIds.menu_grid_row_middle, and the message is
        // "Missing required view with ID: " plus its resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is recorded before the throw so the enter call at the start of bind is matched on
        // the failure path too.
        MethodTrace.exit(84611);
        throw exception;
    }
}
