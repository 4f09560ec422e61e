/*
 * Drives the privacy consent screen that AppActivity shows at first launch and the RuleActivity
 * page its links open, all within Robolectric. Each test launches a fresh AppActivity, then reads
 * the latest AlertDialog and the ClickableSpans in its message text. After each dialog button
 * press the main looper is idled, so posted work (a toast, a new dialog, the next activity start)
 * has run before the checks. Agreement is expected to be stored under isAllowPrivacy in the share
 * preferences, so a later launch goes straight to RealActivity without asking again.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private AppActivity launch() {
        // setup() runs create, start, post-create, resume and visible, so the consent dialog is
        // already shown when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        // This is the latest dialog shown in the test, so a launch that shows no dialog leaves the
        // earlier one as latest.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static ClickableSpan[] links() {
        // The message is the framework's android.R.id.message TextView; the cast to Spanned throws
        // if its text carries no spans.
        Spanned text = (Spanned) ((TextView) dialog().findViewById(android.R.id.message)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void firstLaunchShowsPrivacyDialogWithTwoColouredLinks() {
        AppActivity app = launch();
        assertEquals(app.getString(R.string.privacy_title), shadowOf(dialog()).getTitle().toString());
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.privacy_content), message.getText().toString());
        ClickableSpan[] links = links();
        // The privacy content must yield exactly two links.
        assertEquals(2, links.length);
        Spanned text = (Spanned) message.getText();
        // The first link must cover exactly the first bracketed name, brackets included.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        TextPaint paint = new TextPaint();
        // updateDrawState sets the colour the span draws with, so a blank TextPaint reveals it.
        links[1].updateDrawState(paint);
        assertEquals(app.getColor(R.color.link), paint.getColor());
    }

    @Test
    public void linksOpenRulesThenPrivacyPage() {
        AppActivity app = launch();
        // onClick is called directly rather than through a touch on the TextView.
        links()[0].onClick(null);
        // Each getNextStartedActivity call removes one intent from the queue, so the next call
        // sees the intent from the second link.
        Intent rules = shadowOf(app).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacyType_rules), rules.getStringExtra("title"));
        assertEquals("file:////android_asset/privacy.html", rules.getStringExtra("url"));
        links()[1].onClick(null);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.privacyType_privacy), privacy.getStringExtra("title"));
        // Both links open the same local asset page and differ only in title.
        assertEquals("file:////android_asset/privacy.html", privacy.getStringExtra("url"));
    }

    @Test
    public void disagreeWarnsAndAsksAgain() {
        AppActivity app = launch();
        AlertDialog first = dialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's result is posted to the main looper; idling lets the toast and the repeated
        // dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());
        // The repeat must be a new dialog object, not the old one reopened.
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreeStartsGameAndIsKeptForNextLaunch() {
        AppActivity app = launch();
        AlertDialog asked = dialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE. The default of false means the test passes only if true was
        // actually written.
        assertTrue(app.getSharedPreferences("share", 0).getBoolean("isAllowPrivacy", false));

        AppActivity next = launch();
        assertEquals(RealActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // The second launch showed no dialog, since the latest dialog is still the one from the
        // first launch.
        assertSame(asked, dialog());
    }

    @Test
    public void rulePageShowsTitledToolbarAndPage() {
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("url", "file:////android_asset/privacy.html");
        RuleActivity page = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
        assertEquals("用户协议", page.getSupportActionBar().getTitle());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:////android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // WebResourceRequest is an interface; this proxy answers every method with the same mailto
        // Uri, so getUrl returns it whatever else is asked.
        WebResourceRequest mail = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("mailto:help@example.com"));
        // Returning true means the WebView does not load the link itself; it is expected to go out
        // as an ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(web, mail));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:help@example.com", view.getDataString());
        // The older string overload must handle other schemes the same way.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(page).getNextStartedActivity().getDataString());
        // An https link returns false and is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));

        androidx.appcompat.widget.Toolbar toolbar = page.findViewById(R.id.toolBar);
        assertNotNull(toolbar.getNavigationIcon());
        // The navigation button is an ImageButton child of the toolbar; clicking every such child
        // presses it without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(page.isFinishing());
    }
}
