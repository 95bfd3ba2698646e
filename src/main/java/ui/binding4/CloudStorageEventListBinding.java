/*
 * Holds the views of the cloud_storage_event_list layout, reached through inflate or by passing an
 * inflated root to bind. bind resolves twenty-two child ids in a fixed order, all of them
 * required, and throws at the first one missing. Unlike the other bindings here, the class is not
 * final, its constructor is public and rootView is a public field, so instances can also be built
 * without bind's checks. getRoot returns the root typed only as View.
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
 * Binds the cloud event list page (CloudStorageEventListFragment): the top tip, the reminder bar, the
 * purchase buttons, the service status, the type filter and result count, the grid/list switches, the
 * select-all row, the download status bar, the playing event's toolbar (time, collect mark, AI switch)
 * and layout (seek time), the day's event list and its empty text.
 */
public class CloudStorageEventListBinding implements ViewBinding {
    /**
     * Public and typed LinearLayout, so code that needs LinearLayout methods reads this field,
     * since getRoot promises only a View.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final LinearLayout eventListRemindBarLayout;

    @NonNull
    public final TextView subscribeBtn;

    @NonNull
    public final TextView buyPlanBtn;

    @NonNull
    public final TextView cloudStorageStatusTv;

    @NonNull
    public final TextView eventTypeFilterTv;

    @NonNull
    public final TextView searchResultCountTv;

    @NonNull
    public final LinearLayout layoutSwitchBtnLayout;

    @NonNull
    public final ImageView switchBtnGrid;

    @NonNull
    public final ImageView switchBtnList;

    @NonNull
    public final LinearLayout layoutSwitchBtnLayoutBottom;

    @NonNull
    public final LinearLayout selectAllLayout;

    @NonNull
    public final TextView selectAllTv;

    @NonNull
    public final TextView downloadStatusBar;

    @NonNull
    public final LinearLayout playingEventToolbar;

    @NonNull
    public final TextView playingEventTimeTv;

    @NonNull
    public final ImageView collectIv;

    @NonNull
    public final CheckBox aiSwitchCb;

    @NonNull
    public final LinearLayout playingEventLayout;

    @NonNull
    public final TextView seekTimeTv;

    @NonNull
    public final RecyclerView eventListRv;

    @NonNull
    public final TextView emptyTv;

    /**
     * Public, so a binding can be built from any views at all; nothing here checks them, and the
     * NonNull marks are annotations, not runtime checks.
     */
    public CloudStorageEventListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tipLayout, @NonNull LinearLayout eventListRemindBarLayout, @NonNull TextView subscribeBtn, @NonNull TextView buyPlanBtn, @NonNull TextView cloudStorageStatusTv, @NonNull TextView eventTypeFilterTv, @NonNull TextView searchResultCountTv, @NonNull LinearLayout layoutSwitchBtnLayout, @NonNull ImageView switchBtnGrid, @NonNull ImageView switchBtnList, @NonNull LinearLayout layoutSwitchBtnLayoutBottom, @NonNull LinearLayout selectAllLayout, @NonNull TextView selectAllTv, @NonNull TextView downloadStatusBar, @NonNull LinearLayout playingEventToolbar, @NonNull TextView playingEventTimeTv, @NonNull ImageView collectIv, @NonNull CheckBox aiSwitchCb, @NonNull LinearLayout playingEventLayout, @NonNull TextView seekTimeTv, @NonNull RecyclerView eventListRv, @NonNull TextView emptyTv) {
        this.rootView = rootView;
        this.tipLayout = tipLayout;
        this.eventListRemindBarLayout = eventListRemindBarLayout;
        this.subscribeBtn = subscribeBtn;
        this.buyPlanBtn = buyPlanBtn;
        this.cloudStorageStatusTv = cloudStorageStatusTv;
        this.eventTypeFilterTv = eventTypeFilterTv;
        this.searchResultCountTv = searchResultCountTv;
        this.layoutSwitchBtnLayout = layoutSwitchBtnLayout;
        this.switchBtnGrid = switchBtnGrid;
        this.switchBtnList = switchBtnList;
        this.layoutSwitchBtnLayoutBottom = layoutSwitchBtnLayoutBottom;
        this.selectAllLayout = selectAllLayout;
        this.selectAllTv = selectAllTv;
        this.downloadStatusBar = downloadStatusBar;
        this.playingEventToolbar = playingEventToolbar;
        this.playingEventTimeTv = playingEventTimeTv;
        this.collectIv = collectIv;
        this.aiSwitchCb = aiSwitchCb;
        this.playingEventLayout = playingEventLayout;
        this.seekTimeTv = seekTimeTv;
        this.eventListRv = eventListRv;
        this.emptyTv = emptyTv;
    }

    /**
     * The declared return type is View, even though the stored object is the LinearLayout that
     * bind cast.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order of the fields; the first missing id ends the search, so the views
     * after it are never looked up.
     */
    @NonNull
    public static CloudStorageEventListBinding bind(@NonNull View rootView) {
        // id always holds the id most recently looked up; for example, a layout lacking
        // selectAllTv makes the check at that step break out with id equal to R.id.selectAllTv,
        // and the message below names it.
        int id;
        // Labeled block used as a forward jump: every failing check breaks to the throw, and the
        // only normal exit is the return at the end of the block.
        missingId: {
            id = R.id.tipLayout;
            // findChildViewById searches the views below rootView; the assignment to a typed local
            // also casts, so a view of another type under this id throws ClassCastException here
            // rather than a missing-view error.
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
            // The view under aiSwitchCb must be a CheckBox or a subclass of it, otherwise the
            // typed assignment fails.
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
            // Argument order must follow the constructor's parameter order; many neighbouring
            // parameters share a type, so a swap would compile and bind the wrong view.
            return new CloudStorageEventListBinding((LinearLayout) rootView, tipLayout, eventListRemindBarLayout, subscribeBtn, buyPlanBtn, cloudStorageStatusTv, eventTypeFilterTv, searchResultCountTv, layoutSwitchBtnLayout, switchBtnGrid, switchBtnList, layoutSwitchBtnLayoutBottom, selectAllLayout, selectAllTv, downloadStatusBar, playingEventToolbar, playingEventTimeTv, collectIv, aiSwitchCb, playingEventLayout, seekTimeTv, eventListRv, emptyTv);
        }
        // Reached only through a break; getResourceName gives the full package:type/name form and
        // throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException, so callers guarding against a possibly
        // incomplete layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root's own layout attributes from the file are not turned
     * into layout params until a parent adds it.
     */
    @NonNull
    public static CloudStorageEventListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CloudStorageEventListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is passed only for layout params; attachToRoot false makes inflate return the
        // list's root itself rather than the parent.
        View root = inflater.inflate(R.layout.cloud_storage_event_list, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookup and validation live only in bind, so both inflate paths throw the same way on an
        // incomplete layout.
        return bind(root);
    }
}
