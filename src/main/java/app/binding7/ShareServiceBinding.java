/*
 * Keeps typed references to the views of the share service layout, whose root is a
 * ConstraintLayout: 53 descendants, among them 22 ResizeableImageView instances, a TitleBar, a
 * view pager, a scroll view, two card views, a RecyclerView and a nested IncludedLayoutBinding for
 * an included sub-layout. inflate builds the hierarchy from LayoutIds.layout_share_service and
 * hands it to bind, which resolves every ID in one fixed order and passes all the results to the
 * constructor; bind also works on a view the caller already has. getRoot returns the view that was
 * given to bind. bind closes its MethodTrace on both its return path and its throw path.
 */
package app.binding7;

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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.imageview.ResizeableImageView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.WrapContentHeightViewPager;

import tracelog.MethodTrace;
import ui.binding2.IncludedLayoutBinding;

/**
 * Instances are fixed holders: every field is final and public, so callers read views directly and
 * cannot swap them after construction.
 */
public final class ShareServiceBinding implements ViewBinding {
    /**
     * The same object as the rootView passed to bind, cast to ConstraintLayout; every other field
     * is found beneath it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    /**
     * The 22 ResizeableImageView fields are numbered in the order bind looks them up: 1 to 6 come
     * before constraintLayout1, 7 to 21 come after linearLayout4, and 22 comes after
     * constraintLayout2.
     */
    @NonNull
    public final ResizeableImageView resizeableImageView1;
    @NonNull
    public final ResizeableImageView resizeableImageView2;
    @NonNull
    public final ResizeableImageView resizeableImageView3;
    @NonNull
    public final ResizeableImageView resizeableImageView4;
    @NonNull
    public final ResizeableImageView resizeableImageView5;
    @NonNull
    public final ResizeableImageView resizeableImageView6;
    @NonNull
    public final ConstraintLayout constraintLayout1;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * Typed as the library WrapContentHeightViewPager, so the cast in bind needs the view under
     * this ID to be that class or a subclass of it.
     */
    @NonNull
    public final WrapContentHeightViewPager viewPager;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final ResizeableImageView resizeableImageView7;
    @NonNull
    public final ResizeableImageView resizeableImageView8;
    @NonNull
    public final ResizeableImageView resizeableImageView9;
    @NonNull
    public final ResizeableImageView resizeableImageView10;
    @NonNull
    public final ResizeableImageView resizeableImageView11;
    @NonNull
    public final ResizeableImageView resizeableImageView12;
    @NonNull
    public final ResizeableImageView resizeableImageView13;
    @NonNull
    public final ResizeableImageView resizeableImageView14;
    @NonNull
    public final ResizeableImageView resizeableImageView15;
    @NonNull
    public final ResizeableImageView resizeableImageView16;
    @NonNull
    public final ResizeableImageView resizeableImageView17;
    @NonNull
    public final ResizeableImageView resizeableImageView18;
    @NonNull
    public final ResizeableImageView resizeableImageView19;
    @NonNull
    public final ResizeableImageView resizeableImageView20;
    @NonNull
    public final ResizeableImageView resizeableImageView21;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final LinearLayout linearLayout5;
    /**
     * Declared as a plain View, so bind accepts a view of any class under this ID and no cast can
     * fail for it.
     */
    @NonNull
    public final View view;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final Button button;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ConstraintLayout constraintLayout2;
    @NonNull
    public final ResizeableImageView resizeableImageView22;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final TextView textView5;
    /**
     * Unlike the other fields this holds a binding object, not a view; bind builds it with
     * IncludedLayoutBinding.bind from the view found under the include's ID.
     */
    @NonNull
    public final IncludedLayoutBinding includedLayout;
    /**
     * cardView1 and cardView2 are androidx CardView instances looked up separately, the first
     * right after the nested binding and the second near the end of bind.
     */
    @NonNull
    public final CardView cardView1;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final CardView cardView2;
    @NonNull
    public final ImageView imageView2;
    /**
     * Found by the final lookup in bind, so a layout lacking only this view still runs all 52
     * earlier lookups before it fails.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes the 54 references in the same order in which bind finds them, with the root first; the
     * call in bind must keep this order, because many neighbouring parameters share a type and a
     * swapped pair would still compile.
     */
    public ShareServiceBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2, @NonNull ResizeableImageView resizeableImageView1,
            @NonNull ResizeableImageView resizeableImageView2, @NonNull ResizeableImageView resizeableImageView3,
            @NonNull ResizeableImageView resizeableImageView4, @NonNull ResizeableImageView resizeableImageView5,
            @NonNull ResizeableImageView resizeableImageView6, @NonNull ConstraintLayout constraintLayout1,
            @NonNull TitleBar titleBar, @NonNull LinearLayout linearLayout3, @NonNull FrameLayout frameLayout,
            @NonNull WrapContentHeightViewPager viewPager, @NonNull TextView textView1,
            @NonNull NestedScrollView scrollView, @NonNull LinearLayout linearLayout4,
            @NonNull ResizeableImageView resizeableImageView7, @NonNull ResizeableImageView resizeableImageView8,
            @NonNull ResizeableImageView resizeableImageView9, @NonNull ResizeableImageView resizeableImageView10,
            @NonNull ResizeableImageView resizeableImageView11, @NonNull ResizeableImageView resizeableImageView12,
            @NonNull ResizeableImageView resizeableImageView13, @NonNull ResizeableImageView resizeableImageView14,
            @NonNull ResizeableImageView resizeableImageView15, @NonNull ResizeableImageView resizeableImageView16,
            @NonNull ResizeableImageView resizeableImageView17, @NonNull ResizeableImageView resizeableImageView18,
            @NonNull ResizeableImageView resizeableImageView19, @NonNull ResizeableImageView resizeableImageView20,
            @NonNull ResizeableImageView resizeableImageView21, @NonNull TextView textView2,
            @NonNull LinearLayout linearLayout5, @NonNull View view, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull Button button, @NonNull LinearLayout linearLayout6,
            @NonNull ImageView imageView1, @NonNull ConstraintLayout constraintLayout2,
            @NonNull ResizeableImageView resizeableImageView22, @NonNull LinearLayout linearLayout7,
            @NonNull RelativeLayout relativeLayout1, @NonNull TextView textView5,
            @NonNull IncludedLayoutBinding includedLayout, @NonNull CardView cardView1,
            @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView6,
            @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView7, @NonNull CardView cardView2,
            @NonNull ImageView imageView2, @NonNull RecyclerView recyclerView) {
        // Plain assignments with no checks; non-null values are guaranteed only when the
        // constructor is reached through bind.
        this.rootLayout = rootLayout;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.resizeableImageView1 = resizeableImageView1;
        this.resizeableImageView2 = resizeableImageView2;
        this.resizeableImageView3 = resizeableImageView3;
        this.resizeableImageView4 = resizeableImageView4;
        this.resizeableImageView5 = resizeableImageView5;
        this.resizeableImageView6 = resizeableImageView6;
        this.constraintLayout1 = constraintLayout1;
        this.titleBar = titleBar;
        this.linearLayout3 = linearLayout3;
        this.frameLayout = frameLayout;
        this.viewPager = viewPager;
        this.textView1 = textView1;
        this.scrollView = scrollView;
        this.linearLayout4 = linearLayout4;
        this.resizeableImageView7 = resizeableImageView7;
        this.resizeableImageView8 = resizeableImageView8;
        this.resizeableImageView9 = resizeableImageView9;
        this.resizeableImageView10 = resizeableImageView10;
        this.resizeableImageView11 = resizeableImageView11;
        this.resizeableImageView12 = resizeableImageView12;
        this.resizeableImageView13 = resizeableImageView13;
        this.resizeableImageView14 = resizeableImageView14;
        this.resizeableImageView15 = resizeableImageView15;
        this.resizeableImageView16 = resizeableImageView16;
        this.resizeableImageView17 = resizeableImageView17;
        this.resizeableImageView18 = resizeableImageView18;
        this.resizeableImageView19 = resizeableImageView19;
        this.resizeableImageView20 = resizeableImageView20;
        this.resizeableImageView21 = resizeableImageView21;
        this.textView2 = textView2;
        this.linearLayout5 = linearLayout5;
        this.view = view;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.button = button;
        this.linearLayout6 = linearLayout6;
        this.imageView1 = imageView1;
        this.constraintLayout2 = constraintLayout2;
        this.resizeableImageView22 = resizeableImageView22;
        this.linearLayout7 = linearLayout7;
        this.relativeLayout1 = relativeLayout1;
        this.textView5 = textView5;
        this.includedLayout = includedLayout;
        this.cardView1 = cardView1;
        this.relativeLayout2 = relativeLayout2;
        this.textView6 = textView6;
        this.relativeLayout3 = relativeLayout3;
        this.textView7 = textView7;
        this.cardView2 = cardView2;
        this.imageView2 = imageView2;
        this.recyclerView = recyclerView;
    }

    /** Looks up every child view of the inflated layout; throws if one of them is missing. */
    @NonNull
    public static ShareServiceBinding bind(@NonNull View rootView) {
        MethodTrace.enter(58433);
        // Declared before the labeled block so that, when a lookup breaks out, the ID that was
        // being searched for is still available for the error message.
        int id;
        // The block either returns a complete binding or is left by break at the first lookup that
        // finds nothing; apart from an exception there is no other way out.
        missingId:
        {
            // Every step sets id first and only then searches, which is what keeps id equal to the
            // failing ID at any break.
            id = ViewIds.share_service_linear_layout_1;
            // findChildViewById searches the descendants of rootView; a null result means none of
            // them carries this ID.
            LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_1;
            // If a view with this ID exists but is not a ResizeableImageView, the cast throws
            // ClassCastException instead of taking the missing-view path.
            ResizeableImageView resizeableImageView1 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_2;
            ResizeableImageView resizeableImageView2 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_3;
            ResizeableImageView resizeableImageView3 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView3 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_4;
            ResizeableImageView resizeableImageView4 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView4 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_5;
            ResizeableImageView resizeableImageView5 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView5 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_6;
            ResizeableImageView resizeableImageView6 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView6 == null) {
                break missingId;
            }
            id = ViewIds.share_service_constraint_layout_1;
            ConstraintLayout constraintLayout1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_3;
            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }
            id = ViewIds.share_service_frame_layout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }
            // Example of the failure order: if the view pager is absent, lookups one to twelve
            // succeed, this thirteenth one breaks with id set to share_service_view_pager, and the
            // remaining 40 lookups never run.
            id = ViewIds.share_service_view_pager;
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_scroll_view;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_4;
            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_7;
            ResizeableImageView resizeableImageView7 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView7 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_8;
            ResizeableImageView resizeableImageView8 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView8 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_9;
            ResizeableImageView resizeableImageView9 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView9 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_10;
            ResizeableImageView resizeableImageView10 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView10 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_11;
            ResizeableImageView resizeableImageView11 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView11 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_12;
            ResizeableImageView resizeableImageView12 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView12 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_13;
            ResizeableImageView resizeableImageView13 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView13 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_14;
            ResizeableImageView resizeableImageView14 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView14 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_15;
            ResizeableImageView resizeableImageView15 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView15 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_16;
            ResizeableImageView resizeableImageView16 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView16 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_17;
            ResizeableImageView resizeableImageView17 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView17 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_18;
            ResizeableImageView resizeableImageView18 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView18 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_19;
            ResizeableImageView resizeableImageView19 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView19 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_20;
            ResizeableImageView resizeableImageView20 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView20 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_21;
            ResizeableImageView resizeableImageView21 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView21 == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_5;
            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }
            id = ViewIds.share_service_view;
            // No cast is applied here, matching the plain View type of the field.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_3;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_4;
            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }
            id = ViewIds.share_service_button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_6;
            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout6 == null) {
                break missingId;
            }
            id = ViewIds.share_service_image_view_1;
            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_constraint_layout_2;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_resizeable_image_view_22;
            ResizeableImageView resizeableImageView22 = (ResizeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (resizeableImageView22 == null) {
                break missingId;
            }
            id = ViewIds.share_service_linear_layout_7;
            LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout7 == null) {
                break missingId;
            }
            id = ViewIds.share_service_relative_layout_1;
            RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_5;
            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }
            id = ViewIds.share_service_included_layout;
            // The included layout is first located as a plain View under the include's ID; a null
            // here takes the same missing-view path as any other lookup.
            View includedLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (includedLayoutView == null) {
                break missingId;
            }
            // The nested bind does its own lookups inside the included view; anything it throws
            // propagates from here unchanged, because no handler surrounds this call.
            IncludedLayoutBinding includedLayout = IncludedLayoutBinding.bind(includedLayoutView);
            id = ViewIds.share_service_card_view_1;
            CardView cardView1 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView1 == null) {
                break missingId;
            }
            id = ViewIds.share_service_relative_layout_2;
            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_6;
            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }
            id = ViewIds.share_service_relative_layout_3;
            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout3 == null) {
                break missingId;
            }
            id = ViewIds.share_service_text_view_7;
            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }
            id = ViewIds.share_service_card_view_2;
            CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }
            id = ViewIds.share_service_image_view_2;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }
            // The last lookup; getting past it means all 53 children were found.
            id = ViewIds.share_service_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root cast requires rootView to be a ConstraintLayout, otherwise
            // ClassCastException is thrown here even though every child lookup succeeded; the
            // arguments must follow the constructor's parameter order exactly.
            ShareServiceBinding binding = new ShareServiceBinding((ConstraintLayout) rootView,
                    linearLayout1, linearLayout2, resizeableImageView1, resizeableImageView2, resizeableImageView3,
                    resizeableImageView4, resizeableImageView5, resizeableImageView6, constraintLayout1, titleBar,
                    linearLayout3, frameLayout, viewPager, textView1, scrollView,
                    linearLayout4, resizeableImageView7, resizeableImageView8, resizeableImageView9,
                    resizeableImageView10, resizeableImageView11, resizeableImageView12, resizeableImageView13,
                    resizeableImageView14, resizeableImageView15, resizeableImageView16, resizeableImageView17,
                    resizeableImageView18, resizeableImageView19, resizeableImageView20, resizeableImageView21,
                    textView2, linearLayout5, view, textView3, textView4, button, linearLayout6, imageView1,
                    constraintLayout2, resizeableImageView22, linearLayout7, relativeLayout1, textView5,
                    includedLayout, cardView1, relativeLayout2, textView6, relativeLayout3, textView7,
                    cardView2, imageView2, recyclerView);
            // Uses the same number as the enter at the top of bind, closing the trace on the
            // success path.
            MethodTrace.exit(58433);
            return binding;
        }
        // getResourceName turns the numeric ID into its package, type and entry name, which makes
        // the message readable; it uses the resources of rootView's context.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so callers can tell this failure
        // apart from other null errors only by the message text, not by the exception type.
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Closes the trace before throwing, so the failure path ends the entry made at the top
        // just as the success path does.
        MethodTrace.exit(58433);
        throw e;
    }

    @NonNull
    public static ShareServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Traced separately from the three-argument inflate it calls, so a successful call records
        // two nested entries.
        MethodTrace.enter(58277);
        // Delegates with no parent and attachToParent false, so the returned root is detached and
        // the caller must add it to a hierarchy itself.
        ShareServiceBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(58277);
        return binding;
    }

    @NonNull
    public static ShareServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(58282);
        // The parent is passed with attach set to false so that the inflater can create layout
        // params suited to that parent while the add itself is left to the next step.
        View view = inflater.inflate(LayoutIds.layout_share_service, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after the optional addView, so if a required view is missing the
        // exception is thrown while the new view stays attached to parent.
        ShareServiceBinding binding = bind(view);
        MethodTrace.exit(58282);
        return binding;
    }

    /**
     * An untraced accessor returning the stored root; getRoot reaches the root through it.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(58435);
        // Returns the same object as getRootLayout, widened to View as the ViewBinding interface
        // requires.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(58435);
        return layout;
    }
}
