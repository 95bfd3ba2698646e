/*
 * Backs a list widget with a caller-owned list of account names. getView inflates a row or reuses
 * one, shows the name, and marks the row selected when its name equals selectedAccount. Taps on a
 * row and on its delete icon go out through two optional listeners. A delete tap removes nothing
 * by itself: the list shrinks only when the owner calls removeAccount. Both setSelectedAccount and
 * removeAccount redraw through notifyDataSetChanged.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import java.util.List;

/**
 * The sign-in screen's list of saved accounts: one row per account name, the selected one marked,
 * a tap on a row picks it and its delete icon asks to remove it.
 */
public class AccountListAdapter extends BaseAdapter {
    public interface OnAccountClickListener {
        void onAccountClick(String account);
    }

    public interface OnAccountDeleteListener {
        void onAccountDelete(int position, String account);
    }

    private final Context context;
    /**
     * Held by reference, not copied, so removeAccount also shrinks the caller's list. Changes the
     * caller makes show only after the next notifyDataSetChanged.
     */
    private final List<String> accounts;
    private String selectedAccount;
    private OnAccountClickListener clickListener;
    private OnAccountDeleteListener deleteListener;

    public AccountListAdapter(Context context, List<String> accounts, String selectedAccount) {
        this.context = context;
        this.accounts = accounts;
        this.selectedAccount = selectedAccount;
    }

    public void setOnAccountClickListener(OnAccountClickListener listener) {
        clickListener = listener;
    }

    public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
        deleteListener = listener;
    }

    public void setSelectedAccount(String account) {
        selectedAccount = account;
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeAccount(int position) {
        accounts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal and never name an account for good.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.account_login_list_item, parent, false);
        final String account = accounts.get(position);
        TextView nameTv = row.findViewById(R.id.account_login_list_item_tv);
        nameTv.setText(account);
        // A null selectedAccount marks no row.
        nameTv.setSelected(account.equals(selectedAccount));
        // Listeners are set again on every bind because a reused row still carries the closures of
        // its last account.
        row.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAccountClick(account);
            }
        });
        row.findViewById(R.id.account_login_list_item_delete_iv).setOnClickListener(v -> {
            if (deleteListener != null) {
                // Passes the position captured at bind time. removeAccount redraws, so rows are
                // rebound with fresh positions after each removal.
                deleteListener.onAccountDelete(position, account);
            }
        });
        return row;
    }
}
