/*
 * Exercises the splash privacy dialogs on a plain Activity. PrivacyDescDialog stores the user's
 * agreement so that a new instance reports hasShow. Disagreeing opens PrivacyExitDialog, whose
 * text names the SDK from the SDKName meta-data. PrivacyAgreementDialog loads its page by posting
 * to a WebView; the PostingWebView shadow, registered by @Config, captures that post. metaData()
 * edits the package's meta-data in place so the dialogs read the changed values.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvatix.splash.privacy.PrivacyAgreementDialog;
import com.cyvatix.splash.privacy.PrivacyDescDialog;
import com.cyvatix.splash.privacy.PrivacyExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The splash/privacy dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyTest.PostingWebView.class)
public class PrivacyTest {

    /** Robolectric's WebView keeps no post: this one records what the page was asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last URL and body posted; both stay null until postUrl runs.
         */
        String postedUrl;
        String postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // Kept as UTF-8 text so the test can compare it with a string.
            postData = new String(data, StandardCharsets.UTF_8);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity rather than AppActivity, so only the privacy dialogs run.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The package info's own meta-data Bundle; the tests change it here and the dialogs built
     * afterwards read the changed values.
     */
    private Bundle metaData() {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void agreeIsStored() {
        PrivacyDescDialog prompt = new PrivacyDescDialog(activity);
        // A new dialog reports hasShow false before the user has agreed.
        assertFalse(prompt.hasShow());
        prompt.show();
        Screens.shows(prompt, "com_hg6kw_bt_disagree", "com_hg6kw_bt_agree");
        Screens.click(prompt, "com_hg6kw_bt_agree");
        assertFalse(prompt.isShowing());
        // A second instance sees the agreement, so it is stored beyond the first instance.
        assertTrue(new PrivacyDescDialog(activity).hasShow());
    }

    @Test
    public void disagreeAsksAgainWithTheSdkName() {
        final PrivacyDescDialog prompt = new PrivacyDescDialog(activity);
        prompt.show();
        Screens.click(prompt, "com_hg6kw_bt_disagree");
        assertFalse(prompt.isShowing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof PrivacyExitDialog);
        Screens.shows(exit, "com_hg6kw_text", "com_hg6kw_bt_disagree", "com_hg6kw_bt_agree");
        // The text carries the name from the SDKName meta-data.
        assertTrue(Screens.text(exit, "com_hg6kw_text").contains("《CyvaTix平台用户协议》和《CyvaTix平台隐私协议》"));

        // Agree on the exit dialog returns to the first prompt rather than storing agreement.
        Screens.click(exit, "com_hg6kw_bt_agree");
        assertFalse(exit.isShowing());
        assertTrue(prompt.isShowing());

        // Without the SDKName meta-data the text names SdkInfo's prefix.
        metaData().remove("SDKName");
        // Disagree again opens a new exit dialog, which reads the meta-data now without SDKName.
        Screens.click(prompt, "com_hg6kw_bt_disagree");
        final Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(last, "com_hg6kw_text").contains("《Sample平台用户协议》"));
        // Disagree on the exit dialog finishes the activity and ends the app with System.exit(0),
        // and no agreement is stored.
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(last, "com_hg6kw_bt_disagree");
            }
        }));
        assertTrue(activity.isFinishing());
        assertFalse(prompt.isShowing());
        assertFalse(prompt.hasShow());
    }

    @Test
    public void agreementPostsToThePageOfItsType() throws Exception {
        PrivacyAgreementDialog page = new PrivacyAgreementDialog(activity, "2");
        page.show();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shows(page, "con_hg6kw_iv_close");
        PostingWebView web = Shadow.extract(Screens.view(page, "com_hg6kw_webview"));
        // The type given to the constructor goes into the URL; no company is added while the
        // meta-data has none.
        assertEquals("https://qd.sample.example/sdk_turn_url.php?type=2", web.postedUrl);
        // The sign is the MD5 of the type string "2" as 32 lowercase hex digits; %032x keeps the
        // leading zeros BigInteger would drop.
        String sign = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("2".getBytes(StandardCharsets.UTF_8))));
        // username, sid and appid are empty on a plain Activity, so only the sign has a value.
        assertEquals("&username=&sid=&appid=&sign=" + sign, web.postData);
        Screens.click(page, "con_hg6kw_iv_close");
        assertFalse(page.isShowing());

        // Once company is set, it is appended to the URL as a query parameter.
        metaData().putString("company", "Acme");
        page = new PrivacyAgreementDialog(activity, "1");
        page.show();
        shadowOf(Looper.getMainLooper()).idle();
        web = Shadow.extract(Screens.view(page, "com_hg6kw_webview"));
        assertNotNull(web);
        assertEquals("https://qd.sample.example/sdk_turn_url.php?type=1&company=Acme", web.postedUrl);
    }
}
