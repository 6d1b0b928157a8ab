/*
 * Checks the views that native code creates through GameActivity: a text field, a text label and a
 * web view. Each test asks the activity, from a native thread, to create a view under two ids and
 * fetches the object from ShadowGameJNILib by the first id. It then drives the view's setters from
 * native threads and checks the view state, its frame in the layout and the recorded JNI calls.
 * Each test ends with Release taking the view out of the layout.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest extends LaunchedGame {
    /** Where the view is placed in the game's layout: its top-left corner and size. */
    private static String frame(View v) {
        // Views are anchored by bottomMargin, so the top is recovered as parent height minus
        // bottomMargin minus height. For example, a parent 1000 high with bottomMargin 930 and
        // height 50 gives 20. The cast fails for params without margins, and the view must still
        // have a parent.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        int parentHeight = ((View) v.getParent()).getHeight();
        return p.leftMargin + "," + (parentHeight - p.bottomMargin - p.height) + " " + p.width + "x" + p.height;
    }

    private boolean keyboardShown() {
        // Reads the shadow InputMethodManager's flag, so it tells whether the code asked for the
        // soft keyboard.
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void textFieldIsHandedToNativeCodeAndItsSettersTakeEffect() throws Exception {
        fromNative(() -> activity.createMyEditText(100L, 7L));
        assertTrue(ShadowGameJNILib.calls().toString().contains("javaOBJNewCallBack(MyEditText, 100, 7)"));
        MyEditText field = (MyEditText) ShadowGameJNILib.object(100L);
        fromNative(() -> {
            field.setViewText("abc");
            field.setViewHintText("name");
            field.setViewTextColor(0xff112233);
            field.setViewHintColor(0xff445566);
            field.setViewTextSize(24f);
            field.setViewLayout(10, 20, 200, 50);
        });
        assertEquals("abc", field.getViewInputStr());
        assertEquals("name", field.getHint().toString());
        assertEquals(0xff112233, field.getCurrentTextColor());
        assertEquals(0xff445566, field.getCurrentHintTextColor());
        assertEquals(24f, field.getTextSize(), 0f);
        // The field is placed through its container, so the frame is read from the container, not
        // from the field.
        assertEquals("10,20 200x50", frame(field.container));

        fromNative(() -> {
            field.setViewPos(30, 40);
            field.setViewWidth(120);
            field.setViewHeight(60);
        });
        assertEquals("30,40 120x60", frame(field.container));

        fromNative(() -> {
            field.setViewInputTypeAlphabetBig();
            field.setViewPasswordMask(true);
            field.setViewInputLineMulti(true);
        });
        // Each setter adds its own bits to the text class: capital characters, password variation
        // and multi-line.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE, field.getInputType());
        fromNative(() -> {
            field.setViewPasswordMask(false);
            field.setViewInputTypeNone();
            field.setViewInputLineMulti(false);
        });
        // Turning each one off leaves only the text class, so each setter clears its own bits
        // without touching the others.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
        fromNative(() -> {
            field.setViewInputTypeNum();
            field.setViewPasswordMask(true);
        });
        // With the number class, the mask becomes the number password variation, so the mask
        // follows whichever class is current.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, field.getInputType());

        fromNative(() -> {
            field.setViewInputLimitNum(4);
            field.setFilterStr("[0-9]*");
            field.setViewText("123456");
        });
        // The limit of 4 cuts the six digits to four, and those four still match the filter.
        assertEquals("1234", field.getViewInputStr());
        fromNative(() -> field.setViewText("12ab"));
        assertEquals("the regex filter refuses text that does not match", "", field.getViewInputStr());
        field.clearFilterStr();

        fromNative(() -> field.setViewDisp(false));
        // Hidden fields become INVISIBLE rather than GONE, so they keep their place in the layout.
        assertEquals(View.INVISIBLE, field.getVisibility());
        fromNative(() -> field.setViewDisp(true));
        assertEquals(View.VISIBLE, field.getVisibility());

        // The field is focusable only after a click. The done action hides the keyboard and makes
        // the field unfocusable again.
        assertFalse(field.isFocusable());
        field.performClick();
        assertTrue(field.isFocused());
        assertTrue(keyboardShown());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(keyboardShown());
        assertFalse(field.isFocusable());

        fromNative(field::Release);
        assertNull(field.container.getParent());
    }

    @Test
    public void textLabelIsHandedToNativeCodeAndItsSettersTakeEffect() throws Exception {
        fromNative(() -> activity.createMyTextView(200L, 8L));
        MyTextView label = (MyTextView) ShadowGameJNILib.object(200L);
        fromNative(() -> {
            label.setViewText("Score");
            label.setViewTextColor(0xffff0000);
            label.setViewTextSize(30f);
            label.setViewLayout(5, 6, 100, 40);
            label.setViewDisp(false);
        });
        assertEquals("Score", label.getText().toString());
        assertEquals(0xffff0000, label.getCurrentTextColor());
        assertEquals(30f, label.getTextSize(), 0f);
        // Unlike the text field, the label has no container, so it is framed itself.
        assertEquals("5,6 100x40", frame(label));
        assertEquals(View.INVISIBLE, label.getVisibility());

        fromNative(() -> {
            label.setViewPos(15, 16);
            label.setViewWidth(90);
            label.setViewHeight(20);
        });
        assertEquals("15,16 90x20", frame(label));
        fromNative(label::Release);
        assertNull(label.getParent());
    }

    @Test
    public void webViewLoadsShowsAsksNativeCodeBeforeFollowingALinkAndIsReleased() throws Exception {
        fromNative(() -> activity.createMyWebView(300L, 9L, MyWebView.CACHE_POLICY_NO_CACHE));
        MyWebView web = (MyWebView) ShadowGameJNILib.object(300L);
        ShadowWebView shadow = shadowOf(web);
        // The no-cache policy sets LOAD_NO_CACHE and also clears the cache. A new web view starts
        // INVISIBLE until setViewDisp(true).
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        assertTrue(shadow.wasClearCacheCalled());
        assertEquals(View.INVISIBLE, web.getVisibility());

        fromNative(() -> web.loadViewUrl("https://example.org/news"));
        assertEquals("https://example.org/news", shadow.getLastLoadedUrl());
        fromNative(() -> web.runJavaScript("show(1)"));
        assertEquals("javascript:show(1)", shadow.getLastLoadedUrl());
        fromNative(() -> web.setViewHtmlText("<p>#1 100%</p>"));
        // The HTML holds '#' and '%', which loadData treats specially unless the data is base64,
        // so the round trip proves they pass unchanged.
        assertEquals("base64", shadow.getLastLoadData().encoding);
        assertEquals("<p>#1 100%</p>", new String(android.util.Base64.decode(shadow.getLastLoadData().data, 0)));

        fromNative(() -> {
            web.setViewLayout(0, 0, 300, 200);
            web.setViewDisp(true);
        });
        assertEquals(View.VISIBLE, web.getVisibility());
        // Completion is reported to native code under the second id, 9, not under the lookup id
        // 300.
        assertTrue(ShadowGameJNILib.calls().toString().contains("myWebViewNotifySetDispComplete(9, true)"));
        fromNative(() -> {
            web.setViewPos(10, 10);
            web.setViewWidth(250);
            web.setViewHeight(150);
        });
        assertEquals("10,10 250x150", frame(web));

        // The client is called directly on the test thread; false lets the link load while GET
        // requests are allowed.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/ok"));
        ShadowGameJNILib.allowGetRequests = false;
        // Once GET requests are refused, the client returns true, stopping the load, after passing
        // the URL to native code under id 9.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/no"));
        assertTrue(ShadowGameJNILib.calls().toString().contains("myWebViewNotifyBeforeGETRequest(9, https://example.org/no)"));

        fromNative(web::Release);
        assertNull(web.getParent());
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void webViewWithCachePolicyUsesTheCache() throws Exception {
        fromNative(() -> activity.createMyWebView(301L, 1L, MyWebView.CACHE_POLICY_USE_CACHE));
        MyWebView web = (MyWebView) ShadowGameJNILib.object(301L);
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        assertFalse(shadowOf(web).wasClearCacheCalled());
    }
}
