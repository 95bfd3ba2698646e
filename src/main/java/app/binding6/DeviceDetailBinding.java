package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account2.LayoutRes;
import account2.ViewIds;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Binds the device detail layout. It has nine rows, icons, value texts, a title bar, a divider, a
 * bottom icon and text, a content ConstraintLayout and three footer texts. All references are
 * final and are set once in the constructor.
 */
public final class DeviceDetailBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final ImageView bottomIcon;

    public final TextView bottomText;

    public final ConstraintLayout contentLayout;

    public final View dividerView;

    public final TextView firstValue;

    public final TextView fifthValue;

    public final TitleBar titleBar;

    public final TextView titleText;

    public final LinearLayout firstRow;

    public final ImageView firstIcon;

    public final LinearLayout secondRow;

    public final ImageView secondIcon;

    public final TextView secondValue;

    public final LinearLayout thirdRow;

    public final ImageView thirdIcon;

    public final LinearLayout fourthRow;

    public final LinearLayout fifthRow;

    public final LinearLayout sixthRow;

    public final LinearLayout seventhRow;

    public final LinearLayout eighthRow;

    public final LinearLayout ninthRow;

    public final TextView footerText1;

    public final TextView footerText2;

    public final TextView footerText3;

    /**
     * The parameter order follows the order of the lookups in bind, not the order of the fields.
     * Any caller that passes views by position has to keep to this order.
     */
    public DeviceDetailBinding(final LinearLayout rootLayout, final TextView titleText, final LinearLayout firstRow, final ImageView firstIcon, final TextView firstValue, final LinearLayout secondRow, final ImageView secondIcon, final TextView secondValue, final LinearLayout thirdRow, final ImageView thirdIcon, final LinearLayout fourthRow, final LinearLayout fifthRow, final TextView fifthValue, final LinearLayout sixthRow, final LinearLayout seventhRow, final LinearLayout eighthRow, final LinearLayout ninthRow, final TitleBar titleBar, final View dividerView, final ImageView bottomIcon, final TextView bottomText, final ConstraintLayout contentLayout, final TextView footerText1, final TextView footerText2, final TextView footerText3) {
        this.rootLayout = rootLayout;
        this.fifthValue = fifthValue;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.bottomIcon = bottomIcon;
        this.bottomText = bottomText;
        this.titleText = titleText;
        this.fifthRow = fifthRow;
        this.firstRow = firstRow;
        this.ninthRow = ninthRow;
        this.firstValue = firstValue;
        this.seventhRow = seventhRow;
        this.titleBar = titleBar;
        this.footerText2 = footerText2;
        this.footerText3 = footerText3;
        this.dividerView = dividerView;
        this.footerText1 = footerText1;
        this.secondRow = secondRow;
        this.eighthRow = eighthRow;
        this.thirdRow = thirdRow;
        this.secondIcon = secondIcon;
        this.sixthRow = sixthRow;
        this.thirdIcon = thirdIcon;
        this.secondValue = secondValue;
        this.fourthRow = fourthRow;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static DeviceDetailBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15487);
        final DeviceDetailBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15487);
        return inflateInto;
    }

    /**
     * Inflation never attaches to the parent directly. The add happens only when b is true, so
     * viewGroup can be null only when b is false.
     */
    public static DeviceDetailBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15496);
        final View inflate = layoutInflater.inflate(LayoutRes.deviceDetail, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final DeviceDetailBinding bind = bind(inflate);
        MethodTrace.end(15496);
        return bind;
    }

    /**
     * Runs twenty-four required lookups in a fixed order, and the first one that comes back null
     * stops the chain. Because n is reassigned before every lookup, the exception reports exactly
     * that id, for example detailDivider when the divider is absent. The divider is kept as a
     * plain View, so its layout type may change without touching this code.
     */
    public static DeviceDetailBinding bind(final View textView) {
        MethodTrace.start(15576);
        // Each id is checked once, in this order. Reordering the lookups only changes which
        // missing view gets reported first.
        int n = ViewIds.detailTitleText;
        final TextView textView2 = (TextView) ViewBindings.findChildViewById(textView, n);
        if (textView2 != null) {
            n = ViewIds.detailFirstRow;
            final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(textView, n);
            if (linearLayout != null) {
                n = ViewIds.detailFirstIcon;
                final ImageView imageView = (ImageView) ViewBindings.findChildViewById(textView, n);
                if (imageView != null) {
                    n = ViewIds.detailFirstValue;
                    final TextView textView3 = (TextView) ViewBindings.findChildViewById(textView, n);
                    if (textView3 != null) {
                        n = ViewIds.detailSecondRow;
                        final LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                        if (linearLayout2 != null) {
                            n = ViewIds.detailSecondIcon;
                            final ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(textView, n);
                            if (imageView2 != null) {
                                n = ViewIds.detailSecondValue;
                                final TextView textView4 = (TextView) ViewBindings.findChildViewById(textView, n);
                                if (textView4 != null) {
                                    n = ViewIds.detailThirdRow;
                                    final LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                    if (linearLayout3 != null) {
                                        n = ViewIds.detailThirdIcon;
                                        final ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(textView, n);
                                        if (imageView3 != null) {
                                            n = ViewIds.detailFourthRow;
                                            final LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                            if (linearLayout4 != null) {
                                                n = ViewIds.detailFifthRow;
                                                final LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                                if (linearLayout5 != null) {
                                                    n = ViewIds.detailFifthValue;
                                                    final TextView textView5 = (TextView) ViewBindings.findChildViewById(textView, n);
                                                    if (textView5 != null) {
                                                        n = ViewIds.detailSixthRow;
                                                        final LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                                        if (linearLayout6 != null) {
                                                            n = ViewIds.detailSeventhRow;
                                                            final LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                                            if (linearLayout7 != null) {
                                                                n = ViewIds.detailEighthRow;
                                                                final LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                                                if (linearLayout8 != null) {
                                                                    n = ViewIds.detailNinthRow;
                                                                    final LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                                                                    if (linearLayout9 != null) {
                                                                        n = ViewIds.detailTitleBar;
                                                                        final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
                                                                        if (titleBar != null) {
                                                                            n = ViewIds.detailDivider;
                                                                            final View child = ViewBindings.findChildViewById(textView, n);
                                                                            if (child != null) {
                                                                                n = ViewIds.detailBottomIcon;
                                                                                final ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(textView, n);
                                                                                if (imageView4 != null) {
                                                                                    n = ViewIds.detailBottomText;
                                                                                    final TextView textView6 = (TextView) ViewBindings.findChildViewById(textView, n);
                                                                                    if (textView6 != null) {
                                                                                        n = ViewIds.detailContentLayout;
                                                                                        final ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(textView, n);
                                                                                        if (constraintLayout != null) {
                                                                                            n = ViewIds.detailFooterText1;
                                                                                            final TextView textView7 = (TextView) ViewBindings.findChildViewById(textView, n);
                                                                                            if (textView7 != null) {
                                                                                                n = ViewIds.detailFooterText2;
                                                                                                final TextView textView8 = (TextView) ViewBindings.findChildViewById(textView, n);
                                                                                                if (textView8 != null) {
                                                                                                    n = ViewIds.detailFooterText3;
                                                                                                    final TextView textView9 = (TextView) ViewBindings.findChildViewById(textView, n);
                                                                                                    if (textView9 != null) {
                                                                                                        // The order of the arguments has to match the
                                                                                                        // constructor signature. Swapping two views of the
                                                                                                        // same type compiles without error but binds them to
                                                                                                        // the wrong fields.
                                                                                                        final DeviceDetailBinding deviceDetailBinding = new DeviceDetailBinding((LinearLayout) textView, textView2, linearLayout, imageView, textView3, linearLayout2, imageView2, textView4, linearLayout3, imageView3, linearLayout4, linearLayout5, textView5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, titleBar, child, imageView4, textView6, constraintLayout, textView7, textView8, textView9);
                                                                                                        MethodTrace.end(15576);
                                                                                                        return deviceDetailBinding;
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
        // Only a failed lookup reaches this point. The trace is ended before the throw so start
        // and end stay balanced on the error path.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15576);
        throw exception;
    }

    /**
     * Returns the root passed to the constructor, which is the view that bind was given.
     */
    @Override
    public View getRoot() {
        MethodTrace.start(15577);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15577);
        return rootLayout;
    }
}
