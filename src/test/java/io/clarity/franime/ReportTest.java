/*
 * Robolectric tests of the gestures on MainActivity's web view. A long press on an anime episode
 * page opens an AlertDialog titled with the anime name and listing two reasons. Confirming a
 * reason posts a JSON message to the LocalServer, adds the device's messaging token to a
 * "support-<slug>" topic document and stores a cooldown time. A double tap shares the page through
 * a chooser. The last test checks that the manifest routes messaging events to
 * MyFirebaseMessagingService. The helpers drive touches and dialogs, then idle the looper so the
 * async work can finish.
 */
package io.clarity.franime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import local.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The path slug and the s, ep and lang query values reappear in the report: One Piece, season
     * 1, episode 12, vf, and the topic support-one-piece.
     */
    static final String EPISODE = "https://www.franime.fr/anime/one-piece?s=1&ep=12&lang=vf";

    static void touch(WebView web, long time, int action) {
        // A single-pointer event at (100, 100) whose down time equals its event time; it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, 100, 0);
        web.dispatchTouchEvent(event);
        event.recycle();
    }

    static AlertDialog longPress(MainActivity activity) {
        touch(MainActivityTest.web(activity), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        // Holding the down for the long-press timeout plus 100 ms lets the long press fire; the
        // result is null if no dialog has been shown.
        MainActivityTest.advance(ViewConfiguration.getLongPressTimeout() + 100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void send(AlertDialog dialog, int reason) {
        // A negative reason presses send with no list item chosen, which exercises the
        // no-selection toast.
        if (reason >= 0) {
            dialog.getListView().performItemClick(null, reason, reason);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    static List<?> tokens(String topic) {
        // Reads the topic document's deviceTokens field by taking the Firestore task's result
        // directly.
        return (List<?>) FirebaseFirestore.getInstance().collection("topics").document(topic).get().getResult().getData().get("deviceTokens");
    }

    @Test
    public void reportSubscribesStoresTheTokenAndPostsToTheWebhook() throws Exception {
        LocalServer server = AppRun.server();
        AppRun.seedStore();
        // The server keeps posts from earlier launches, so the count is taken first, and the new
        // post is read at index posted.
        int posted = server.posts.size();
        AlertDialog dialog = longPress(MainActivityTest.launch("URL", EPISODE));
        assertEquals("One Piece", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(2, dialog.getListView().getCount());

        // Index 1 is the second reason, the one that appears in the content as "Aucun lecteur
        // disponible".
        send(dialog, 1);
        AppRun.await(() -> server.posts.size() > posted);
        // The content field lists anime, season, episode, language, reason, a markdown link to the
        // episode and the channel, one per line.
        String content = JsonParser.parseString(server.posts.get(posted)).getAsJsonObject().get("content").getAsString();
        assertEquals("Anime: One Piece\nSeason: 1\nEpisode: 12\nLanguage: vf\nReport: Aucun lecteur disponible\n"
                + "[Accéder a l'épisode](" + EPISODE + ")\nChannel: support-one-piece", content);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // A new topic document holds the current token as its only entry.
        assertEquals(List.of(token), tokens("support-one-piece"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ReportCooldown", Context.MODE_PRIVATE).getLong("lastReportTime", 0) > 0);
        assertEquals("Report Envoyé", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondReportWithinFiveMinutesIsRefused() throws Exception {
        LocalServer server = AppRun.server();
        AppRun.seedStore();
        MainActivity activity = MainActivityTest.launch("URL", EPISODE);
        int first = server.posts.size();
        send(longPress(activity), 0);
        AppRun.await(() -> server.posts.size() > first);
        int posted = server.posts.size();
        send(longPress(activity), 0);
        // A second report within five minutes shows the cooldown toast. The 300 ms sleep gives any
        // stray post time to arrive before the count is compared.
        assertEquals("Merci d'attendre 5 minutes avant d'envoyer un autre report !", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(posted, server.posts.size());
    }

    @Test
    public void anExistingTopicGetsTheTokenAdded() {
        // Seeds a topic that already holds "other"; the report must append the device token after
        // it, not replace it.
        FirebaseFirestore.getInstance().collection("topics").document("support-frieren").set(
                new java.util.HashMap<>(java.util.Map.of("deviceTokens", Arrays.asList("other"))));
        send(longPress(MainActivityTest.launch("URL", "https://www.franime.fr/anime/frieren?s=1&ep=3&lang=vostfr")), 0);
        assertEquals(List.of("other", FirebaseMessaging.getInstance().getToken().getResult()), tokens("support-frieren"));
    }

    @Test
    public void withoutAReasonNothingIsSentAndAnnulerCloses() {
        MainActivity activity = MainActivityTest.launch("URL", EPISODE);
        AlertDialog dialog = longPress(activity);
        // Annuler closes the dialog without a toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        send(longPress(activity), -1);
        assertEquals("Merci de sélectionner une option avant de report", ShadowToast.getTextOfLatestToast());
        // When no reason is picked, no topic document is created.
        assertFalse(FirebaseFirestore.getInstance().collection("topics").document("support-one-piece").get().getResult().exists());
    }

    @Test
    public void offAnAnimePageTheLongPressOnlyExplains() {
        // On the home page, and when a missing channel loaded nothing, a long press gives no
        // dialog and only the explanatory toast, two toasts in all.
        assertNull(longPress(MainActivityTest.launch()));
        assertEquals("Tu a besoin d'etre sur la page d'un anime pour pouvoir report", ShadowToast.getTextOfLatestToast());
        assertNull(longPress(MainActivityTest.launch("channel", "missing")));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void doubleTapSharesThePageThroughAChooser() throws Exception {
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        // Registers an activity for ACTION_SEND text/plain so the package manager can resolve the
        // share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, filter);
        MainActivity activity = MainActivityTest.launch("URL", EPISODE);
        WebView web = MainActivityTest.web(activity);
        long time = SystemClock.uptimeMillis();
        // Two down and up pairs 120 ms apart make a double tap.
        touch(web, time, MotionEvent.ACTION_DOWN);
        touch(web, time + 50, MotionEvent.ACTION_UP);
        touch(web, time + 120, MotionEvent.ACTION_DOWN);
        touch(web, time + 170, MotionEvent.ACTION_UP);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Partager via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the fixed French sentence with the anime name, followed by the
        // episode URL.
        assertEquals("Regarde maintenant One Piece sur Franime ! " + EPISODE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushMessagesReachTheRegisteredService() {
        // The MESSAGING_EVENT action in this package must resolve to MyFirebaseMessagingService,
        // and a message with an empty bundle must be handled without throwing.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
