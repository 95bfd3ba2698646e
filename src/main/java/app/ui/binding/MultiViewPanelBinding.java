/*
 * Binds the multi-view panel layout. inflate expands it and passes the root to bind, which
 * resolves sixteen child views by id. bind stops at the first one that is absent and throws a
 * NullPointerException naming it. On success the root is cast to LinearLayout and all seventeen
 * views go to the constructor together. The resulting binding only holds those references.
 */
package app.ui.binding;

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
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for the multi-view panel layout, rooted at a {@link LinearLayout}.
 */
public final class MultiViewPanelBinding implements ViewBinding {
    /**
     * Unlike the row LinearLayouts below, this view is not looked up by id. It is the view passed
     * to bind.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Field, parameter and lookup order match one another. Many neighbours share the TextView,
     * ImageView or LinearLayout type, so a reordering mistake compiles and binds the wrong view.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final ImageView thirdIcon;
    /**
     * rowLayout, secondRowLayout and lastRowLayout are LinearLayouts found under the root by id.
     * Each is a separate object from rootLayout.
     */
    @NonNull
    public final LinearLayout rowLayout;
    @NonNull
    public final LinearLayout secondRowLayout;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final FrameLayout secondFrameContainer;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final LinearLayout lastRowLayout;

    /**
     * Stores the references without checks. bind is the caller that ensures none of them is null.
     */
    public MultiViewPanelBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView firstText, @NonNull ImageView firstImage,
            @NonNull TextView secondText, @NonNull ConstraintLayout contentContainer,
            @NonNull TextView thirdText, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon, @NonNull FrameLayout frameContainer,
            @NonNull TextView fourthText, @NonNull ImageView thirdIcon,
            @NonNull LinearLayout rowLayout, @NonNull LinearLayout secondRowLayout,
            @NonNull TextView fifthText, @NonNull FrameLayout secondFrameContainer,
            @NonNull TextView sixthText, @NonNull LinearLayout lastRowLayout) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.firstImage = firstImage;
        this.secondText = secondText;
        this.contentContainer = contentContainer;
        this.thirdText = thirdText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.frameContainer = frameContainer;
        this.fourthText = fourthText;
        this.thirdIcon = thirdIcon;
        this.rowLayout = rowLayout;
        this.secondRowLayout = secondRowLayout;
        this.fifthText = fifthText;
        this.secondFrameContainer = secondFrameContainer;
        this.sixthText = sixthText;
        this.lastRowLayout = lastRowLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The returned View is the same object as getRootLayout, widened to meet the ViewBinding
        // interface.
        MethodTrace.enter(69420);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(69420);
        return result;
    }

    @NonNull
    public static MultiViewPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(69371);
        // The parent only supplies layout params here, because attachToRoot is false. Attachment
        // happens solely through the addView call when attachToParent is true.
        View root = inflater.inflate(LayoutIds.multiViewPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MultiViewPanelBinding result = bind(root);
        MethodTrace.exit(69371);
        return result;
    }

    @NonNull
    public static MultiViewPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(69416);
        // Keeps the id of the current lookup so that, after a break, the error path knows which
        // view was absent.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // The first miss ends the search. For example, if both fourthText and fifthText are
            // absent, id is multiViewPanelFourthText when the block is left, so only that id
            // appears in the message.
            id = ResourceIds.multiViewPanelFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelFirstImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelContentContainer;
            // The generic result is cast to ConstraintLayout at this assignment. A different view
            // class under this id throws ClassCastException before the null check.
            ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelFirstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelSecondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelFrameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelFourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelThirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelRowLayout;
            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelSecondRowLayout;
            LinearLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondRowLayout == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelFifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelSecondFrameContainer;
            FrameLayout secondFrameContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondFrameContainer == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelSixthText;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = ResourceIds.multiViewPanelLastRowLayout;
            LinearLayout lastRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastRowLayout == null) {
                break missingId;
            }

            // The root cast happens only after all sixteen lookups succeed. A root that is not a
            // LinearLayout fails with ClassCastException at this point.
            MultiViewPanelBinding result = new MultiViewPanelBinding((LinearLayout) rootView,
                    firstText, firstImage, secondText, contentContainer, thirdText, firstIcon,
                    secondIcon, frameContainer, fourthText, thirdIcon, rowLayout, secondRowLayout,
                    fifthText, secondFrameContainer, sixthText, lastRowLayout);
            MethodTrace.exit(69416);
            return result;
        }
        // Runs only after a break. The failing lookup's id is turned into its resource name and
        // placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        // Pairs with the enter at the top on the throwing path, just as the exit before the return
        // does on success.
        MethodTrace.exit(69416);
        throw exception;
    }
}
