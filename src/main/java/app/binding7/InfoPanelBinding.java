/*
 * Gathers typed references to a ConstraintLayout root holding a title, three card groups, a footer
 * group and a divider, 28 children in all. bind looks up each child in turn, and each lookup runs
 * only after the previous one succeeded. The first miss produces a NullPointerException carrying
 * that view's resource name. Only then does bind cast the root and call the constructor, which
 * stores everything in final fields. Instances come only from that constructor or from bind. No
 * inflate method exists in this class, so the views must already be in place when bind is called.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * The object holds no state beyond these references, so reading fields needs no particular call
 * order once bind has returned.
 */
public final class InfoPanelBinding implements ViewBinding {
    /**
     * This is the exact view passed to bind, cast to ConstraintLayout, and it is the object
     * getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    /**
     * Card one's container is found before its own contents in bind. Cards two and three instead
     * check some inner views before their container.
     */
    public final ConstraintLayout cardOneLayout;
    public final ImageView cardOneIcon;
    public final TextView cardOneTitle;
    public final LinearLayout cardOneRow;
    public final TextView cardOneValue;
    public final TextView cardOneNote;
    /**
     * cardTwoTitle and cardTwoValue are looked up before cardTwoLayout. The order changes only
     * which id an error names when several views are absent.
     */
    public final TextView cardTwoTitle;
    public final TextView cardTwoValue;
    public final ConstraintLayout cardTwoLayout;
    public final ImageView cardTwoIcon;
    public final TextView cardTwoLabel;
    /**
     * cardTwoValueText uses a different id from cardTwoValue, and bind requires both to be
     * present.
     */
    public final TextView cardTwoValueText;
    public final TextView cardTwoNote;
    /**
     * cardThreeIcon and cardThreeImage are two separate required ImageView ids. Both are checked,
     * with the title and layout lookups between them.
     */
    public final ImageView cardThreeIcon;
    public final TextView cardThreeTitle;
    public final ConstraintLayout cardThreeLayout;
    public final ImageView cardThreeImage;
    public final TextView cardThreeLabel;
    public final TextView cardThreeValue;
    public final TextView cardThreeNote;
    /**
     * footerRow and footerLayout are distinct LinearLayout ids, and each one must be found.
     */
    public final LinearLayout footerRow;
    public final TextView footerText;
    public final LinearLayout footerLayout;
    public final TextView footerLabel;
    public final TextView footerValue;
    public final TextView footerNote;
    /**
     * Declared as plain View, so a view of any class carrying the divider id passes bind with no
     * narrowing cast.
     */
    public final View dividerView;

    /**
     * The constructor stores its 29 arguments in parameter order with no null or type checks. Many
     * neighbouring parameters share the TextView type, so arguments placed in the wrong slot
     * compile and silently bind the wrong views.
     */
    public InfoPanelBinding(ConstraintLayout rootLayout, TextView titleText,
                            ConstraintLayout cardOneLayout,
                            ImageView cardOneIcon,
                            TextView cardOneTitle,
                            LinearLayout cardOneRow,
                            TextView cardOneValue,
                            TextView cardOneNote,
                            TextView cardTwoTitle,
                            TextView cardTwoValue,
                            ConstraintLayout cardTwoLayout,
                            ImageView cardTwoIcon,
                            TextView cardTwoLabel,
                            TextView cardTwoValueText,
                            TextView cardTwoNote,
                            ImageView cardThreeIcon,
                            TextView cardThreeTitle,
                            ConstraintLayout cardThreeLayout,
                            ImageView cardThreeImage,
                            TextView cardThreeLabel,
                            TextView cardThreeValue,
                            TextView cardThreeNote,
                            LinearLayout footerRow,
                            TextView footerText,
                            LinearLayout footerLayout,
                            TextView footerLabel,
                            TextView footerValue,
                            TextView footerNote,
                            View dividerView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cardOneLayout = cardOneLayout;
        this.cardOneIcon = cardOneIcon;
        this.cardOneTitle = cardOneTitle;
        this.cardOneRow = cardOneRow;
        this.cardOneValue = cardOneValue;
        this.cardOneNote = cardOneNote;
        this.cardTwoTitle = cardTwoTitle;
        this.cardTwoValue = cardTwoValue;
        this.cardTwoLayout = cardTwoLayout;
        this.cardTwoIcon = cardTwoIcon;
        this.cardTwoLabel = cardTwoLabel;
        this.cardTwoValueText = cardTwoValueText;
        this.cardTwoNote = cardTwoNote;
        this.cardThreeIcon = cardThreeIcon;
        this.cardThreeTitle = cardThreeTitle;
        this.cardThreeLayout = cardThreeLayout;
        this.cardThreeImage = cardThreeImage;
        this.cardThreeLabel = cardThreeLabel;
        this.cardThreeValue = cardThreeValue;
        this.cardThreeNote = cardThreeNote;
        this.footerRow = footerRow;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.footerNote = footerNote;
        this.dividerView = dividerView;
    }

    /**
     * Adding a child view here means adding one more nesting level, a field, a constructor
     * parameter and a constructor argument. All four must stay in matching positions, and the new
     * id lookup must set id before searching.
     */
    public static InfoPanelBinding bind(View rootView) {
        MethodTrace.enter(59948);
        // id is overwritten before every lookup and is read only after the nest falls through. It
        // therefore always identifies the single lookup that returned null.
        int id = ViewIds.info_panel_title_text;
        // ViewBindings.findChildViewById searches the root's descendants and returns null when
        // none has the id. The typed assignment casts the result, so a view under this id that is
        // not a TextView throws ClassCastException rather than the missing-view error.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.info_panel_card_one_layout;
            // The card one container must exist before any of card one's inner views are searched.
            ConstraintLayout cardOneLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardOneLayout != null) {
                id = ViewIds.info_panel_card_one_icon;
                ImageView cardOneIcon = ViewBindings.findChildViewById(rootView, id);
                if (cardOneIcon != null) {
                    id = ViewIds.info_panel_card_one_title;
                    TextView cardOneTitle = ViewBindings.findChildViewById(rootView, id);
                    if (cardOneTitle != null) {
                        id = ViewIds.info_panel_card_one_row;
                        LinearLayout cardOneRow = ViewBindings.findChildViewById(rootView, id);
                        if (cardOneRow != null) {
                            id = ViewIds.info_panel_card_one_value;
                            TextView cardOneValue = ViewBindings.findChildViewById(rootView, id);
                            if (cardOneValue != null) {
                                id = ViewIds.info_panel_card_one_note;
                                TextView cardOneNote = ViewBindings.findChildViewById(rootView, id);
                                if (cardOneNote != null) {
                                    id = ViewIds.info_panel_card_two_title;
                                    // This is where card two's lookups start. If both card two's
                                    // title and its layout are absent, the error names the title's
                                    // resource, because its lookup comes first and the layout is
                                    // never reached.
                                    TextView cardTwoTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (cardTwoTitle != null) {
                                        id = ViewIds.info_panel_card_two_value;
                                        TextView cardTwoValue = ViewBindings.findChildViewById(rootView, id);
                                        if (cardTwoValue != null) {
                                            id = ViewIds.info_panel_card_two_layout;
                                            // Card two's container is checked only after its title
                                            // and value, not before them as with card one.
                                            ConstraintLayout cardTwoLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (cardTwoLayout != null) {
                                                id = ViewIds.info_panel_card_two_icon;
                                                ImageView cardTwoIcon = ViewBindings.findChildViewById(rootView, id);
                                                if (cardTwoIcon != null) {
                                                    id = ViewIds.info_panel_card_two_label;
                                                    TextView cardTwoLabel = ViewBindings.findChildViewById(rootView, id);
                                                    if (cardTwoLabel != null) {
                                                        id = ViewIds.info_panel_card_two_value_text;
                                                        TextView cardTwoValueText = ViewBindings.findChildViewById(rootView, id);
                                                        if (cardTwoValueText != null) {
                                                            id = ViewIds.info_panel_card_two_note;
                                                            TextView cardTwoNote = ViewBindings.findChildViewById(rootView, id);
                                                            if (cardTwoNote != null) {
                                                                id = ViewIds.info_panel_card_three_icon;
                                                                // Card three also starts with inner views: icon,
                                                                // then title, then its layout. A missing icon is
                                                                // reported even if everything after it is absent
                                                                // too.
                                                                ImageView cardThreeIcon = ViewBindings.findChildViewById(rootView, id);
                                                                if (cardThreeIcon != null) {
                                                                    id = ViewIds.info_panel_card_three_title;
                                                                    TextView cardThreeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (cardThreeTitle != null) {
                                                                        id = ViewIds.info_panel_card_three_layout;
                                                                        ConstraintLayout cardThreeLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (cardThreeLayout != null) {
                                                                            id = ViewIds.info_panel_card_three_image;
                                                                            // cardThreeImage is searched separately from
                                                                            // cardThreeIcon. A layout providing only one of the
                                                                            // two ImageView ids fails here or above.
                                                                            ImageView cardThreeImage = ViewBindings.findChildViewById(rootView, id);
                                                                            if (cardThreeImage != null) {
                                                                                id = ViewIds.info_panel_card_three_label;
                                                                                TextView cardThreeLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                if (cardThreeLabel != null) {
                                                                                    id = ViewIds.info_panel_card_three_value;
                                                                                    TextView cardThreeValue = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (cardThreeValue != null) {
                                                                                        id = ViewIds.info_panel_card_three_note;
                                                                                        TextView cardThreeNote = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (cardThreeNote != null) {
                                                                                            id = ViewIds.info_panel_footer_row;
                                                                                            // The footer group starts here. Its six lookups run
                                                                                            // only after all of card three's views are found.
                                                                                            LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (footerRow != null) {
                                                                                                id = ViewIds.info_panel_footer_text;
                                                                                                TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (footerText != null) {
                                                                                                    id = ViewIds.info_panel_footer_layout;
                                                                                                    LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (footerLayout != null) {
                                                                                                        id = ViewIds.info_panel_footer_label;
                                                                                                        TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (footerLabel != null) {
                                                                                                            id = ViewIds.info_panel_footer_value;
                                                                                                            TextView footerValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (footerValue != null) {
                                                                                                                id = ViewIds.info_panel_footer_note;
                                                                                                                TextView footerNote = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (footerNote != null) {
                                                                                                                    id = ViewIds.info_panel_divider_view;
                                                                                                                    // The divider lookup needs no cast beyond View, so
                                                                                                                    // only absence, never a wrong class, can fail it.
                                                                                                                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (dividerView != null) {
                                                                                                                        // The argument order follows the constructor's
                                                                                                                        // parameter list exactly. The root cast runs only
                                                                                                                        // after all 28 lookups pass, and a root of another
                                                                                                                        // class throws ClassCastException here.
                                                                                                                        InfoPanelBinding binding = new InfoPanelBinding((ConstraintLayout) rootView,
                                                                                                                                titleText, cardOneLayout, cardOneIcon, cardOneTitle, cardOneRow, cardOneValue, cardOneNote,
                                                                                                                                cardTwoTitle, cardTwoValue, cardTwoLayout, cardTwoIcon, cardTwoLabel, cardTwoValueText, cardTwoNote,
                                                                                                                                cardThreeIcon, cardThreeTitle, cardThreeLayout, cardThreeImage, cardThreeLabel, cardThreeValue,
                                                                                                                                cardThreeNote, footerRow, footerText, footerLayout, footerLabel, footerValue, footerNote,
                                                                                                                                dividerView);
                                                                                                                        // The exit trace on the success path mirrors the one
                                                                                                                        // recorded before the throw below.
                                                                                                                        MethodTrace.exit(59948);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. For
        // example, a missing footer note gives a message ending in the name of
        // info_panel_footer_note. For a root that is not a ViewGroup, the first lookup already
        // returns null and the title text id is named.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is signalled with NullPointerException, not a checked exception, so
        // callers that want to handle it must catch that type.
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is recorded before the throw, so each enter on this method is matched on both
        // paths.
        MethodTrace.exit(59948);
        throw npe;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59950);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(59950);
        return root;
    }
}
