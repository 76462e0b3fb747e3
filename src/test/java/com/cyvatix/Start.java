/*
 * Plays the whole app once under Robolectric and prints each step to standard output. The steps
 * are the splash, agreeing to the privacy prompt, starting the game activity with the splash's
 * intent, init, login, role submission, and a pay. waitFor wraps GameRun.await so that report runs
 * on every poll. Three cursors (gameLines, toasts, lastDialog) remember what has already been
 * printed, so each listener line, toast and dialog appears once, in arrival order. The steps must
 * run in this order, because each waits on a listener line the previous one causes.
 */
package com.cyvatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.splash.SplashActivity;
import com.cyvatix.splash.dialog.PrivateDescDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command (not part of the test run): launches the app under Robolectric as a phone
 * does, the merge server stand-in answering, and prints what happens at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Index of the next game listener line to print; it only grows.
     */
    private int gameLines;
    /**
     * Number of toasts already reported, compared against the shown-toast list.
     */
    private int toasts;
    /**
     * Identity of the last dialog printed, so the same dialog is not reported on every poll.
     */
    private Dialog lastDialog;

    @Test
    public void launch() throws Exception {
        print("application started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", Xiaomi platform initialised, oaid '" + Comm.getInstance().getOaid() + "'");
        // The server must be answering before the game activity starts, because its init goes to
        // the server.
        GameRun.serve();
        print("merge server stand-in listening (https://*.vendor.example)");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("activity started: " + SplashActivity.class.getName() + " (splash image 6kw/splash.png)");
        waitFor("the privacy prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PrivateDescDialog;
            }
        });
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Resolves the agree button by resource name in the dialog's own package, then clicks it
        // directly.
        prompt.findViewById(id(prompt, "com_hg6kw_bt_agree")).performClick();
        // Runs the work the click posted to the main looper, which is where the splash starts the
        // game.
        shadowOf(Looper.getMainLooper()).idle();
        print("privacy prompt agreed");

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Permissions are granted before the game activity is built, so its startup sees them
        // granted.
        GameRun.grant();
        print("permissions granted on the device");
        // The game activity is built from the intent the splash started, so it gets whatever
        // extras the splash put in.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        print("activity started: " + next.getComponent().getClassName() + " (calls Comm.wdInital)");
        waitFor("onInit", game("onInit"));

        print("game calls Comm.wdLogin()");
        Comm.getInstance().wdLogin();
        waitFor("onLoginResult", game("onLoginResult"));

        UserExtraData role = new UserExtraData();
        role.setDataType("3");
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setServerID("s1");
        role.setServerName("Server 1");
        print("game calls Comm.wdSubmitExtraData(role r1)");
        Comm.getInstance().wdSubmitExtraData(role);
        // Printed after the submit, so the role's create time and Xiaomi's last role show what
        // wdSubmitExtraData did with this role.
        print("role created at " + role.getRoleCTime() + "; Xiaomi has role "
                + MiCommplatform.getInstance().getLastRoleData().getRoleId());

        PayParams pay = new PayParams();
        pay.setOrderID("game-order-1");
        pay.setPrice(6);
        pay.setBuyNum(1);
        pay.setRatio(10);
        pay.setProductID("p60");
        pay.setProductName("60 gems");
        pay.setRoleID("r1");
        pay.setRoleName("Hero");
        pay.setRoleLevel("1");
        pay.setServerID("s1");
        pay.setServerName("Server 1");
        pay.setPayNotifyUrl("https://game.example/notify");
        pay.setExtension("cp-ext");
        print("game calls Comm.wdPay(6.0, true)");
        Comm.getInstance().wdPay(pay, true);
        // The run ends once the game hears a line starting with "onResult -50".
        waitFor("the pay result", game("onResult -50"));
        print("done");
    }

    private static int id(Dialog dialog, String name) {
        // Resolves an id by name at run time; a name the package lacks yields 0.
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    /**
     * Scans every game line on each poll; a prefix such as "onResult -50" matches the line
     * "onResult -50 支付未完成".
     */
    private Callable<Boolean> game(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String line : GameRun.game()) {
                    if (line.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Waits as GameRun.await does, printing listener callbacks, toasts and dialogs as they come. */
    private void waitFor(String what, final Callable<Boolean> condition) throws Exception {
        // Reporting inside the condition prints progress while waiting, not only at the end.
        GameRun.await(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                report();
                return condition.call();
            }
        });
        // One more report after the condition holds catches lines that arrived after the last
        // in-loop report.
        report();
    }

    private void report() {
        List<String> lines = GameRun.game();
        // Prints from the cursor to the end; for example, with 3 lines printed and 5 present, it
        // prints indices 3 and 4 and leaves the cursor at 5.
        for (; gameLines < lines.size(); gameLines++) {
            print("game listener: " + lines.get(gameLines));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // Each new toast in the count prints the text of the latest toast.
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compared by identity, so a dialog is printed once, when it first becomes the latest.
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            print("dialog shown: " + dialog.getClass().getSimpleName());
        }
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
