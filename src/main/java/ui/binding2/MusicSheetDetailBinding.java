/*
 * Binds the music sheet detail layout: its root RelativeLayout and sixteen required descendants
 * covering the title bar, list header, song list, empty and reload views, and play bar. Both
 * inflate methods end in bind. bind looks up each view by id in a fixed order and returns a
 * binding only if all sixteen exist; the first missing one ends the search and is named in a
 * NullPointerException. The private constructor sets each final field once.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding of the music sheet detail screen (MusicSheetDetailActivity), written from its caller: the
 * sheet's song list with its header, the empty and reload views, and the play bar at the bottom.
 */
public final class MusicSheetDetailBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot, which returns it as a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Each view is looked up from the root, not from this header, so musicCountTv, editTv and
     * addMusicTv satisfy bind wherever they sit in the tree.
     */
    @NonNull
    public final ConstraintLayout listHeaderLayout;

    @NonNull
    public final TextView musicCountTv;

    @NonNull
    public final TextView editTv;

    @NonNull
    public final TextView addMusicTv;

    /**
     * findChildViewById is generic, so if the view with this id is not a RecyclerView, the
     * assignment in bind throws ClassCastException rather than yielding null.
     */
    @NonNull
    public final RecyclerView musicRecyclerView;

    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final TextView addMusicEntryTv;

    /**
     * loadingIv, refreshIv and refreshTv are required like the rest, so the layout must contain
     * them even if they start hidden; visibility does not affect the lookup.
     */
    @NonNull
    public final ImageView loadingIv;

    @NonNull
    public final ImageView refreshIv;

    @NonNull
    public final TextView refreshTv;

    /**
     * The play bar and its four children are separate lookups from the root, so each one is
     * required on its own.
     */
    @NonNull
    public final ConstraintLayout playBarLayout;

    @NonNull
    public final TextView playNameTv;

    @NonNull
    public final TextView playProgressTv;

    @NonNull
    public final ImageView playStateIv;

    @NonNull
    public final ImageView closeIv;

    /**
     * Private: the only way to get an instance is bind, after each of the sixteen views has passed
     * its null check.
     */
    private MusicSheetDetailBinding(@NonNull RelativeLayout rootView, @NonNull TitleBar titleBar,
            @NonNull ConstraintLayout listHeaderLayout, @NonNull TextView musicCountTv, @NonNull TextView editTv,
            @NonNull TextView addMusicTv, @NonNull RecyclerView musicRecyclerView,
            @NonNull ConstraintLayout emptyLayout, @NonNull TextView addMusicEntryTv, @NonNull ImageView loadingIv,
            @NonNull ImageView refreshIv, @NonNull TextView refreshTv, @NonNull ConstraintLayout playBarLayout,
            @NonNull TextView playNameTv, @NonNull TextView playProgressTv, @NonNull ImageView playStateIv,
            @NonNull ImageView closeIv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.listHeaderLayout = listHeaderLayout;
        this.musicCountTv = musicCountTv;
        this.editTv = editTv;
        this.addMusicTv = addMusicTv;
        this.musicRecyclerView = musicRecyclerView;
        this.emptyLayout = emptyLayout;
        this.addMusicEntryTv = addMusicEntryTv;
        this.loadingIv = loadingIv;
        this.refreshIv = refreshIv;
        this.refreshTv = refreshTv;
        this.playBarLayout = playBarLayout;
        this.playNameTv = playNameTv;
        this.playProgressTv = playProgressTv;
        this.playStateIv = playStateIv;
        this.closeIv = closeIv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attachment, so the layout root gets no layout params from a
     * parent.
     */
    @NonNull
    public static MusicSheetDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MusicSheetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent, with attach off, still builds layout params from that
        // parent; attaching then needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_music_sheet_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicSheetDetailBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, so when a lookup breaks out, it names the
        // view that was missing.
        int id;
        // A labeled block: break skips the return below and falls through to the throw.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.list_header_layout;
            ConstraintLayout listHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (listHeaderLayout == null) {
                break missingId;
            }

            id = R.id.music_count_tv;
            TextView musicCountTv = ViewBindings.findChildViewById(rootView, id);
            if (musicCountTv == null) {
                break missingId;
            }

            id = R.id.edit_tv;
            TextView editTv = ViewBindings.findChildViewById(rootView, id);
            if (editTv == null) {
                break missingId;
            }

            id = R.id.add_music_tv;
            TextView addMusicTv = ViewBindings.findChildViewById(rootView, id);
            if (addMusicTv == null) {
                break missingId;
            }

            id = R.id.music_recycler_view;
            RecyclerView musicRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (musicRecyclerView == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.add_music_entry_tv;
            TextView addMusicEntryTv = ViewBindings.findChildViewById(rootView, id);
            if (addMusicEntryTv == null) {
                break missingId;
            }

            id = R.id.loading_iv;
            ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
            if (loadingIv == null) {
                break missingId;
            }

            id = R.id.refresh_iv;
            ImageView refreshIv = ViewBindings.findChildViewById(rootView, id);
            if (refreshIv == null) {
                break missingId;
            }

            id = R.id.refresh_tv;
            TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
            if (refreshTv == null) {
                break missingId;
            }

            id = R.id.play_bar_layout;
            ConstraintLayout playBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (playBarLayout == null) {
                break missingId;
            }

            id = R.id.play_name_tv;
            TextView playNameTv = ViewBindings.findChildViewById(rootView, id);
            if (playNameTv == null) {
                break missingId;
            }

            id = R.id.play_progress_tv;
            TextView playProgressTv = ViewBindings.findChildViewById(rootView, id);
            if (playProgressTv == null) {
                break missingId;
            }

            id = R.id.play_state_iv;
            ImageView playStateIv = ViewBindings.findChildViewById(rootView, id);
            if (playStateIv == null) {
                break missingId;
            }

            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException after all
            // sixteen lookups have succeeded.
            return new MusicSheetDetailBinding((RelativeLayout) rootView, titleBar, listHeaderLayout, musicCountTv,
                    editTv, addMusicTv, musicRecyclerView, emptyLayout, addMusicEntryTv, loadingIv, refreshIv,
                    refreshTv, playBarLayout, playNameTv, playProgressTv, playStateIv, closeIv);
        }
        // Example: with the first six views present and empty_layout absent, id is
        // R.id.empty_layout and the message ends in ':id/empty_layout'; the nine views after it
        // are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
