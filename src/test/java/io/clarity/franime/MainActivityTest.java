/*
 * Robolectric tests of MainActivity, the activity that hosts the site in a WebView, covering which
 * URL it loads, fullscreen bars, link routing, buttons, back handling, TV cursor control, the
 * notification permission, channel sync and the launch-count prompt. Its static helpers (web,
 * loaded, launch, advance, tvMode, press) are also used by the other test classes. launch discards
 * the intents started during start-up, so each test sees only the intents its own actions cause.
 * advance moves the main looper's clock by an exact amount, so posted delays fire at known
 * moments. Tests share state through the application's system services, SharedPreferences and the
 * AppRun store, so the order of steps inside a test matters.
 */
package io.clarity.franime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page loaded when neither a usable URL extra nor a channel with a url is given; many
     * asserts compare against it.
     */
    static final String HOME = "https://www.franime.fr";

    static WebView web(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    /**
     * Returns null when the web view never loaded anything, as in the missing-channel case.
     */
    static String loaded(MainActivity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** Launches MainActivity; the activities its start opened (the permission request) are left out. */
    static MainActivity launch(String... extras) {
        MainActivity activity = AppRun.launch(MainActivity.class, extras).get();
        // Clears the permission request and any other start-up intents, so getNextStartedActivity
        // later returns only intents that later clicks or URL handling start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static void advance(long millis) {
        // Runs every main-looper task due within the given span. The bar hiding is checked at 2999
        // ms and again one millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeLoadsFullScreenAndTheBarsHideAgainAfterThreeSeconds() {
        MainActivity activity = launch();
        WebView web = web(activity);
        assertEquals(HOME, loaded(activity));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertTrue(web.getSettings().getUserAgentString().endsWith("Chrome/122.0.6261.105 Mobile Safari/537.36"));
        // Both flags must be set on the decor view after launch; masking with hidden keeps any
        // other flags from affecting the compare.
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);

        // Visibility 0 simulates the bars coming back. At 2999 ms the sticky flag is still absent,
        // and at 3000 ms it is set together with both hide flags.
        web.dispatchSystemUiVisibilityChanged(0);
        advance(2999);
        assertEquals(0, web.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        advance(1);
        assertEquals(hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, web.getSystemUiVisibility() & (hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void urlExtraReplacesHomeOnlyForHttpAndHttps() {
        // Only http and https extras replace the home page; the ftp and javascript values both
        // fall back to HOME.
        assertEquals("https://www.franime.fr/anime/x", loaded(launch("URL", "https://www.franime.fr/anime/x")));
        assertEquals(HOME, loaded(launch("URL", "ftp://files.example/x")));
        assertEquals(HOME, loaded(launch("URL", "javascript:alert(1)")));
    }

    @Test
    public void channelExtraLoadsTheUrlOfItsDocument() {
        // The channel extra names a stored notifications document, and that document's url field
        // is what the activity loads.
        AppRun.put("notifications", "news", "name", "News", "url", "https://www.franime.fr/anime/y");
        assertEquals("https://www.franime.fr/anime/y", loaded(launch("channel", "news")));
    }

    @Test
    public void channelWithoutUrlLoadsHomeAndAMissingOneLoadsNothing() {
        AppRun.put("notifications", "plain", "name", "Plain");
        assertEquals(HOME, loaded(launch("channel", "plain")));
        // A channel with a document but no url loads HOME. A channel with no document loads
        // nothing at all, so loaded returns null.
        assertNull(loaded(launch("channel", "missing")));
    }

    @Test
    public void socialLinksOpenInOtherAppsAndOthersStay() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(web(activity)).getWebViewClient();
        // A true return means the client handled the link itself by starting an ACTION_VIEW intent
        // for it. A false return leaves the load to the web view, and neither false case starts a
        // second intent.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "https://discord.gg/abc"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://discord.gg/abc", view.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "https://www.franime.fr/anime/z"));
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "http://twitter.com/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenNotificationSettingsHomeAndTheSchedule() {
        MainActivity activity = launch("URL", "https://www.franime.fr/anime/x");
        // button1 opens this package's notification settings. button2 reloads HOME over the
        // extra's page. button3 starts AnimeActivity.
        activity.findViewById(R.id.button1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        activity.findViewById(R.id.button2).performClick();
        assertEquals(HOME, loaded(activity));
        activity.findViewById(R.id.button3).performClick();
        assertEquals(AnimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesFullscreenThenGoesBackWithVibrationThenCloses() {
        MainActivity activity = launch();
        View video = new View(activity);
        // Showing a custom view with a no-op callback enters fullscreen video. The first back
        // press only removes that view and leaves the orientation request at portrait.
        shadowOf(web(activity)).getWebChromeClient().onShowCustomView(video, () -> { });
        activity.onBackPressed();
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // With history available, back calls goBack once and vibrates for 150 ms without
        // finishing; with no history, back finishes the activity.
        shadowOf(web(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        assertEquals(150, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(activity.isFinishing());

        shadowOf(web(activity)).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenVideoCoversTheWindowInLandscapeUntilHidden() {
        ActivityController<MainActivity> controller = AppRun.launch(MainActivity.class);
        MainActivity activity = controller.get();
        // Setting a non-default orientation first shows that hiding restores the previously
        // requested value rather than a fixed one.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
        View video = new View(activity);
        boolean[] told = {false};
        // told flips only when the activity invokes the custom view callback, which happens on
        // hide.
        chrome.onShowCustomView(video, () -> told[0] = true);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertTrue(told[0]);

        // Once the activity is paused, showing a custom view no longer switches the orientation to
        // landscape.
        controller.pause();
        chrome.onShowCustomView(video, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    static void tvMode() {
        // Changes the mode type on the shared application's UiModeManager, so every later launch
        // in the same run sees a television.
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    static void press(MainActivity activity, int keyCode) {
        // After each key, 300 ms of looper time lets any posted cursor move or scroll step run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        advance(300);
    }

    @Test
    public void tvModeMovesACursorWithTheDpadAndTapsWhereItIs() {
        // Before TV mode is set, the activity does not consume d-pad keys.
        assertFalse(launch().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        tvMode();
        MainActivity activity = launch();
        WebView web = web(activity);
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Reads the package-visible cursor field directly; in TV mode the cursor is attached to
        // the root layout.
        assertSame(activity.findViewById(R.id.layout), activity.cursor.getParent());
        // Robolectric's WebView keeps no frame of its own: give it a TV's size.
        ReflectionHelpers.setField(web, "mRight", 1920);
        ReflectionHelpers.setField(web, "mBottom", 1080);

        // One right press and one down press leave the cursor at (150, 150).
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(150f, activity.cursor.getX(), 0.01f);
        assertEquals(150f, activity.cursor.getY(), 0.01f);
        // Pressing up from there scrolls the page to a negative Y. The four left presses pin the
        // cursor at x 0 and scroll to a negative X.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(web.getScrollY() < 0);
        for (int i = 0; i < 4; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(0f, activity.cursor.getX(), 0.01f);
        assertTrue(web.getScrollX() < 0);

        List<float[]> taps = new ArrayList<>();
        // Records the coordinates of each ACTION_DOWN and consumes the event, so taps collects the
        // touches synthesized by center presses.
        web.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                taps.add(new float[]{event.getX(), event.getY()});
            }
            return true;
        });
        // The first center press taps at the cursor position and also evaluates JavaScript that
        // looks up play_button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(activity.cursor.getX(), taps.get(0)[0], 0.01f);
        assertEquals(activity.cursor.getY(), taps.get(0)[1], 0.01f);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("getElementById('play_button')"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The second center press taps at a fixed point instead: x 1890, with y at 1390 minus the
        // current scroll Y.
        assertEquals(1890f, taps.get(1)[0], 0.01f);
        assertEquals(1390f - web.getScrollY(), taps.get(1)[1], 0.01f);
    }

    @Test
    public void notificationPermissionIsAskedOnlyWithoutTheGrant() {
        // Without the grant, launch requests POST_NOTIFICATIONS; once the application holds it, no
        // request is made.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(launch()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void notificationChannelsFollowTheStoreAtMostOnceADay() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A channel that exists on the device but not in the store is deleted at launch, and
        // stored channels are created with their stored names.
        manager.createNotificationChannel(new NotificationChannel("gone", "Gone", NotificationManager.IMPORTANCE_DEFAULT));
        AppRun.put("notifications", "news", "name", "Nouveautés");
        launch();
        assertNull(manager.getNotificationChannel("gone"));
        assertEquals("Nouveautés", manager.getNotificationChannel("news").getName());

        // A second launch in the same day skips the sync, so the newly stored channel is not
        // created.
        AppRun.put("notifications", "later", "name", "Later");
        launch();
        assertNull(manager.getNotificationChannel("later"));
    }

    static boolean reviewAsked() {
        // Detects the prompt request by its log line under the PlayCore tag. ShadowLog is cleared
        // before each launch, so only that launch's logs count.
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview"));
    }

    @Test
    public void reviewIsAskedOnTheFifthOpenWhileThePlayQueriesFailWithoutHarm() {
        // Each launch counts as one open. Only the fifth logs the request, and every open still
        // loads HOME.
        for (int open = 1; open <= 5; open++) {
            ShadowLog.clear();
            assertEquals(HOME, loaded(launch()));
            assertEquals(open == 5, reviewAsked());
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        assertEquals(5, prefs.getInt("open_count", 0));

        // The count is set to 4 so the next launch is the fifth, but with last_prompt_time set to
        // now, no request is logged.
        prefs.edit().putInt("open_count", 4).putLong("last_prompt_time", System.currentTimeMillis()).commit();
        ShadowLog.clear();
        launch();
        assertFalse(reviewAsked());
    }
}
