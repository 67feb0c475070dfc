/*
 * Checks that the multi-account popup lists only the current game's accounts that have a password,
 * newest first, and that deleting an account changes which one storage reports as the last.
 */
package com.cs.csgamesdk.widget.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiAccountPopupWindowTest {

    @Test
    public void listsOnlyThisGamesAccountsWithPasswordNewestFirstAndDeletesFromStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSGameSDK.mContext = activity;
        GameParams params = new GameParams();
        params.setGameId("other");
        CSGameSDK.mGameParams = params;
        // Saved while the game id is "other", so this account must not appear once the id becomes
        // 1001.
        CommonUtil.saveLoginAccount(activity, "elsewhere", "pw", "cslogin");
        // The same GameParams object is changed in place, so the saves below belong to game 1001.
        params.setGameId("1001");
        CommonUtil.saveLoginAccount(activity, "old", "pw1", "cslogin");
        CommonUtil.saveLoginAccount(activity, "nopass", "", "cslogin");
        CommonUtil.saveLoginAccount(activity, "new", "pw2", "cslogin");

        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(activity, 300);
        ListView list = (ListView) pop.findViewById("cs_lv_miltiaccount");

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Account) list.getAdapter().getItem(i)).getUserName());
        }
        // "nopass" is left out for its empty password and "elsewhere" for its game.
        assertEquals(List.of("new", "old"), names);

        CommonUtil.deleteLoginAccount("new", "cslogin");
        // With "new" gone, the stored last account is "nopass", so password-less accounts stay in
        // storage even though the list hides them.
        assertEquals("nopass", CommonUtil.getLastAccountFormGameid("cslogin").getUserName());
    }
}
