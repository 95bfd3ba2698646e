/*
 * Shows a full-screen action sheet that lists invoice titles with the current choice checked, and
 * reports one index to the caller when the sheet closes. A row tap stores the tapped position and
 * dismisses. A tap on the mask or the cancel text dismisses without changing the index. Dismissal
 * runs onDismiss, which passes the listener whatever selectedIndex holds at that moment, so a
 * cancelled sheet reports the index it was opened with.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cloudservice.ChannelItemWrapper;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow;

import java.util.List;

public class InvoiceSelectPopupWindow extends BaseActionSheetPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    public final List<InvoiceBean> invoices;
    /**
     * The popup's working copy of the choice: the row click listener overwrites it and onDismiss
     * reads it, while the adapter keeps the starting value.
     */
    public int selectedIndex;
    public final OnInvoiceSelectedListener listener;

    public RecyclerView recyclerView;

    public InvoiceSelectPopupWindow(@NonNull Context context, List<InvoiceBean> invoices, int selectedIndex, OnInvoiceSelectedListener listener) {
        // The layout is inflated with no parent and MATCH_PARENT in both directions, so the popup
        // covers the window and the mask view can catch taps outside the menu.
        super(LayoutInflater.from(context).inflate(LayoutIds.popup_invoice_title_select, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodTrace.enter(80007);
        this.invoices = invoices;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // Runs after the fields are assigned, because the adapter built here reads invoices and
        // selectedIndex.
        initViews();
        MethodTrace.exit(80007);
    }

    public final void initViews() {
        MethodTrace.enter(80028);
        View rootView = getContentView();
        rootView.findViewById(ViewIds.popup_mask_view).setOnClickListener(this);
        rootView.findViewById(ViewIds.popup_cancel_tv).setOnClickListener(this);
        recyclerView = rootView.findViewById(ViewIds.invoice_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                MethodTrace.enter(79985);
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets the spacing below it, and the row at adapter position 0 also gets
                // it above. The list therefore has one spacing unit at both ends and between rows,
                // not two.
                outRect.bottom = parent.getResources().getDimensionPixelOffset(ChannelItemWrapper.invoice_item_spacing);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = parent.getResources().getDimensionPixelOffset(ChannelItemWrapper.invoice_item_spacing);
                }
                MethodTrace.exit(79985);
            }
        });
        InvoiceAdapter adapter = new InvoiceAdapter(invoices, selectedIndex, new InvoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(79995);
                // Stored before dismiss, since dismissing leads to onDismiss, which reads this
                // field and hands it to the listener.
                selectedIndex = position;
                dismiss();
                MethodTrace.exit(79995);
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers this class for the dismiss callback; onSelected is fired from here and nowhere
        // else.
        setOnDismissListener(this);
        MethodTrace.exit(80028);
    }

    @Override
    public View getMaskView() {
        MethodTrace.enter(80013);
        // The view is looked up from the content view on each call, not cached in a field.
        View maskView = getContentView().findViewById(ViewIds.popup_mask_view);
        MethodTrace.exit(80013);
        return maskView;
    }

    @Override
    public View getMenuView() {
        MethodTrace.enter(80011);
        View menuView = getContentView().findViewById(ViewIds.popup_menu_layout);
        MethodTrace.exit(80011);
        return menuView;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(80021);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // The only views wired to this handler are the mask and the cancel text, and both close
        // the sheet. Any other ID passes through with only the tracking call.
        if (id == ViewIds.popup_mask_view || id == ViewIds.popup_cancel_tv) {
            dismiss();
        }
        MethodTrace.exit(80021);
    }

    @Override
    public void onDismiss() {
        MethodTrace.enter(80016);
        // With a null listener the choice is dropped. Otherwise the listener gets the tapped
        // position, or the opening index after a cancel or mask tap.
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
        MethodTrace.exit(80016);
    }

    public interface OnInvoiceSelectedListener {
        void onSelected(int index);
    }
}
