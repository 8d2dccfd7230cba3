/*
 * Robolectric tests of the first-run walkthroughs, which are chains of tap-target prompts over the
 * main and schedule screens. The static helpers find the prompt view on the window's decor, read
 * its primary text, and tap the centre of its target the way a user moves to the next step. Each
 * test walks a tour prompt by prompt, checking the text and target at each step. It then
 * relaunches the screen and checks that no tour appears again.
 */
package io.clarity.franime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptView;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {
    /** The prompt on screen once the animations have run, or null. */
    static PromptView prompt(Activity activity) {
        // Time is advanced before each lookup, so every call also lets the prompt that follows a
        // tap appear.
        MainActivityTest.advance(1000);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The scan starts at the last child, the top-most one, so the newest prompt is found
        // before any older one still attached.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof PromptView) {
                return (PromptView) decor.getChildAt(i);
            }
        }
        return null;
    }

    static String shown(Activity activity) {
        PromptView prompt = prompt(activity);
        return prompt == null ? null : prompt.getPromptOptions().getPrimaryText().toString();
    }

    static void tap(View view, float x, float y) {
        // Down and up share one timestamp and point, so the pair counts as a single tap, not a
        // long press or a drag.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Recycling hands the event back to the shared pool once it has been dispatched.
            event.recycle();
        }
    }

    /** Taps the centre of the prompt's target, as a user taps through it. */
    static View tapThrough(Activity activity) {
        View target = prompt(activity).getPromptOptions().getTargetView();
        int[] at = new int[2];
        // Window coordinates match the decor-level prompt view's space: a 100×40 target at (20,
        // 300) is tapped at (70, 320).
        target.getLocationInWindow(at);
        tap(prompt(activity), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
        return target;
    }

    @Test
    public void mainScreenTourGoesButtonByButtonOnTheFirstLaunchOnly() {
        MainActivity activity = MainActivityTest.launch();
        assertEquals("Ce bouton sert à gérer les notifications", shown(activity));
        // The first-run flag is already false while the tour is still on screen, so a relaunch
        // during the tour would not restart it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        // Returning the tapped target lets the test check which button each prompt pointed at.
        assertSame(activity.findViewById(R.id.button1), tapThrough(activity));
        assertEquals("Ce bouton permet de retourner à la page principale", shown(activity));
        tapThrough(activity);
        assertEquals("Ce bouton permet de voir les planning des anime de saison", shown(activity));
        tapThrough(activity);
        assertEquals("Quand tu reste appuyé", shown(activity));
        assertSame(activity.findViewById(R.id.center_view), tapThrough(activity));
        assertEquals("Quand tu double tap", shown(activity));
        tapThrough(activity);
        assertNull(shown(activity));
        assertNull(shown(MainActivityTest.launch()));
    }

    @Test
    public void aPromptEndedWithoutATapEndsTheTourAndTelevisionsGetNone() {
        MainActivity activity = MainActivityTest.launch();
        ((MaterialTapTargetPrompt) ReflectionHelpers.getField(prompt(activity), "mPrompt")).dismiss();
        assertNull(shown(activity));

        // Clearing the preferences makes this a first launch again, so only TV mode can be what
        // keeps the tour away.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivityTest.tvMode();
        assertNull(shown(MainActivityTest.launch()));
    }

    static boolean rowOpensItsPage(AnimeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = ScheduleTest.rowViews(activity).get(0);
        // Row positions are relative to the list, so the offset of 10 lands inside the first row.
        tap(list, row.getX() + 10, row.getY() + 10);
        MainActivityTest.advance(400);
        // A row counts as opening its page only when it starts another activity.
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    @Test
    public void scheduleTourHoldsTheListUntilItsFinalPrompt() throws Exception {
        WalkthroughHelperKt.setOnetime(0);
        AppRun.server();
        AnimeActivity activity = ScheduleTest.open().get();
        assertEquals("Ce bouton permet de basculer entre les modes pour afficher une vue quotidienne ou vos favoris", shown(activity));
        assertFalse(rowOpensItsPage(activity));
        tapThrough(activity);
        assertEquals("Ce bouton permet de basculer entre les versions VOSTFR et VF", shown(activity));
        tapThrough(activity);
        assertNull(shown(activity));

        // Opening the options view starts the second half of the schedule tour.
        ScheduleTest.click(activity, R.id.optionView);
        assertEquals("Swipe vers la droite pour changer de jour", shown(activity));
        tapThrough(activity);
        assertEquals("Double-clique sur un anime pour l'ajouter à tes favoris", shown(activity));
        tapThrough(activity);
        assertEquals("C'est fini ! Profite de Franime !", shown(activity));
        // The list still ignores row taps while the last prompt is showing; only tapping through
        // that prompt frees it.
        assertFalse(rowOpensItsPage(activity));
        tapThrough(activity);
        assertNull(shown(activity));
        assertTrue(rowOpensItsPage(activity));
        assertNull(shown(ScheduleTest.open().get()));
    }
}
