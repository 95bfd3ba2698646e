/*
 * Binds a detail screen rooted in a ConstraintLayout with a TitleBar, a NestedScrollView, several
 * text views and six rows, each wrapped in its own HeaderBarBinding. bind walks seventeen ids in a
 * fixed order. For each row it finds the row's view and immediately binds it with
 * HeaderBarBinding.bind before moving on. Any absent id ends the walk with a NullPointerException
 * that names it. The inflate overloads create the tree from LayoutIds.scrollDetail and hand its
 * root to bind; getRoot returns that root.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * There are eighteen fields: the root plus seventeen looked-up children. Six of those children are
 * stored as HeaderBarBinding wrappers rather than raw views.
 */
public final class ScrollDetailBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final NestedScrollView scrollView;
    public final TextView summaryText;
    public final TextView valueText;
    public final TextView detailText;
    public final TextView captionText;
    public final TextView statusText;
    public final TextView noteText;
    /**
     * The row fields hold sub-bindings, so a row's inner views are reached through firstRow and
     * its siblings, not through this class directly.
     */
    public final HeaderBarBinding firstRow;
    public final HeaderBarBinding secondRow;
    public final HeaderBarBinding thirdRow;
    public final TextView footerText;
    public final TextView hintText;
    public final HeaderBarBinding fourthRow;
    public final HeaderBarBinding fifthRow;
    public final HeaderBarBinding sixthRow;
    public final TextView actionText;
    public final TitleBar titleBar;

    public ScrollDetailBinding(ConstraintLayout rootLayout, NestedScrollView scrollView, TextView summaryText, TextView valueText, TextView detailText, TextView captionText, TextView statusText, TextView noteText, HeaderBarBinding firstRow, HeaderBarBinding secondRow, HeaderBarBinding thirdRow, TextView footerText, TextView hintText, HeaderBarBinding fourthRow, HeaderBarBinding fifthRow, HeaderBarBinding sixthRow, TextView actionText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.summaryText = summaryText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.captionText = captionText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.footerText = footerText;
        this.hintText = hintText;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.actionText = actionText;
        this.titleBar = titleBar;
    }

    /**
     * i is overwritten just before each of the seventeen lookups. When one returns null, control
     * falls through every enclosing block to the exception code with i naming that id.
     */
    public static ScrollDetailBinding bind(View rootView) {
        MethodTrace.enter(25096);
        int i;
        i = IdRes.scrollDetailScrollView;
        // The scroll container is located like any other child, and the text views below are also
        // searched from rootView, not from inside scrollView.
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
        if (scrollView != null) {
            i = IdRes.scrollDetailSummaryText;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (summaryText != null) {
                i = IdRes.scrollDetailValueText;
                TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (valueText != null) {
                    i = IdRes.scrollDetailDetailText;
                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (detailText != null) {
                        i = IdRes.scrollDetailCaptionText;
                        TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (captionText != null) {
                            i = IdRes.scrollDetailStatusText;
                            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (statusText != null) {
                                i = IdRes.scrollDetailNoteText;
                                TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (noteText != null) {
                                    i = IdRes.scrollDetailFirstRow;
                                    // Each row is found as a plain View and only then bound; only
                                    // the row's HeaderBarBinding is kept, not the raw View.
                                    View first = ViewBindings.findChildViewById(rootView, i);
                                    if (first != null) {
                                        // HeaderBarBinding.bind runs before the next lookup, so
                                        // each row binding is built as soon as its view is found.
                                        HeaderBarBinding firstRow = HeaderBarBinding.bind(first);
                                        i = IdRes.scrollDetailSecondRow;
                                        View second = ViewBindings.findChildViewById(rootView, i);
                                        if (second != null) {
                                            HeaderBarBinding secondRow = HeaderBarBinding.bind(second);
                                            i = IdRes.scrollDetailThirdRow;
                                            // Rows one to three are checked before the footer and
                                            // hint texts, and rows four to six after them;
                                            // failures are reported in this sequence.
                                            View third = ViewBindings.findChildViewById(rootView, i);
                                            if (third != null) {
                                                HeaderBarBinding thirdRow = HeaderBarBinding.bind(third);
                                                i = IdRes.scrollDetailFooterText;
                                                TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (footerText != null) {
                                                    i = IdRes.scrollDetailHintText;
                                                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (hintText != null) {
                                                        i = IdRes.scrollDetailFourthRow;
                                                        View fourth = ViewBindings.findChildViewById(rootView, i);
                                                        if (fourth != null) {
                                                            HeaderBarBinding fourthRow = HeaderBarBinding.bind(fourth);
                                                            i = IdRes.scrollDetailFifthRow;
                                                            View fifth = ViewBindings.findChildViewById(rootView, i);
                                                            if (fifth != null) {
                                                                HeaderBarBinding fifthRow = HeaderBarBinding.bind(fifth);
                                                                i = IdRes.scrollDetailSixthRow;
                                                                View sixth = ViewBindings.findChildViewById(rootView, i);
                                                                if (sixth != null) {
                                                                    // Example: if all six rows exist but the action text
                                                                    // is absent, the chain passes this point and then
                                                                    // exits with i equal to
                                                                    // IdRes.scrollDetailActionText.
                                                                    HeaderBarBinding sixthRow = HeaderBarBinding.bind(sixth);
                                                                    i = IdRes.scrollDetailActionText;
                                                                    TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (actionText != null) {
                                                                        // The title bar uses the shared id IdRes.titleBar
                                                                        // rather than one with the scrollDetail prefix.
                                                                        i = IdRes.titleBar;
                                                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
                                                                        if (titleBar != null) {
                                                                            // rootView must be a ConstraintLayout; it becomes
                                                                            // rootLayout, which getRoot later returns.
                                                                            ScrollDetailBinding binding = new ScrollDetailBinding((ConstraintLayout) rootView, scrollView, summaryText, valueText, detailText, captionText, statusText, noteText, firstRow, secondRow, thirdRow, footerText, hintText, fourthRow, fifthRow, sixthRow, actionText, titleBar);
                                                                            MethodTrace.exit(25096);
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
        // getResourceName converts the failing int id into its package:type/entry name, so the
        // message shows a readable resource name rather than a number.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is logged before the throw, so the trace stays paired on failure.
        MethodTrace.exit(25096);
        throw nullPointerException;
    }

    public static ScrollDetailBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25023);
        // Inflates with no parent and without attaching; the caller places the returned root
        // itself.
        ScrollDetailBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(25023);
        return binding;
    }

    public static ScrollDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25030);
        // false makes inflate return the detail layout's own root, which bind needs; the parent
        // only supplies layout params.
        View root = inflater.inflate(LayoutIds.scrollDetail, parent, false);
        // With attachToParent true, the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing, the root is already in the parent
        // when the exception is thrown.
        ScrollDetailBinding binding = bind(root);
        MethodTrace.exit(25030);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25099);
        // Hands back the ConstraintLayout root through getRootLayout to meet the ViewBinding
        // contract.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(25099);
        return layout;
    }

}
