/*
 * Looks up every view the highlight list needs and packs them into one binding: 22 child views go
 * to the CloudStorageEventListBinding constructor, and four rows are kept as fields here. inflate
 * builds the highlight_event_list layout and passes its root to bind, and bind also accepts a root
 * the caller inflated. The lookups run in a fixed order inside a labelled block. The first one
 * that returns null breaks out with its id still set, so the thrown message names exactly that
 * view.
 */
package ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;

/**
 * Binds the highlight event list page (HighlightEventListFragment): the cloud event list page's views
 * (CloudStorageEventListBinding) and the rows only the highlight list has: the event type row and the
 * filter row (which it hides), the highlight type row and the edit row.
 */
public final class HighlightEventListBinding extends CloudStorageEventListBinding implements ViewBinding {
    /**
     * This and the next three rows are the only views this class adds; the shared views are
     * reached through the inherited fields.
     */
    @NonNull
    public final LinearLayout eventTypeLayout;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final LinearLayout highlightTypeLayout;

    @NonNull
    public final LinearLayout editLayout;

    public HighlightEventListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tipLayout, @NonNull LinearLayout eventListRemindBarLayout, @NonNull TextView subscribeBtn, @NonNull TextView buyPlanBtn, @NonNull TextView cloudStorageStatusTv, @NonNull TextView eventTypeFilterTv, @NonNull TextView searchResultCountTv, @NonNull LinearLayout layoutSwitchBtnLayout, @NonNull ImageView switchBtnGrid, @NonNull ImageView switchBtnList, @NonNull LinearLayout layoutSwitchBtnLayoutBottom, @NonNull LinearLayout selectAllLayout, @NonNull TextView selectAllTv, @NonNull TextView downloadStatusBar, @NonNull LinearLayout playingEventToolbar, @NonNull TextView playingEventTimeTv, @NonNull ImageView collectIv, @NonNull CheckBox aiSwitchCb, @NonNull LinearLayout playingEventLayout, @NonNull TextView seekTimeTv, @NonNull RecyclerView eventListRv, @NonNull TextView emptyTv, @NonNull LinearLayout eventTypeLayout, @NonNull LinearLayout filterLayout, @NonNull LinearLayout highlightTypeLayout, @NonNull LinearLayout editLayout) {
        // Forwards the first 23 arguments, root included, unchanged.
        super(rootView, tipLayout, eventListRemindBarLayout, subscribeBtn, buyPlanBtn, cloudStorageStatusTv, eventTypeFilterTv, searchResultCountTv, layoutSwitchBtnLayout, switchBtnGrid, switchBtnList, layoutSwitchBtnLayoutBottom, selectAllLayout, selectAllTv, downloadStatusBar, playingEventToolbar, playingEventTimeTv, collectIv, aiSwitchCb, playingEventLayout, seekTimeTv, eventListRv, emptyTv);
        this.eventTypeLayout = eventTypeLayout;
        this.filterLayout = filterLayout;
        this.highlightTypeLayout = highlightTypeLayout;
        this.editLayout = editLayout;
    }

    @NonNull
    public static HighlightEventListBinding bind(@NonNull View rootView) {
        // Must be assigned before each search, so that a break leaves the failing id behind for
        // the error message.
        int id;
        // Every break below jumps past the return to the throw after the block; reaching the
        // return means all 26 lookups succeeded.
        missingId: {
            id = R.id.tipLayout;
            // findChildViewById searches rootView's children and their subtrees, not rootView
            // itself, and returns null when no view has the id. Its generic result is cast to the
            // declared type, so a view with the right id but another class fails with
            // ClassCastException, not with the missing-view message.
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }
            id = R.id.eventListRemindBarLayout;
            LinearLayout eventListRemindBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListRemindBarLayout == null) {
                break missingId;
            }
            id = R.id.subscribeBtn;
            TextView subscribeBtn = ViewBindings.findChildViewById(rootView, id);
            if (subscribeBtn == null) {
                break missingId;
            }
            id = R.id.buyPlanBtn;
            TextView buyPlanBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyPlanBtn == null) {
                break missingId;
            }
            id = R.id.cloudStorageStatusTv;
            TextView cloudStorageStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageStatusTv == null) {
                break missingId;
            }
            id = R.id.eventTypeFilterTv;
            TextView eventTypeFilterTv = ViewBindings.findChildViewById(rootView, id);
            if (eventTypeFilterTv == null) {
                break missingId;
            }
            id = R.id.searchResultCountTv;
            TextView searchResultCountTv = ViewBindings.findChildViewById(rootView, id);
            if (searchResultCountTv == null) {
                break missingId;
            }
            id = R.id.layoutSwitchBtnLayout;
            LinearLayout layoutSwitchBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (layoutSwitchBtnLayout == null) {
                break missingId;
            }
            id = R.id.switchBtnGrid;
            ImageView switchBtnGrid = ViewBindings.findChildViewById(rootView, id);
            if (switchBtnGrid == null) {
                break missingId;
            }
            id = R.id.switchBtnList;
            ImageView switchBtnList = ViewBindings.findChildViewById(rootView, id);
            if (switchBtnList == null) {
                break missingId;
            }
            id = R.id.layoutSwitchBtnLayoutBottom;
            LinearLayout layoutSwitchBtnLayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutSwitchBtnLayoutBottom == null) {
                break missingId;
            }
            id = R.id.selectAllLayout;
            LinearLayout selectAllLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectAllLayout == null) {
                break missingId;
            }
            id = R.id.selectAllTv;
            TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
            if (selectAllTv == null) {
                break missingId;
            }
            id = R.id.downloadStatusBar;
            TextView downloadStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusBar == null) {
                break missingId;
            }
            id = R.id.playingEventToolbar;
            LinearLayout playingEventToolbar = ViewBindings.findChildViewById(rootView, id);
            if (playingEventToolbar == null) {
                break missingId;
            }
            id = R.id.playingEventTimeTv;
            TextView playingEventTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (playingEventTimeTv == null) {
                break missingId;
            }
            id = R.id.collectIv;
            ImageView collectIv = ViewBindings.findChildViewById(rootView, id);
            if (collectIv == null) {
                break missingId;
            }
            id = R.id.aiSwitchCb;
            CheckBox aiSwitchCb = ViewBindings.findChildViewById(rootView, id);
            if (aiSwitchCb == null) {
                break missingId;
            }
            id = R.id.playingEventLayout;
            LinearLayout playingEventLayout = ViewBindings.findChildViewById(rootView, id);
            if (playingEventLayout == null) {
                break missingId;
            }
            id = R.id.seekTimeTv;
            TextView seekTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (seekTimeTv == null) {
                break missingId;
            }
            id = R.id.eventListRv;
            RecyclerView eventListRv = ViewBindings.findChildViewById(rootView, id);
            if (eventListRv == null) {
                break missingId;
            }
            id = R.id.emptyTv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }
            // The four highlight-only rows are checked last, so a layout that lacks both a shared
            // view and one of these rows reports the shared view.
            id = R.id.eventTypeLayout;
            LinearLayout eventTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventTypeLayout == null) {
                break missingId;
            }
            id = R.id.filterLayout;
            LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }
            id = R.id.highlightTypeLayout;
            LinearLayout highlightTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (highlightTypeLayout == null) {
                break missingId;
            }
            id = R.id.editLayout;
            LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
            if (editLayout == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after every child was found, so a root of
            // another class fails here with ClassCastException.
            return new HighlightEventListBinding((LinearLayout) rootView, tipLayout, eventListRemindBarLayout, subscribeBtn, buyPlanBtn, cloudStorageStatusTv, eventTypeFilterTv, searchResultCountTv, layoutSwitchBtnLayout, switchBtnGrid, switchBtnList, layoutSwitchBtnLayoutBottom, selectAllLayout, selectAllTv, downloadStatusBar, playingEventToolbar, playingEventTimeTv, collectIv, aiSwitchCb, playingEventLayout, seekTimeTv, eventListRv, emptyTv, eventTypeLayout, filterLayout, highlightTypeLayout, editLayout);
        }
        // Only reached by a break, with id on the first view not found. For example, if tipLayout
        // and emptyTv are both absent, the break at tipLayout leaves id on R.id.tipLayout, and
        // only that name appears. getResourceName turns the id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HighlightEventListBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form for a caller that attaches the root itself. With no parent, LayoutInflater
        // builds no LayoutParams from the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightEventListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Always inflates detached, so parent only supplies layout params. The root is added by
        // hand afterwards, and with attachToParent true a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.highlight_event_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a view is missing the root stays added to
        // parent while the exception propagates.
        return bind(root);
    }
}
