/*
 * Gives typed fields for the twenty-six identified children of the layout LayoutIds.orderDetail
 * and for its ConstraintLayout root. Among them are three buttons, a title bar, a nested scroll
 * view, a recycler view, a web view and a service card. inflate loads the layout unattached,
 * optionally adds it to a parent and passes the root to bind. bind walks a fixed list of ids one
 * lookup at a time; it either builds the binding from every child it found or throws a
 * NullPointerException naming the first missing id. Each public method but the constructor and
 * getRootLayout is bracketed by MethodTrace enter and exit calls that share one number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tplibcomm.ui.view.SwitchModeView;
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import tracelog.MethodTrace;

public final class OrderDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * primaryButton, secondaryButton and tertiaryButton share a type. They are told apart only by
     * their position in the constructor call inside bind.
     */
    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Declared as plain View, so bind accepts any widget class under the divider id without a
     * cast. separator below works the same way.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final View separator;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Held as its own class, so the view under this id must be a SwitchModeView or a subclass of
     * it. Any other widget fails the cast in bind with ClassCastException.
     */
    @NonNull
    public final SwitchModeView switchModeView;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final LinearLayout listRow;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TPCommonServiceCardLayout serviceCard;

    /**
     * Typed as LollipopFixedWebView rather than a general web view. The layout must therefore use
     * that class, or a subclass, under this id.
     */
    @NonNull
    public final LollipopFixedWebView webView;

    @NonNull
    public final TextView titleText;

    /**
     * Takes the root and twenty-six children in exactly the order bind looks them up, and only
     * stores them. Many arguments share a type: six TextViews, four ConstraintLayouts, four
     * LinearLayouts, three Buttons and two plain Views. An edit that reorders arguments of one
     * type compiles but silently swaps fields.
     */
    public OrderDetailBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout containerLayout,
                              @NonNull TitleBar titleBar,
                              @NonNull Button primaryButton,
                              @NonNull Button secondaryButton,
                              @NonNull Button tertiaryButton,
                              @NonNull LinearLayout buttonRow,
                              @NonNull LinearLayout actionRow,
                              @NonNull ConstraintLayout headerLayout,
                              @NonNull View divider,
                              @NonNull TextView statusText,
                              @NonNull NestedScrollView scrollView,
                              @NonNull ConstraintLayout bottomLayout,
                              @NonNull View separator,
                              @NonNull TextView descriptionText,
                              @NonNull LinearLayout infoRow,
                              @NonNull FrameLayout frameContainer,
                              @NonNull SwitchModeView switchModeView,
                              @NonNull TextView valueText,
                              @NonNull LinearLayout listRow,
                              @NonNull TextView labelText,
                              @NonNull RecyclerView recyclerView,
                              @NonNull ConstraintLayout footerLayout,
                              @NonNull TextView hintText,
                              @NonNull TPCommonServiceCardLayout serviceCard,
                              @NonNull LollipopFixedWebView webView,
                              @NonNull TextView titleText) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.titleBar = titleBar;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.buttonRow = buttonRow;
        this.actionRow = actionRow;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.statusText = statusText;
        this.scrollView = scrollView;
        this.bottomLayout = bottomLayout;
        this.separator = separator;
        this.descriptionText = descriptionText;
        this.infoRow = infoRow;
        this.frameContainer = frameContainer;
        this.switchModeView = switchModeView;
        this.valueText = valueText;
        this.listRow = listRow;
        this.labelText = labelText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.serviceCard = serviceCard;
        this.webView = webView;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        // Gives the root with its concrete ConstraintLayout type. getRoot returns this same object
        // typed as View.
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Only tracing is added around getRootLayout, so code may use either accessor and get one
        // instance.
        MethodTrace.enter(56085);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(56085);
        return rootLayout;
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(55990);
        // Same as the three-argument form with no parent. The root gets no parent-supplied layout
        // parameters and is attached nowhere, so the caller must add it to a hierarchy or set it
        // as content.
        OrderDetailBinding orderDetailBinding = inflate(inflater, null, false);
        MethodTrace.exit(55990);
        return orderDetailBinding;
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(55995);
        // attachToRoot is fixed at false, so inflate returns the layout's own ConstraintLayout
        // root. With true it would return parent, and bind would look up ids under, and cast, the
        // wrong view. When parent is given, it only shapes the root's layout parameters.
        View root = inflater.inflate(LayoutIds.orderDetail, parent, false);
        // Attaching happens before binding, so if bind throws below, the root has already been
        // added to parent. parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        OrderDetailBinding bind = bind(root);
        MethodTrace.exit(55995);
        return bind;
    }

    @NonNull
    public static OrderDetailBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(56082);
        // Lookups run in a fixed order and stop at the first null. id always holds the id
        // currently being looked up, so the error at the end can name it.
        id = ViewIds.orderDetailContainerLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            id = ViewIds.orderDetailTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ViewIds.orderDetailPrimaryButton;
                // A view of the wrong class under this id throws ClassCastException at this cast
                // rather than reaching the missing-view error. The same holds for every typed
                // lookup in the chain.
                Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button != null) {
                    id = ViewIds.orderDetailSecondaryButton;
                    Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (button2 != null) {
                        id = ViewIds.orderDetailTertiaryButton;
                        Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button3 != null) {
                            id = ViewIds.orderDetailButtonRow;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linearLayout != null) {
                                id = ViewIds.orderDetailActionRow;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (linearLayout2 != null) {
                                    id = ViewIds.orderDetailHeaderLayout;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (constraintLayout2 != null) {
                                        id = ViewIds.orderDetailDivider;
                                        // No cast here: any widget type is accepted for the
                                        // divider, so only an absent id can fail this step.
                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                        if (divider != null) {
                                            id = ViewIds.orderDetailStatusText;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView != null) {
                                                id = ViewIds.orderDetailScrollView;
                                                // Must be a NestedScrollView or a subclass of it; a
                                                // plain ScrollView under this id fails the cast.
                                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                if (nestedScrollView != null) {
                                                    id = ViewIds.orderDetailBottomLayout;
                                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (constraintLayout3 != null) {
                                                        id = ViewIds.orderDetailSeparator;
                                                        View separator = ViewBindings.findChildViewById(rootView, id);
                                                        if (separator != null) {
                                                            id = ViewIds.orderDetailDescriptionText;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView2 != null) {
                                                                id = ViewIds.orderDetailInfoRow;
                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (linearLayout3 != null) {
                                                                    id = ViewIds.orderDetailFrameContainer;
                                                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (frameLayout != null) {
                                                                        id = ViewIds.orderDetailSwitchModeView;
                                                                        SwitchModeView switchModeView = (SwitchModeView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (switchModeView != null) {
                                                                            id = ViewIds.orderDetailValueText;
                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView3 != null) {
                                                                                id = ViewIds.orderDetailListRow;
                                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (linearLayout4 != null) {
                                                                                    id = ViewIds.orderDetailLabelText;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView4 != null) {
                                                                                        id = ViewIds.orderDetailRecyclerView;
                                                                                        // Found like any other child. bind sets no adapter
                                                                                        // or layout manager, so the caller must supply both
                                                                                        // before the list shows items.
                                                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (recyclerView != null) {
                                                                                            id = ViewIds.orderDetailFooterLayout;
                                                                                            ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (constraintLayout4 != null) {
                                                                                                id = ViewIds.orderDetailHintText;
                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textView5 != null) {
                                                                                                    id = ViewIds.orderDetailServiceCard;
                                                                                                    TPCommonServiceCardLayout serviceCard = (TPCommonServiceCardLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (serviceCard != null) {
                                                                                                        id = ViewIds.orderDetailWebView;
                                                                                                        // Which missing view gets reported depends on the
                                                                                                        // order of these steps, not on where the views sit
                                                                                                        // in the layout tree.
                                                                                                        LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (lollipopFixedWebView != null) {
                                                                                                            id = ViewIds.orderDetailTitleText;
                                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textView6 != null) {
                                                                                                                // Built only when all twenty-six lookups succeed.
                                                                                                                // The root is cast here, last, so a root that is not
                                                                                                                // a ConstraintLayout fails with ClassCastException
                                                                                                                // only after every child was found.
                                                                                                                OrderDetailBinding orderDetailBinding = new OrderDetailBinding((ConstraintLayout) rootView, constraintLayout, titleBar, button, button2, button3, linearLayout, linearLayout2, constraintLayout2, divider, textView, nestedScrollView, constraintLayout3, separator, textView2, linearLayout3, frameLayout, switchModeView, textView3, linearLayout4, textView4, recyclerView, constraintLayout4, textView5, serviceCard, lollipopFixedWebView, textView6);
                                                                                                                MethodTrace.exit(56082);
                                                                                                                return orderDetailBinding;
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
        // Example: with the container, title bar and primary button present but secondaryButton
        // missing, the chain stops at the fourth lookup. id then equals
        // ViewIds.orderDetailSecondaryButton, and the message ends with its resource name. Later
        // views are never looked up, so a second missing view stays unreported until the first is
        // present.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace exit precedes the throw, keeping enter and exit paired on this path too.
        MethodTrace.exit(56082);
        throw nullPointerException;
    }
}
