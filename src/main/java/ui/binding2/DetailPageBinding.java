/*
 * Holds typed references to the views of the detail_page layout so callers can use them without
 * their own lookups. inflate creates the tree from LayoutIds.detail_page, optionally adds it to a
 * parent and passes its root to bind. bind resolves 29 IDs in a fixed order, binds two included
 * sublayouts through SubLayoutBinding.bind along the way, and calls the constructor only when
 * every lookup has succeeded. The constructor just stores the references, so a finished binding
 * never changes, and getRoot exposes the root ConstraintLayout through the ViewBinding interface.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 布局绑定类。
 */
public final class DetailPageBinding implements ViewBinding {

    /** 根布局 */
    public final ConstraintLayout rootLayout;

    /**
     * Fields from here down appear in the same order as the constructor parameters and the lookups
     * in bind. When the binding comes from bind, each one is the non-null view found under the
     * ViewIds constant of matching name, for example textFirst under detail_text_first and
     * recyclerList under detail_recycler_list.
     */
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final TextView textFourth;
    /**
     * Typed as Button because bind casts whatever it finds under detail_button_primary to Button.
     * If the layout puts another widget type at that ID, the cast throws ClassCastException
     * instead of the missing-view error, and the same holds for buttonSecondary and
     * buttonTertiary.
     */
    public final Button buttonPrimary;
    public final TextView textFifth;
    public final ImageView imageMain;

    /**
     * layoutInfo through frameHolder are looked up right after imageMain; a missing view in this
     * group stops bind before layoutPanel and every later ID are searched.
     */
    public final LinearLayout layoutInfo;
    public final Button buttonSecondary;
    public final ImageView imageAux;
    public final ConstraintLayout layoutCard;
    /**
     * layoutCard is another ConstraintLayout below the root, found under detail_layout_card as the
     * eleventh lookup.
     */
    public final TextView textSixth;
    public final Button buttonTertiary;
    public final FrameLayout frameHolder;

    /**
     * layoutPanel is a ConstraintLayout separate from rootLayout: rootLayout is the cast root
     * handed to bind, while this one is a descendant found by its ID, since findChildViewById
     * never matches the root itself.
     */
    public final ConstraintLayout layoutPanel;
    public final TextView textSeventh;
    public final TextView textEighth;
    public final TextView textNinth;

    /**
     * The binding holds the NestedScrollView reference only; it sets no scroll position or
     * listener, so those stay with the caller.
     */
    public final NestedScrollView scrollContent;
    public final ImageView imageBanner;
    public final TextView textTenth;
    /** 被包含的子布局绑定 */
    public final SubLayoutBinding subLayout;
    /**
     * layoutExtra is searched between the two includes, so when it is missing subLayout has
     * already been bound but subLayoutSecond is never looked up.
     */
    public final ConstraintLayout layoutExtra;
    /** 第二个被包含的子布局绑定 */
    public final SubLayoutBinding subLayoutSecond;
    public final TextView textEleventh;
    public final RelativeLayout layoutOverlay;
    public final TextView textTwelfth;
    public final TextView textThirteenth;
    /**
     * Last lookup in bind. The binding sets neither an adapter nor a layout manager on this
     * RecyclerView, so the caller must supply both before it can show items.
     */
    public final RecyclerView recyclerList;

    /**
     * Stores each argument as given, with no null or type checks; bind is the path that guarantees
     * non-null views. There are 30 positional parameters, many of the same type, so swapping two
     * TextView arguments compiles without error. A new view must be added at the same position
     * here, in the field list and in the call inside bind.
     */
    public DetailPageBinding(
            ConstraintLayout rootLayout,
            TextView textFirst,
            TextView textSecond,
            TextView textThird,
            TextView textFourth,
            Button buttonPrimary,
            TextView textFifth,
            ImageView imageMain,
            LinearLayout layoutInfo,
            Button buttonSecondary,
            ImageView imageAux,
            ConstraintLayout layoutCard,
            TextView textSixth,
            Button buttonTertiary,
            FrameLayout frameHolder,
            ConstraintLayout layoutPanel,
            TextView textSeventh,
            TextView textEighth,
            TextView textNinth,
            NestedScrollView scrollContent,
            ImageView imageBanner,
            TextView textTenth,
            SubLayoutBinding subLayout,
            ConstraintLayout layoutExtra,
            SubLayoutBinding subLayoutSecond,
            TextView textEleventh,
            RelativeLayout layoutOverlay,
            TextView textTwelfth,
            TextView textThirteenth,
            RecyclerView recyclerList) {
        // Plain assignments only; the binding never reads the view tree again, so a view later
        // removed or replaced in the hierarchy is still the one referenced here.
        this.rootLayout = rootLayout;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.buttonPrimary = buttonPrimary;
        this.textFifth = textFifth;
        this.imageMain = imageMain;
        this.layoutInfo = layoutInfo;
        this.buttonSecondary = buttonSecondary;
        this.imageAux = imageAux;
        this.layoutCard = layoutCard;
        this.textSixth = textSixth;
        this.buttonTertiary = buttonTertiary;
        this.frameHolder = frameHolder;
        this.layoutPanel = layoutPanel;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.scrollContent = scrollContent;
        this.imageBanner = imageBanner;
        this.textTenth = textTenth;
        this.subLayout = subLayout;
        this.layoutExtra = layoutExtra;
        this.subLayoutSecond = subLayoutSecond;
        this.textEleventh = textEleventh;
        this.layoutOverlay = layoutOverlay;
        this.textTwelfth = textTwelfth;
        this.textThirteenth = textThirteenth;
        this.recyclerList = recyclerList;
    }

    /**
     * Returns the typed root view container.
     *
     * @return Root {@link #rootLayout} view container.
     */
    public ConstraintLayout getRootLayout() {
        // Returns the field directly, without the tracing that getRoot adds.
        return rootLayout;
    }

    /**
     * Returns the root view of this binding.
     *
     * @return Root {@link #rootLayout} view container.
     */
    @Override
    public View getRoot() {
        // The begin and end calls carry the same number, and end runs before the return so the
        // pair closes on this path.
        MethodTrace.begin(86113);
        // Both accessors hand out the same object; getRoot widens it to View to satisfy the
        // ViewBinding contract, while getRootLayout keeps the ConstraintLayout type for callers
        // that need it.
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(86113);
        return constraintLayout;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param inflater Layout inflater used to materialize the view hierarchy.
     * @param parent Parent used for the layout parameters and, if requested, receiving the inflated view.
     * @param attachToParent Whether to attach to the provided parent immediately.
     * @return Fully hydrated {@link DetailPageBinding} instance.
     */
    public static DetailPageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.begin(86080);
        // attachToRoot is always false here, because LayoutInflater would otherwise return the
        // parent instead of the layout's own root, and bind must receive that root for its lookups
        // and its ConstraintLayout cast; a non-null parent still supplies the layout parameters.
        View view = inflater.inflate(LayoutIds.detail_page, parent, false);
        // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
        // true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the optional addView, so when a required view is missing the exception
        // leaves the new view already attached to parent.
        DetailPageBinding detailPageBinding = bind(view);
        MethodTrace.end(86080);
        return detailPageBinding;
    }

    /**
    * Bind the views from the provided view hierarchy.
    *
    * @param rootView Root view that carries all bound widgets.
    * @return Newly instantiated {@link DetailPageBinding}.
    */
    public static DetailPageBinding bind(View rootView) {
        // This begin is closed by one of two end calls below, on the success return or just before
        // the throw.
        MethodTrace.begin(86111);
        // id always holds the ID of the lookup in progress: each step overwrites it before
        // searching, so when a search returns null the message at the bottom names exactly that
        // ID. For example, if detail_text_first and detail_text_second resolve but
        // detail_text_third does not, id still equals detail_text_third when control reaches the
        // throw.
        int id = ViewIds.detail_text_first;
        // findChildViewById searches the descendants of rootView, not rootView itself, and each
        // result is cast to the type its field expects.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        // Each nested check lets the chain continue only when the previous view was found. The
        // first null skips every remaining lookup and falls through to the exception, so at most
        // one missing ID is ever reported.
        if (textView != null) {
            id = ViewIds.detail_text_second;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = ViewIds.detail_text_third;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView3 != null) {
                    id = ViewIds.detail_text_fourth;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView4 != null) {
                        id = ViewIds.detail_button_primary;
                        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button != null) {
                            id = ViewIds.detail_text_fifth;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView5 != null) {
                                id = ViewIds.detail_image_main;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageView != null) {
                                    id = ViewIds.detail_layout_info;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout != null) {
                                        id = ViewIds.detail_button_secondary;
                                        Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (button2 != null) {
                                            id = ViewIds.detail_image_aux;
                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (imageView2 != null) {
                                                id = ViewIds.detail_layout_card;
                                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (constraintLayout != null) {
                                                    id = ViewIds.detail_text_sixth;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textView6 != null) {
                                                        id = ViewIds.detail_button_tertiary;
                                                        Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                        if (button3 != null) {
                                                            id = ViewIds.detail_frame_holder;
                                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (frameLayout != null) {
                                                                id = ViewIds.detail_layout_panel;
                                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (constraintLayout2 != null) {
                                                                    id = ViewIds.detail_text_seventh;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView7 != null) {
                                                                        id = ViewIds.detail_text_eighth;
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView8 != null) {
                                                                            id = ViewIds.detail_text_ninth;
                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView9 != null) {
                                                                                id = ViewIds.detail_scroll_content;
                                                                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (nestedScrollView != null) {
                                                                                    id = ViewIds.detail_image_banner;
                                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (imageView3 != null) {
                                                                                        id = ViewIds.detail_text_tenth;
                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView10 != null) {
                                                                                            id = ViewIds.detail_sub_layout;
                                                                                            // The include's root is kept as a plain View because
                                                                                            // it is only passed to SubLayoutBinding.bind, and
                                                                                            // the field stores the resulting binding rather than
                                                                                            // the view.
                                                                                            View findChildViewById3 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (findChildViewById3 != null) {
                                                                                                // The sub binding is created as soon as its root is
                                                                                                // found, before detail_layout_extra and the later
                                                                                                // IDs are checked.
                                                                                                SubLayoutBinding subLayoutBinding = SubLayoutBinding.bind(findChildViewById3);
                                                                                                id = ViewIds.detail_layout_extra;
                                                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (constraintLayout3 != null) {
                                                                                                    id = ViewIds.detail_sub_layout_second;
                                                                                                    View findChildViewById4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (findChildViewById4 != null) {
                                                                                                        // The second include is bound the same way from the
                                                                                                        // view found under detail_sub_layout_second, so the
                                                                                                        // two sub bindings are built from different roots.
                                                                                                        SubLayoutBinding subLayoutBinding2 = SubLayoutBinding.bind(findChildViewById4);
                                                                                                        id = ViewIds.detail_text_eleventh;
                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textView11 != null) {
                                                                                                            id = ViewIds.detail_layout_overlay;
                                                                                                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (relativeLayout != null) {
                                                                                                                id = ViewIds.detail_text_twelfth;
                                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView12 != null) {
                                                                                                                    id = ViewIds.detail_text_thirteenth;
                                                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textView13 != null) {
                                                                                                                        id = ViewIds.detail_recycler_list;
                                                                                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (recyclerView != null) {
                                                                                                                            // rootView is cast to ConstraintLayout only after
                                                                                                                            // all 29 lookups succeed, so a root of another type
                                                                                                                            // passes every lookup and then fails here with
                                                                                                                            // ClassCastException rather than the missing-view
                                                                                                                            // message. The argument order must match the
                                                                                                                            // constructor exactly.
                                                                                                                            DetailPageBinding detailPageBinding = new DetailPageBinding((ConstraintLayout) rootView,
                                                                                                                                    textView, textView2, textView3, textView4, button, textView5, imageView, linearLayout,
                                                                                                                                    button2, imageView2, constraintLayout, textView6, button3, frameLayout, constraintLayout2,
                                                                                                                                    textView7, textView8, textView9, nestedScrollView, imageView3, textView10, subLayoutBinding, constraintLayout3,
                                                                                                                                    subLayoutBinding2, textView11, relativeLayout, textView12, textView13, recyclerView);
                                                                                                                            // Closes the trace begun at entry before handing the
                                                                                                                            // binding back.
                                                                                                                            MethodTrace.end(86111);
                                                                                                                            return detailPageBinding;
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
        // Reached only when some lookup returned null, with id still set to that lookup.
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message, so the failure points at the layout entry rather than a raw integer. Callers
        // that handle a missing view have to catch NullPointerException.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // end runs before the throw so the entry begin is matched on the failure path as well.
        MethodTrace.end(86111);
        throw nullPointerException;
    }
}
