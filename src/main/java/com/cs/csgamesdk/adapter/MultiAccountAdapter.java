/*
 * Shows one row per saved Account and passes delete taps to a listener set from outside. The rows
 * are built by getView itself, so the layout resource given to ArrayAdapter is unused.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * The saved-account list: each row shows a user name and a delete button.
 */
public class MultiAccountAdapter extends ArrayAdapter<Account> {
    /**
     * Delete taps are dropped while this is null.
     */
    private OnClickDeleteAccountListener deleteListener;

    public interface OnClickDeleteAccountListener {
        /**
         * Receives the row's user name and its position at the time the row was bound.
         */
        void onClickDeleteAccount(String account, int position);
    }

    public MultiAccountAdapter(Context context, List<Account> accounts) {
        // The 0 resource is never inflated by this class, because getView supplies its own rows.
        super(context, 0, accounts);
    }

    public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener listener) {
        deleteListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cs_item_miltiaccount"), parent, false);
        final Account account = getItem(position);
        ((TextView) view.findViewById(ResourceUtil.getId(context, "tv_account_name"))).setText(account.getUserName());
        // The listener is set again on every bind. A recycled row therefore reports its current
        // account and position, not those of the account it showed before.
        view.findViewById(ResourceUtil.getId(context, "iv_account_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onClickDeleteAccount(account.getUserName(), position);
                }
            }
        });
        return view;
    }
}
