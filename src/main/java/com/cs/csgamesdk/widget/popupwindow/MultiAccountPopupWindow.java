/*
 * Shows a popup list of the current game's saved accounts that have a stored password, where the
 * user can pick one or delete it. processLogic reads the accounts saved under "cslogin", filters
 * them and binds them to the list through MultiAccountAdapter. A row click hands the chosen
 * Account to the registered OnItemClickListener and closes the popup. setListener and processLogic
 * both use the list view, so findViewById must run before either.
 */
package com.cs.csgamesdk.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.widget.BasePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow {
    private ListView mLvMultiAccount;
    private OnItemClickListener mItemClickListener;
    private MultiAccountAdapter mAdapter;

    public interface OnItemClickListener {
        // 将选中账号回调给调用方
        public void onItemClick(Account account);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public MultiAccountPopupWindow(Context context, int width) {
        super(context, width);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadViewLayout() {
        setContentView("cs_popup_miltiaccount");
    }

    @Override
    public void findViewById() {
        mLvMultiAccount = (ListView) findViewById("cs_lv_miltiaccount");
    }

    @Override
    public void setListener() {
        mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter, the same list the delete handler shrinks, so
                // positions match the rows on screen.
                Account account = (Account) parent.getAdapter().getItem(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(account);
                }
                // 选择账号后，关闭弹窗
                dismiss();
            }
        });
    }

    @Override
    public void processLogic() {
        List<Account> accounts = CommonUtil.getAllAccount("cslogin");
        //已经有密码的账号集合（最多显示10个）
        List<Account> passwordAccounts = new ArrayList<>();

        // With no stored accounts the method returns before any adapter is set, leaving the list
        // empty.
        if (null == accounts) return;

        // Reversing puts the last-saved accounts first, so those are the ones kept by the cap of
        // ten.
        Collections.reverse(accounts);

        int index = 0;
        for (Account account : accounts) {
            String gameId = account.getGameid();
            if (!TextUtils.isEmpty(gameId) && CSGameSDK.mGameParams != null && gameId.equals(CSGameSDK.mGameParams.getGameId())) {
                // index counts only accounts actually added, so the cap is on shown accounts. If
                // 15 are stored and 12 match with passwords, the first ten of the reversed list
                // appear. If mGameParams is null, nothing matches and the list is empty.
                if (index < 10 && !TextUtils.isEmpty(account.getPassword())) {
                    passwordAccounts.add(account);
                    index++;
                }
            }
        }
        mAdapter = new MultiAccountAdapter(mContext, passwordAccounts);
        mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {
            @Override
            public void onClickDeleteAccount(String account, int position) {
                // 删除本地存的账号
                CommonUtil.deleteLoginAccount(account, "cslogin");
                // 删除该列表选项
                mAdapter.remove(mAdapter.getItem(position));
                mAdapter.notifyDataSetChanged(); // 更新视图
            }
        });
        mLvMultiAccount.setAdapter(mAdapter);
    }
}
