/*
 * Adds a selection mode on top of FollowedPersonAdapter: in edit mode each card shows a check icon
 * that toggles the bean's checked flag. selectedPersons is kept in step with those flags, in tap
 * order. The owner is told of each accepted change through SelectionListener and can then call
 * setSelectionLimited, which blocks new selections and covers unchecked cards until the limit is
 * lifted.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;

import res.R;

import app.followed.FollowedPersonAdapter;

public class FollowedPersonSelectAdapter extends FollowedPersonAdapter {
    public SelectionListener listener;
    public boolean selectionLimited;
    public boolean editMode = false;
    /**
     * The initial room for five is capacity only, not a limit.
     */
    public final ArrayList<FollowedPersonBean> selectedPersons = new ArrayList<>(5);

    public FollowedPersonSelectAdapter(Context context, int layoutId, FollowedPersonAdapter.PlaceholderLoader placeholderLoader) {
        super(context, layoutId, placeholderLoader, false);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position) {
        super.convert(holder, position);
        FollowedPersonBean followedPersonBean = items.get(position);

        ImageView checkIv = (ImageView) holder.getView(R.id.layout_cloud_followed_person_select_visitor_check_iv);
        View coverView = holder.getView(R.id.layout_cloud_followed_person_follow_cover);
        // In edit mode the row itself is disabled so that taps go to the check icon's listener;
        // outside edit mode the icon and cover are hidden.
        if (editMode) {
            holder.itemView.setEnabled(false);
            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(followedPersonBean.isChecked() ? R.drawable.tpfile_visitor_select_on : R.drawable.tpfile_visitor_select_off);
            // Covers unchecked cards while the limit is on, matching the refusal in
            // toggleSelection.
            coverView.setVisibility(selectionLimited && !followedPersonBean.isChecked() ? View.VISIBLE : View.GONE);
            checkIv.setOnClickListener(view -> toggleSelection(followedPersonBean, checkIv, view));
        } else {
            holder.itemView.setEnabled(true);
            checkIv.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the tapped card's selection state. Refuses to select a new one
     * once {@code selectionLimited} is true, so deselecting stays the only
     * way forward.
     */
    private void toggleSelection(FollowedPersonBean personBean, ImageView checkIv, View clickedView) {
        if (selectionLimited && !personBean.isChecked())
            return;
        personBean.setChecked(!personBean.isChecked());
        checkIv.setImageResource(personBean.isChecked() ? R.drawable.tpfile_visitor_select_on : R.drawable.tpfile_visitor_select_off);
        // Keeps the list in step with the flag; remove uses equals, so it takes out the first
        // matching bean.
        if (personBean.isChecked()) {
            selectedPersons.add(personBean);
        } else {
            selectedPersons.remove(personBean);
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Lifts the limit and empties the list only; the beans' checked flags are left as they are,
     * and no rebind is requested here.
     */
    public void clearSelection() {
        selectionLimited = false;
        selectedPersons.clear();
    }

    /**
     * Both setters rebind every row because each flag changes the icon or cover on every card.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSelectionLimited(boolean selectionLimited) {
        this.selectionLimited = selectionLimited;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public ArrayList<FollowedPersonBean> getSelectedPersons() {
        return selectedPersons;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
