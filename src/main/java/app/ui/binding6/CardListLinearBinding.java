/*
 * Holds typed references to the views of one inflated card-list layout: a LinearLayout root with
 * two ConstraintLayouts, four TextViews, an ImageView, a nested LinearLayout and five card views.
 * inflate builds the tree from LayoutRes.card_list_linear, attaches it to a parent only if asked,
 * and then hands it to bind. bind looks up each child by ID and builds the binding only when all
 * of them are found. Every field is final and set once by the constructor, so a binding keeps
 * pointing at the tree it was bound against.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.filelistplaybackimpl.card.callrecord.CallRecordCard;
import com.jaltatia.filelistplaybackimpl.card.cloudstorage.CloudStorageCard;
import com.jaltatia.filelistplaybackimpl.card.intelligent.IntelligentInfoCard;
import com.jaltatia.filelistplaybackimpl.card.log.DoorbellLogCard;
import com.jaltatia.filelistplaybackimpl.card.landebex.LandeBexCard;
import tracelog.MethodTrace;

public final class CardListLinearBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts the passed view to LinearLayout, so a root of any other
     * type fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final IntelligentInfoCard intelligentInfoCard;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout visitorLayout;

    @NonNull
    public final CallRecordCard callRecordCard;

    @NonNull
    public final CloudStorageCard cloudStorageCard;

    @NonNull
    public final DoorbellLogCard doorbellLogCard;

    @NonNull
    public final LandeBexCard landeBexCard;

    public CardListLinearBinding(@NonNull LinearLayout rootLayout,
            @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText,
            @NonNull ImageView iconView, @NonNull CallRecordCard callRecordCard,
            @NonNull CloudStorageCard cloudStorageCard,
            @NonNull DoorbellLogCard doorbellLogCard,
            @NonNull IntelligentInfoCard intelligentInfoCard,
            @NonNull LinearLayout visitorLayout,
            @NonNull LandeBexCard landeBexCard) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.iconView = iconView;
        this.callRecordCard = callRecordCard;
        this.cloudStorageCard = cloudStorageCard;
        this.doorbellLogCard = doorbellLogCard;
        this.intelligentInfoCard = intelligentInfoCard;
        this.visitorLayout = visitorLayout;
        this.landeBexCard = landeBexCard;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout, between a MethodTrace enter and exit
     * that use the same argument.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(72685);
        var v = getRootLayout();
        MethodTrace.exit(72685);
        return v;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static CardListLinearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(72646);
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent without adding the root to it. The actual attach is left to the explicit
        // addView below.
        var root = inflater.inflate(LayoutRes.card_list_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a child is missing the exception is thrown
        // after the root is already in parent.
        var v = bind(root);
        MethodTrace.exit(72646);
        return v;
    }

    /**
     * Checks thirteen required children in a fixed order. The first lookup that returns null
     * leaves the labeled block through break, and at that point id still holds the ID of that
     * child.
     */
    @NonNull
    public static CardListLinearBinding bind(@NonNull View rootView) {
        MethodTrace.enter(72683);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.card_list_top_layout;
            // findChildViewById searches only below rootView and returns null when nothing
            // matches. Its generic result is cast at this assignment, so a view with this ID but a
            // different class throws ClassCastException instead of being reported as missing.
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = IdRes.card_list_bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = IdRes.card_list_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.card_list_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.card_list_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = IdRes.card_list_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = IdRes.card_list_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = IdRes.card_list_call_record_card;
            CallRecordCard callRecordCard = ViewBindings.findChildViewById(rootView, id);
            if (callRecordCard == null) {
                break missingId;
            }

            id = IdRes.card_list_cloud_storage_card;
            CloudStorageCard cloudStorageCard = ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageCard == null) {
                break missingId;
            }

            id = IdRes.card_list_doorbell_log_card;
            DoorbellLogCard doorbellLogCard = ViewBindings.findChildViewById(rootView, id);
            if (doorbellLogCard == null) {
                break missingId;
            }

            id = IdRes.card_list_intelligent_info_card;
            IntelligentInfoCard intelligentInfoCard = ViewBindings.findChildViewById(rootView, id);
            if (intelligentInfoCard == null) {
                break missingId;
            }

            id = IdRes.card_list_visitor_layout;
            LinearLayout visitorLayout = ViewBindings.findChildViewById(rootView, id);
            if (visitorLayout == null) {
                break missingId;
            }

            id = IdRes.card_list_visitor_history_card;
            // Last of the thirteen lookups. Getting past it means every required child was found.
            LandeBexCard landeBexCard = ViewBindings.findChildViewById(rootView, id);
            if (landeBexCard == null) {
                break missingId;
            }

            // The root is cast only here, after all children were found. A root of the wrong type
            // therefore still gets a missing-view error first if any child is absent.
            var v = new CardListLinearBinding((LinearLayout) rootView,
                    topLayout, bottomLayout,
                    firstText, secondText, thirdText,
                    fourthText, iconView,
                    callRecordCard, cloudStorageCard,
                    doorbellLogCard,
                    intelligentInfoCard,
                    visitorLayout, landeBexCard);
            // Exit is traced on the success path here and again before the throw below, so either
            // way out is paired with the enter call.
            MethodTrace.exit(72683);
            return v;
        }
        // Reached only through break. getResourceName turns the stored ID into its full resource
        // name for the message. For example, if the top layout exists but the bottom layout does
        // not, id is IdRes.card_list_bottom_layout at the break, and that name is reported even if
        // later views are missing too.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before throwing so the enter/exit pair stays matched on the failure path.
        MethodTrace.exit(72683);
        throw ex;
    }
}
