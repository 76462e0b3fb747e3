/*
 * Robolectric tests that drive the account-password login end to end against the MergeServer test
 * server. A game is started through GameRun, the emergency switch is forced on in absSDK's
 * meta-data, and wdLogin then shows LoginDialog. The test types into the dialog's fields, looked
 * up by resource name, and reads the game's callback lines from GameRun.game(). Accounts the
 * server accepts are registered with MergeServer before signing in.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.mobile.login.LoginDialog;
import com.cyvatix.mergeSdk.merge.utils.Constants;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The account-password login (LoginDialog, ussignin) when the game_emergency switch is on
 * (set after init: absSDK keeps the meta-data Bundle), its saved accounts, and the server's
 * isCheckAccountPwd, which absSDK reads only for merge channel "15".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * GameRun.fresh() runs before each test so every case starts from the same state; the history
     * test also calls it between its simulated starts.
     */
    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    /**
     * Starts an initialized game, then sets game_emergency in the Bundle returned by
     * absSDK.getMetaData; in these tests that switch is what makes wdLogin show LoginDialog.
     */
    private static void emergencyGame() throws Exception {
        GameRun.initedGame();
        absSDK.getInstance().getMetaData().putBoolean("game_emergency", true);
    }

    /** The game's wdLogin; returns the login dialog it shows. */
    private static LoginDialog loginDialog() {
        Comm.getInstance().wdLogin();
        // The dialog is taken as the latest one Robolectric recorded, and the assert makes every
        // caller fail early if wdLogin showed something else or nothing at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        return (LoginDialog) dialog;
    }

    private static View view(Dialog dialog, String name) {
        // Views are resolved by resource name at run time; for example "et_account" becomes the id
        // com_hg6kw_merge_sdk_login_et_account in the app's package, and a name with no resource
        // gives id 0.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(
                "com_hg6kw_merge_sdk_login_" + name, "id", dialog.getContext().getPackageName()));
    }

    private static void signIn(Dialog dialog, String account, String password) {
        ((EditText) view(dialog, "et_account")).setText(account);
        ((EditText) view(dialog, "et_password")).setText(password);
        // enter submits the form; idling the main looper then runs whatever the click posted, so
        // the callback line is recorded before the caller asserts.
        view(dialog, "enter").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String last(List<String> lines) {
        // Returns the last recorded game callback; it throws if the list is empty.
        return lines.get(lines.size() - 1);
    }

    private static String sdkUserID(String loginLine) throws Exception {
        // Strips the "onLoginResult " prefix and parses the rest as the JSON login result, whose
        // sdkUserID field identifies the signed-in account.
        return new JSONObject(loginLine.substring("onLoginResult ".length())).getString("sdkUserID");
    }

    @Test
    public void serverDecidesTheAccountAndPassword() throws Exception {
        emergencyGame();
        MergeServer.addAccount("player01", "secret01");
        LoginDialog dialog = loginDialog();
        // A wrong password gets the server's -60 result with its message, and the dialog closes
        // instead of staying open for another try.
        signIn(dialog, "player01", "wrongpass");
        assertEquals("onResult -60 msg:密码错误", last(GameRun.game()));
        assertFalse(dialog.isShowing());

        // Calling wdLogin again shows the very same dialog instance, so LoginDialog is reused
        // rather than rebuilt.
        assertSame(dialog, loginDialog());
        signIn(dialog, "player01", "secret01");
        assertEquals("player01", sdkUserID(last(GameRun.game())));
        // uslogin is never called while the emergency switch is on; only ussignin was used.
        assertFalse(MergeServer.hits().contains("uslogin"));
    }

    /** What a login saves (the last account and the history) holds its password encrypted. */
    @Test
    public void savedPasswordIsNotPlainText() throws Exception {
        emergencyGame();
        MergeServer.addAccount("player01", "secret01");
        signIn(loginDialog(), "player01", "secret01");
        // Both preference files, holding the last account and the history, are dumped as text; the
        // account must appear so the check is not vacuous, and the plain password must not.
        for (String file : new String[]{Constants.SDK_PRES_FILE, Constants.SDK_LOGIN_PRES_FILE}) {
            String saved = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getAll().toString();
            assertTrue(saved.contains("player01"));
            assertFalse(saved.contains("secret01"));
        }
    }

    @Test
    public void tooShortAccountOrPasswordShowsItsToastAndSendsNothing() throws Exception {
        emergencyGame();
        LoginDialog dialog = loginDialog();
        // Three characters fails the account rule and four passes, so the second attempt reaches
        // the password rule, where five characters is one too few.
        signIn(dialog, "abc", "secret01");
        assertEquals("账号应为4–20个数字，字母或下划线", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        signIn(dialog, "abcd", "12345");
        assertEquals("密码应至少为6个字符，区分大小写", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Nothing was sent and the game saw only its init callback, so rejected input stops at the
        // toast.
        assertFalse(MergeServer.hits().contains("ussignin"));
        assertEquals(Arrays.asList("onInit"), GameRun.game());
    }

    /** The list under the arrow (a popup window). */
    private static ListView history() {
        // The history list lives in a popup window rather than in the dialog, so every root window
        // view is searched, newest first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            ListView list = find(windows.get(i), ListView.class);
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no history list shown");
    }

    /**
     * Depth-first search that returns the first view of the given type, including the root itself.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedAccountsCanBePickedAndDeleted() throws Exception {
        // two earlier starts: each time the server handed the device an account, which the history keeps
        for (String account : new String[]{"early01", "early02"}) {
            // setInitAccount makes the next initialization hand this account to the device;
            // waiting for isActivate ensures it was stored before fresh() starts the next run, and
            // the history has to survive fresh() for the later asserts.
            MergeServer.setInitAccount(account, account + "pw");
            final AppActivity game = GameRun.initedGame();
            GameRun.await("activation", () -> SDKTools.getBoolean(game, "isActivate"));
            GameRun.fresh();
        }
        // Only early01 is registered for sign-in, so the final submit proves that the picked
        // account's saved password was sent.
        MergeServer.addAccount("early01", "early01pw");
        emergencyGame();
        LoginDialog dialog = loginDialog();
        EditText account = (EditText) view(dialog, "et_account");
        EditText password = (EditText) view(dialog, "et_password");
        View arrow = view(dialog, "arrow");
        // The newest saved account is offered as the hint, and its password must not appear in the
        // password hint.
        assertEquals("early02", account.getHint().toString());
        assertFalse(password.getHint().toString().contains("early02pw"));

        arrow.performClick();
        ListView list = history();
        // Newest first: position 0 is early02 and position 1 is early01.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("early02", find(newest, TextView.class).getText().toString());
        // Clicking an entry's text fills both fields with that account and its saved password.
        find(older, TextView.class).performClick();
        assertEquals("early01", account.getText().toString());
        assertEquals("early01pw", password.getText().toString());

        arrow.performClick();
        list = history();
        ((View) find(list.getAdapter().getView(0, null, list), ImageView.class).getParent()).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two arrow clicks, history() takes the newest window that holds a list, which must
        // now show only early01.
        arrow.performClick();
        arrow.performClick();
        list = history();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("early01", find(list.getAdapter().getView(0, null, list), TextView.class).getText().toString());

        // enter with the picked fields signs in as early01.
        view(dialog, "enter").performClick();
        assertEquals("early01", sdkUserID(last(GameRun.game())));

        // the next start signs the saved account in without the dialog
        Dialog latest = ShadowDialog.getLatestDialog();
        // fresh() keeps the saved login, so once the account is registered again, the next run's
        // wdLogin signs in from storage.
        GameRun.fresh();
        MergeServer.addAccount("early01", "early01pw");
        emergencyGame();
        Comm.getInstance().wdLogin();
        assertEquals("early01", sdkUserID(GameRun.awaitGame("onLoginResult")));
        // No dialog has been shown since the one captured before the restart, so the saved-account
        // login showed none.
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    /** The shipped merge channel is "8": the server's flag changes nothing, the Xiaomi plugin logs in. */
    @Test
    public void serverFlagIsIgnoredOutsideMergeChannel15() throws Exception {
        // Even with the server flag set to "1", the run below goes through uslogin only and never
        // shows a LoginDialog.
        MergeServer.setCheckAccountPwd("1");
        GameRun.initedGame();
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        assertTrue(MergeServer.hits().contains("uslogin"));
        assertFalse(MergeServer.hits().contains("ussignin"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }
}
