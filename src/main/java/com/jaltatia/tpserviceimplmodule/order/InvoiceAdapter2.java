/*
 * Lists invoices with the characters of a search keyword highlighted in each title, and reports a
 * tap on a row together with its invoice. setData replaces the list and the keyword together and
 * refreshes every row. onCreateViewHolder and onBindViewHolder delegate to createInvoiceViewHolder
 * and bindInvoice, and bindInvoice builds the highlighted title through highlightKeyword.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;

import java.util.List;

import app.resid.ColorIds;
import res.LayoutIds;
import app.res.ViewIds;
import compat.ResourceLoader;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class InvoiceAdapter2 extends RecyclerView.Adapter {
    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    public List<InvoiceBean> invoices;
    public final InvoiceClickListener clickListener;
    /**
     * Must be non-null once rows bind, because highlightKeyword reads its length.
     */
    public String keyword;

    public interface InvoiceClickListener {
        void onInvoiceClick(InvoiceBean invoice);
    }

    public InvoiceAdapter2(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Walks the keyword in order, finds each next keyword character in content at or after
     * startIndex, extends the match while the following characters agree, and colors that span;
     * keyword characters that are not found are skipped. For keyword "ac" and content "abc", 'a'
     * matches at 0 but 'b' differs from 'c', so [0,1) is colored; then 'c' is found at 2 and [2,3)
     * is colored.
     */
    public final SpannableString highlightKeyword(String keyword, String content) {
        MethodTrace.enter(81369);
        SpannableString spannableString = new SpannableString(content);
        int startIndex = 0;
        for(int i = 0; i < keyword.length(); i++) {
            int matchStart = content.indexOf(keyword.charAt(i), startIndex);
            if (matchStart != -1) {
                int matchIndex = i + 1; // 记录关键词中的位置
                int endIndex = matchStart + 1; // 记录内容text中的位置

                while(matchIndex < keyword.length() && endIndex < content.length()
                        && content.charAt(endIndex) == keyword.charAt(matchIndex)) {
                    matchIndex++;
                    endIndex++;
                }

                // 高亮关键词
                spannableString.setSpan(new ForegroundColorSpan(ResourceLoader.getColor(BaseApplication.instance, ColorIds.keywordHighlight)), matchStart, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Later keyword characters are searched only after this span, so the highlights
                // follow the keyword's order and never overlap.
                startIndex = endIndex;

                // 更新循环变量
                i = matchIndex - 1;
            }
        }
        MethodTrace.exit(81369);
        return spannableString;
    }

    /**
     * The click listener captures the invoice object rather than the position, so it reports the
     * invoice that was bound to the row.
     */
    public void bindInvoice(InvoiceViewHolder holder, int position) {
        MethodTrace.enter(81357);
        final InvoiceBean invoice = invoices.get(position);
        String title = invoice.getContent().getTitle();
        holder.titleView.setText(highlightKeyword(keyword, title));
        holder.taxpayerIdView.setText(invoice.getContent().getTaxpayerId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(81340);
                TrackProxy.instance.onViewClicked(v);
                if (clickListener != null) {
                    clickListener.onInvoiceClick(invoice);
                }
                MethodTrace.exit(81340);
            }
        });
        MethodTrace.exit(81357);
    }

    public InvoiceViewHolder createInvoiceViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(81355);
        InvoiceViewHolder holder = new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.invoiceListItem, parent, false));
        MethodTrace.exit(81355);
        return holder;
    }

    public void setData(List<InvoiceBean> invoices, String keyword) {
        MethodTrace.enter(81361);
        this.invoices = invoices;
        this.keyword = keyword;
        // Rebinds all rows, since both the list and the highlight keyword may have changed.
        notifyDataSetChanged();
        MethodTrace.exit(81361);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(81359);
        int size = invoices == null ? 0 : invoices.size();
        MethodTrace.exit(81359);
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(81372);
        bindInvoice((InvoiceViewHolder) holder, position);
        MethodTrace.exit(81372);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(81374);
        RecyclerView.ViewHolder holder = createInvoiceViewHolder(parent, viewType);
        MethodTrace.exit(81374);
        return holder;
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView taxpayerIdView;

        public InvoiceViewHolder(View view) {
            super(view);
            MethodTrace.enter(81345);
            this.titleView = (TextView) view.findViewById(ViewIds.invoiceTitle);
            this.taxpayerIdView = (TextView) view.findViewById(ViewIds.invoiceTaxpayerId);
            MethodTrace.exit(81345);
        }
    }
}
