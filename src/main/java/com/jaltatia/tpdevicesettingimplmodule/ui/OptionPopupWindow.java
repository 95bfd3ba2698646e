/*
 * Shows a full-screen action sheet with a title and a single-choice list of options, and reports
 * the chosen index when it closes. The constructor stores its arguments before initView, which
 * builds the list with SingleChoiceAdapter. Picking an option stores its index and dismisses;
 * tapping the mask dismisses without changing it. onDismiss then passes selectedIndex to the
 * listener, so every dismissal reports an index, the original one if nothing was picked.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow;

import app.track2.TrackProxy;
import app.resources.DimenRes;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.List;

public class OptionPopupWindow extends BaseActionSheetPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    public final String title;
    public final List<String> options;
    /**
     * Starts as the index passed in, is overwritten when an option is picked, and is reported on
     * dismissal.
     */
    public int selectedIndex;
    public final OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }

    public OptionPopupWindow(Context context, String title, List<String> options, int selectedIndex, OnOptionSelectedListener listener) {
        // The content view is inflated without a parent and sized to match the parent in both
        // directions.
        super(LayoutInflater.from(context).inflate(LayoutIds.device_setting_common_items_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodTrace.enter(103831);
        this.title = title;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // initView reads title, options and selectedIndex, so it must run after they are assigned.
        initView();
        MethodTrace.exit(103831);
    }

    public final void initView() {
        MethodTrace.enter(103832);
        // Every dismissal goes through onDismiss, which reports the result.
        setOnDismissListener(this);
        View contentView = getContentView();
        contentView.findViewById(ViewIds.more_parameter_menu_mask_view).setOnClickListener(this);
        contentView.findViewById(ViewIds.more_parameter_menu_empty_view);
        ((TextView) contentView.findViewById(ViewIds.more_parameter_menu_title_tv)).setText(title);
        RecyclerView rv = contentView.findViewById(ViewIds.more_parameter_menu_rv);
        rv.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        // Each item gets margin_small below it and the first also gets it above, giving equal
        // spacing above the first item, between items and below the last.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                MethodTrace.enter(103829);
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = parent.getResources().getDimensionPixelOffset(DimenRes.margin_small);
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = parent.getResources().getDimensionPixelOffset(DimenRes.margin_small);
                MethodTrace.exit(103829);
            }
        });
        rv.setAdapter(new SingleChoiceAdapter(options, selectedIndex, new SingleChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(103830);
                // Storing the index before dismiss lets onDismiss report the picked option.
                selectedIndex = position;
                dismiss();
                MethodTrace.exit(103830);
            }
        }));
        MethodTrace.exit(103832);
    }

    /**
     * Supplies the mask and menu views that the base action-sheet class asks for.
     */
    @Override
    public View getMaskView() {
        MethodTrace.enter(103836);
        View view = getContentView().findViewById(ViewIds.more_parameter_menu_mask_view);
        MethodTrace.exit(103836);
        return view;
    }

    @Override
    public View getMenuView() {
        MethodTrace.enter(103835);
        View view = getContentView().findViewById(ViewIds.more_parameter_menu_ll);
        MethodTrace.exit(103835);
        return view;
    }

    /**
     * Taps on the mask or the empty area close the sheet without changing selectedIndex.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(103833);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.more_parameter_menu_mask_view || id == ViewIds.more_parameter_menu_empty_view) {
            dismiss();
        }
        MethodTrace.exit(103833);
    }

    @Override
    public void onDismiss() {
        MethodTrace.enter(103834);
        if (listener != null) {
            listener.onOptionSelected(selectedIndex);
        }
        MethodTrace.exit(103834);
    }
}
