/*
 * Gives typed access to the views of a progress-item layout: a root ConstraintLayout plus fifty
 * descendants. These are two further ConstraintLayouts, fourteen LinearLayouts, thirty TextViews,
 * three ImageViews and one RoundProgressBar. Both inflate overloads inflate progress_item without
 * attaching it, optionally add it to a parent, and pass the root to bind. bind resolves the fifty
 * ids one after another, each lookup nested inside the previous one's success. The first id that
 * returns null is the one named in the thrown NullPointerException. Field order, constructor
 * parameter order and lookup order all agree.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import tracelog.MethodTrace;

public final class ProgressItemBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout only after all fifty children are found. It
     * is not itself one of the fifty lookups.
     */
    public final ConstraintLayout rootView;

    /**
     * This is the first of the fifty views bind resolves. If it is absent, its id is the one
     * reported, whatever else is missing.
     */
    public final LinearLayout badgeLayout;

    public final ImageView badgeImage;

    public final LinearLayout bottomLayout;

    /**
     * The cast in bind requires the view under this id to be a RoundProgressBar or a subclass;
     * otherwise bind throws ClassCastException rather than the missing-view error.
     */
    public final RoundProgressBar progressBar;

    public final LinearLayout progressLayout;

    public final TextView countText;

    public final TextView dateText;

    public final LinearLayout detailLayout;

    public final TextView detailText;

    public final ImageView iconImage;

    /**
     * One of two ConstraintLayouts found beneath the root, along with statusLayout. Its type
     * differs from the neighbouring LinearLayout fields, so the constructor would reject a swap
     * between them at compile time.
     */
    public final ConstraintLayout contentLayout;

    /**
     * The numbered TextView fields from firstText to twentyFifthText differ only in the id bind
     * uses for each. Their numbering follows lookup order, and this one comes from
     * progress_item_first_text.
     */
    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TextView sixthText;

    public final TextView seventhText;

    public final TextView eighthText;

    /**
     * headerLayout is resolved between eighthText and ninthText, so the numbered texts are not
     * looked up in one unbroken run.
     */
    public final LinearLayout headerLayout;

    public final TextView ninthText;

    public final TextView tenthText;

    public final TextView eleventhText;

    public final TextView twelfthText;

    public final TextView thirteenthText;

    /**
     * The eight numbered row layouts are LinearLayouts resolved in numeric order, with TextView
     * lookups between them. For example, fourteenthText sits between the first and second row
     * layouts.
     */
    public final LinearLayout firstRowLayout;

    public final TextView fourteenthText;

    public final LinearLayout secondRowLayout;

    public final LinearLayout thirdRowLayout;

    public final LinearLayout fourthRowLayout;

    public final TextView fifteenthText;

    public final TextView sixteenthText;

    public final TextView seventeenthText;

    public final TextView eighteenthText;

    public final TextView nineteenthText;

    public final LinearLayout fifthRowLayout;

    public final TextView twentiethText;

    public final TextView twentyFirstText;

    public final LinearLayout sixthRowLayout;

    public final TextView twentySecondText;

    public final TextView twentyThirdText;

    /**
     * This is the third ImageView, after badgeImage and iconImage; all three are plain ImageView
     * casts in bind.
     */
    public final ImageView arrowImage;

    public final LinearLayout seventhRowLayout;

    public final TextView twentyFourthText;

    public final TextView twentyFifthText;

    public final LinearLayout eighthRowLayout;

    /**
     * The last ConstraintLayout looked up, and the forty-seventh lookup overall. Only three
     * lookups follow it.
     */
    public final ConstraintLayout statusLayout;

    public final TextView statusText;

    public final TextView valueText;

    /**
     * The fiftieth and final lookup; its presence is the last condition before the binding is
     * built.
     */
    public final LinearLayout footerLayout;

    /**
     * Takes fifty-one arguments in lookup order. Thirty are TextView and fourteen LinearLayout, so
     * a misplaced argument within either group still compiles and binds the wrong view to a field.
     */
    public ProgressItemBinding(ConstraintLayout rootView, LinearLayout badgeLayout, ImageView badgeImage,
            LinearLayout bottomLayout, RoundProgressBar progressBar, LinearLayout progressLayout,
            TextView countText, TextView dateText, LinearLayout detailLayout, TextView detailText,
            ImageView iconImage, ConstraintLayout contentLayout, TextView firstText, TextView secondText,
            TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText,
            TextView seventhText, TextView eighthText, LinearLayout headerLayout, TextView ninthText,
            TextView tenthText, TextView eleventhText, TextView twelfthText, TextView thirteenthText,
            LinearLayout firstRowLayout, TextView fourteenthText, LinearLayout secondRowLayout,
            LinearLayout thirdRowLayout, LinearLayout fourthRowLayout, TextView fifteenthText,
            TextView sixteenthText, TextView seventeenthText, TextView eighteenthText, TextView nineteenthText,
            LinearLayout fifthRowLayout, TextView twentiethText, TextView twentyFirstText,
            LinearLayout sixthRowLayout, TextView twentySecondText, TextView twentyThirdText,
            ImageView arrowImage, LinearLayout seventhRowLayout, TextView twentyFourthText,
            TextView twentyFifthText, LinearLayout eighthRowLayout, ConstraintLayout statusLayout,
            TextView statusText, TextView valueText, LinearLayout footerLayout) {
        // Each argument goes straight into a final field with no null check. Only bind's checks
        // guarantee non-null references, so a direct call with nulls produces a binding holding
        // nulls.
        this.rootView = rootView;
        this.badgeLayout = badgeLayout;
        this.badgeImage = badgeImage;
        this.bottomLayout = bottomLayout;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.countText = countText;
        this.dateText = dateText;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.headerLayout = headerLayout;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.firstRowLayout = firstRowLayout;
        this.fourteenthText = fourteenthText;
        this.secondRowLayout = secondRowLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.fourthRowLayout = fourthRowLayout;
        this.fifteenthText = fifteenthText;
        this.sixteenthText = sixteenthText;
        this.seventeenthText = seventeenthText;
        this.eighteenthText = eighteenthText;
        this.nineteenthText = nineteenthText;
        this.fifthRowLayout = fifthRowLayout;
        this.twentiethText = twentiethText;
        this.twentyFirstText = twentyFirstText;
        this.sixthRowLayout = sixthRowLayout;
        this.twentySecondText = twentySecondText;
        this.twentyThirdText = twentyThirdText;
        this.arrowImage = arrowImage;
        this.seventhRowLayout = seventhRowLayout;
        this.twentyFourthText = twentyFourthText;
        this.twentyFifthText = twentyFifthText;
        this.eighthRowLayout = eighthRowLayout;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.valueText = valueText;
        this.footerLayout = footerLayout;
    }

    @Override
    public View getRoot() {
        // Begin and end share one number so the trace pairs them; the root is read between them.
        MethodTrace.begin(57420);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(57420);
        return constraintLayout;
    }

    /**
     * Returns the typed root so callers need no cast, while getRoot returns the same object as
     * View for the interface.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * With a null parent and no attachment, the root's layout_ attributes have no parent to be
     * resolved against.
     */
    public static ProgressItemBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(57274);
        ProgressItemBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(57274);
        return inflate;
    }

    public static ProgressItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
            boolean z) {
        MethodTrace.begin(57279);
        // attachToRoot is false, so the returned view is the progress_item root. That is what bind
        // must receive for its lookups and its root cast.
        View inflate = layoutInflater.inflate(LayoutIds.progress_item, viewGroup, false);
        // A true flag with a null viewGroup fails at addView. Attaching happens before bind, so a
        // bind failure leaves the view already added.
        if (z) {
            viewGroup.addView(inflate);
        }
        ProgressItemBinding bind = bind(inflate);
        MethodTrace.end(57279);
        return bind;
    }

    /**
     * Each findChildViewById call searches the subtree beneath view again from the top, so a
     * successful bind makes fifty separate searches. If an id occurs twice, the first match found
     * is the one bound.
     */
    public static ProgressItemBinding bind(View view) {
        MethodTrace.begin(57416);
        // id always holds the last looked-up view id so a missing view can be reported by name
        int id = ViewIds.progress_item_badge_layout;
        // Casting null is legal in Java, so an absent view passes the cast and is caught by the
        // null check. A present view of the wrong class throws ClassCastException at the cast.
        LinearLayout badgeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (badgeLayout != null) {
            id = ViewIds.progress_item_badge_image;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (badgeImage != null) {
                id = ViewIds.progress_item_bottom_layout;
                LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (bottomLayout != null) {
                    id = ViewIds.progress_item_progress_bar;
                    // The fourth lookup. It is reached only after badgeLayout, badgeImage and
                    // bottomLayout were all found.
                    RoundProgressBar progressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = ViewIds.progress_item_progress_layout;
                        LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (progressLayout != null) {
                            id = ViewIds.progress_item_count_text;
                            TextView countText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (countText != null) {
                                id = ViewIds.progress_item_date_text;
                                TextView dateText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (dateText != null) {
                                    id = ViewIds.progress_item_detail_layout;
                                    LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (detailLayout != null) {
                                        id = ViewIds.progress_item_detail_text;
                                        // detailText follows detailLayout, the ninth lookup after
                                        // the eighth. Each layout in this file is resolved before
                                        // any TextView it precedes in order.
                                        TextView detailText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (detailText != null) {
                                            id = ViewIds.progress_item_icon_image;
                                            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (iconImage != null) {
                                                id = ViewIds.progress_item_content_layout;
                                                // Eleventh lookup, and the first ConstraintLayout
                                                // among the children. A LinearLayout registered
                                                // under this id fails the cast.
                                                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                if (contentLayout != null) {
                                                    id = ViewIds.progress_item_first_text;
                                                    // The run of eight numbered TextViews starts here.
                                                    // If, say, the fifth is absent, id ends as
                                                    // progress_item_fifth_text and the four found before
                                                    // it are discarded.
                                                    TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (firstText != null) {
                                                        id = ViewIds.progress_item_second_text;
                                                        TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (secondText != null) {
                                                            id = ViewIds.progress_item_third_text;
                                                            TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (thirdText != null) {
                                                                id = ViewIds.progress_item_fourth_text;
                                                                TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (fourthText != null) {
                                                                    id = ViewIds.progress_item_fifth_text;
                                                                    TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (fifthText != null) {
                                                                        id = ViewIds.progress_item_sixth_text;
                                                                        TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (sixthText != null) {
                                                                            id = ViewIds.progress_item_seventh_text;
                                                                            TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (seventhText != null) {
                                                                                id = ViewIds.progress_item_eighth_text;
                                                                                TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (eighthText != null) {
                                                                                    id = ViewIds.progress_item_header_layout;
                                                                                    // Twentieth lookup. Reaching it means nineteen
                                                                                    // references are already held in locals, all of
                                                                                    // which are dropped if this or any later lookup
                                                                                    // fails.
                                                                                    LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                    if (headerLayout != null) {
                                                                                        id = ViewIds.progress_item_ninth_text;
                                                                                        TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (ninthText != null) {
                                                                                            id = ViewIds.progress_item_tenth_text;
                                                                                            TextView tenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (tenthText != null) {
                                                                                                id = ViewIds.progress_item_eleventh_text;
                                                                                                TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (eleventhText != null) {
                                                                                                    id = ViewIds.progress_item_twelfth_text;
                                                                                                    TextView twelfthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (twelfthText != null) {
                                                                                                        id = ViewIds.progress_item_thirteenth_text;
                                                                                                        TextView thirteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (thirteenthText != null) {
                                                                                                            id = ViewIds.progress_item_first_row_layout;
                                                                                                            // Twenty-sixth lookup and the first of the eight
                                                                                                            // numbered row layouts. The row layouts are
                                                                                                            // interleaved with text lookups, so their order
                                                                                                            // matters for which id is reported.
                                                                                                            LinearLayout firstRowLayout = (LinearLayout) ViewBindings.findChildViewById(view,
                                                                                                                    id);
                                                                                                            if (firstRowLayout != null) {
                                                                                                                id = ViewIds.progress_item_fourteenth_text;
                                                                                                                TextView fourteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (fourteenthText != null) {
                                                                                                                    id = ViewIds.progress_item_second_row_layout;
                                                                                                                    // The second, third and fourth row layouts are
                                                                                                                    // looked up back to back, as lookups twenty-eight to
                                                                                                                    // thirty, with no TextView between them.
                                                                                                                    LinearLayout secondRowLayout = (LinearLayout) ViewBindings
                                                                                                                            .findChildViewById(view, id);
                                                                                                                    if (secondRowLayout != null) {
                                                                                                                        id = ViewIds.progress_item_third_row_layout;
                                                                                                                        LinearLayout thirdRowLayout = (LinearLayout) ViewBindings
                                                                                                                                .findChildViewById(view, id);
                                                                                                                        if (thirdRowLayout != null) {
                                                                                                                            id = ViewIds.progress_item_fourth_row_layout;
                                                                                                                            LinearLayout fourthRowLayout = (LinearLayout) ViewBindings
                                                                                                                                    .findChildViewById(view, id);
                                                                                                                            if (fourthRowLayout != null) {
                                                                                                                                id = ViewIds.progress_item_fifteenth_text;
                                                                                                                                // Thirty-first lookup. From here, five numbered
                                                                                                                                // TextViews, fifteenth to nineteenth, are resolved
                                                                                                                                // before the fifth row layout.
                                                                                                                                TextView fifteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (fifteenthText != null) {
                                                                                                                                    id = ViewIds.progress_item_sixteenth_text;
                                                                                                                                    TextView sixteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (sixteenthText != null) {
                                                                                                                                        id = ViewIds.progress_item_seventeenth_text;
                                                                                                                                        TextView seventeenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (seventeenthText != null) {
                                                                                                                                            id = ViewIds.progress_item_eighteenth_text;
                                                                                                                                            TextView eighteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (eighteenthText != null) {
                                                                                                                                                id = ViewIds.progress_item_nineteenth_text;
                                                                                                                                                TextView nineteenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (nineteenthText != null) {
                                                                                                                                                    id = ViewIds.progress_item_fifth_row_layout;
                                                                                                                                                    // Thirty-sixth lookup. If this were the only absent
                                                                                                                                                    // view, the thirty-five earlier lookups would all
                                                                                                                                                    // have succeeded and the message would name
                                                                                                                                                    // progress_item_fifth_row_layout.
                                                                                                                                                    LinearLayout fifthRowLayout = (LinearLayout) ViewBindings
                                                                                                                                                            .findChildViewById(view, id);
                                                                                                                                                    if (fifthRowLayout != null) {
                                                                                                                                                        id = ViewIds.progress_item_twentieth_text;
                                                                                                                                                        TextView twentiethText = (TextView) ViewBindings
                                                                                                                                                                .findChildViewById(view, id);
                                                                                                                                                        if (twentiethText != null) {
                                                                                                                                                            id = ViewIds.progress_item_twenty_first_text;
                                                                                                                                                            TextView twentyFirstText = (TextView) ViewBindings
                                                                                                                                                                    .findChildViewById(view, id);
                                                                                                                                                            if (twentyFirstText != null) {
                                                                                                                                                                id = ViewIds.progress_item_sixth_row_layout;
                                                                                                                                                                LinearLayout sixthRowLayout = (LinearLayout) ViewBindings
                                                                                                                                                                        .findChildViewById(view, id);
                                                                                                                                                                if (sixthRowLayout != null) {
                                                                                                                                                                    id = ViewIds.progress_item_twenty_second_text;
                                                                                                                                                                    TextView twentySecondText = (TextView) ViewBindings
                                                                                                                                                                            .findChildViewById(view, id);
                                                                                                                                                                    if (twentySecondText != null) {
                                                                                                                                                                        id = ViewIds.progress_item_twenty_third_text;
                                                                                                                                                                        TextView twentyThirdText = (TextView) ViewBindings
                                                                                                                                                                                .findChildViewById(view, id);
                                                                                                                                                                        if (twentyThirdText != null) {
                                                                                                                                                                            id = ViewIds.progress_item_arrow_image;
                                                                                                                                                                            // Forty-second lookup, the last ImageView, resolved
                                                                                                                                                                            // between twentyThirdText and the seventh row
                                                                                                                                                                            // layout.
                                                                                                                                                                            ImageView arrowImage = (ImageView) ViewBindings
                                                                                                                                                                                    .findChildViewById(view, id);
                                                                                                                                                                            if (arrowImage != null) {
                                                                                                                                                                                id = ViewIds.progress_item_seventh_row_layout;
                                                                                                                                                                                LinearLayout seventhRowLayout = (LinearLayout) ViewBindings
                                                                                                                                                                                        .findChildViewById(view, id);
                                                                                                                                                                                if (seventhRowLayout != null) {
                                                                                                                                                                                    id = ViewIds.progress_item_twenty_fourth_text;
                                                                                                                                                                                    TextView twentyFourthText = (TextView) ViewBindings
                                                                                                                                                                                            .findChildViewById(view, id);
                                                                                                                                                                                    if (twentyFourthText != null) {
                                                                                                                                                                                        id = ViewIds.progress_item_twenty_fifth_text;
                                                                                                                                                                                        TextView twentyFifthText = (TextView) ViewBindings
                                                                                                                                                                                                .findChildViewById(view, id);
                                                                                                                                                                                        if (twentyFifthText != null) {
                                                                                                                                                                                            id = ViewIds.progress_item_eighth_row_layout;
                                                                                                                                                                                            // Forty-sixth lookup and the last of the eight row
                                                                                                                                                                                            // layouts.
                                                                                                                                                                                            LinearLayout eighthRowLayout = (LinearLayout) ViewBindings
                                                                                                                                                                                                    .findChildViewById(view, id);
                                                                                                                                                                                            if (eighthRowLayout != null) {
                                                                                                                                                                                                id = ViewIds.progress_item_status_layout;
                                                                                                                                                                                                // Forty-seventh lookup. The ConstraintLayout cast
                                                                                                                                                                                                // fails with ClassCastException if another view type
                                                                                                                                                                                                // carries this id.
                                                                                                                                                                                                ConstraintLayout statusLayout = (ConstraintLayout) ViewBindings
                                                                                                                                                                                                        .findChildViewById(view, id);
                                                                                                                                                                                                if (statusLayout != null) {
                                                                                                                                                                                                    id = ViewIds.progress_item_status_text;
                                                                                                                                                                                                    TextView statusText = (TextView) ViewBindings
                                                                                                                                                                                                            .findChildViewById(view, id);
                                                                                                                                                                                                    if (statusText != null) {
                                                                                                                                                                                                        id = ViewIds.progress_item_value_text;
                                                                                                                                                                                                        // Forty-ninth lookup; only footerLayout remains
                                                                                                                                                                                                        // after this one.
                                                                                                                                                                                                        TextView valueText = (TextView) ViewBindings
                                                                                                                                                                                                                .findChildViewById(view, id);
                                                                                                                                                                                                        if (valueText != null) {
                                                                                                                                                                                                            id = ViewIds.progress_item_footer_layout;
                                                                                                                                                                                                            LinearLayout footerLayout = (LinearLayout) ViewBindings
                                                                                                                                                                                                                    .findChildViewById(view, id);
                                                                                                                                                                                                            if (footerLayout != null) {
                                                                                                                                                                                                                // Reached only when all fifty lookups returned
                                                                                                                                                                                                                // non-null. The root cast here is the last check, so
                                                                                                                                                                                                                // a root that is not a ConstraintLayout fails after
                                                                                                                                                                                                                // every child was found.
                                                                                                                                                                                                                ProgressItemBinding progressItemBinding = new ProgressItemBinding(
                                                                                                                                                                                                                        (ConstraintLayout) view, badgeLayout, badgeImage, bottomLayout,
                                                                                                                                                                                                                        progressBar, progressLayout, countText, dateText, detailLayout,
                                                                                                                                                                                                                        detailText, iconImage, contentLayout, firstText, secondText,
                                                                                                                                                                                                                        thirdText, fourthText, fifthText, sixthText, seventhText, eighthText,
                                                                                                                                                                                                                        headerLayout, ninthText, tenthText, eleventhText, twelfthText,
                                                                                                                                                                                                                        thirteenthText, firstRowLayout, fourteenthText, secondRowLayout,
                                                                                                                                                                                                                        thirdRowLayout, fourthRowLayout, fifteenthText, sixteenthText,
                                                                                                                                                                                                                        seventeenthText, eighteenthText, nineteenthText, fifthRowLayout,
                                                                                                                                                                                                                        twentiethText, twentyFirstText, sixthRowLayout, twentySecondText,
                                                                                                                                                                                                                        twentyThirdText, arrowImage, seventhRowLayout, twentyFourthText,
                                                                                                                                                                                                                        twentyFifthText, eighthRowLayout, statusLayout, statusText,
                                                                                                                                                                                                                        valueText, footerLayout);
                                                                                                                                                                                                                // The success path closes the trace with the begin
                                                                                                                                                                                                                // number before returning.
                                                                                                                                                                                                                MethodTrace.end(57416);
                                                                                                                                                                                                                return progressItemBinding;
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
        // Any of the fifty failed checks lands here with id set to that lookup's id. For example,
        // if statusText is absent, the message ends with the full package:type/entry name of
        // progress_item_status_text.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Closes the trace before throwing, pairing it with the begin at the top of bind.
        MethodTrace.end(57416);
        throw exception;
    }
}
