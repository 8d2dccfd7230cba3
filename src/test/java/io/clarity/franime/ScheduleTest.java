/*
 * Robolectric tests of AnimeActivity's weekly schedule, which is served by the LocalServer that
 * @Before starts. The fetched list is cached as JSON under animeData in the "AnimeActivity"
 * preferences, stamped with lastFetchTime and reused for a day. An option label cycles through
 * Global, weekdays and favourites, swipes step between days, and a language label keeps only rows
 * with a vf hour. Likes are booleans keyed "<title>_<language>". A single tap on a row opens
 * MainActivity on the anime page, and a double tap likes the row. The row helpers force a measure
 * and layout pass, because RecyclerView creates child views only during layout.
 */
package io.clarity.franime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Expected rows as rendered, "title | day hour", in server order. Hours are not zero-padded,
     * so 9:05 shows as "9:5", and the long title already ends with "...".
     */
    static final List<String> SERVED = List.of("One Piece | Lundi 18:30", "Frieren | Mardi 9:5",
            "The Apothecary Diaries... | Mardi 15:0", "Dan Da Dan | Dimanche 17:45", "Solo Leveling | Lundi 7:15");

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AnimeActivity", Context.MODE_PRIVATE);
    }

    @Before
    public void pastTheWalkthrough() throws Exception {
        AppRun.server();
        // Marks the first run as done so the walkthrough does not interfere; the server is running
        // before every test.
        prefs().edit().putBoolean("isFirstRun", false).commit();
    }

    static ActivityController<AnimeActivity> open() throws InterruptedException {
        ActivityController<AnimeActivity> controller = AppRun.launch(AnimeActivity.class);
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The list fills asynchronously from either the cache or a fetch, so this waits until the
        // adapter holds an item.
        AppRun.await(() -> list.getAdapter().getItemCount() > 0);
        return controller;
    }

    static List<View> rowViews(AnimeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 1080 by 5000 space is tall enough for all five rows to be laid out as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> rows(AnimeActivity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            // A row gets the " | liked" suffix only when its heart view is visible.
            rows.add(((TextView) row.findViewById(R.id.textView)).getText() + " | " + ((TextView) row.findViewById(R.id.dateView)).getText()
                    + (row.findViewById(R.id.heartView).getVisibility() == View.VISIBLE ? " | liked" : ""));
        }
        return rows;
    }

    static void click(AnimeActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String label(AnimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void swipe(AnimeActivity activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Down at fromX, a move at the midpoint and up at toX, 20 ms apart, all at y 800. Going
        // 800 to 100 moves to the next day, and 100 to 800 moves to the previous one.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + 20L * i, actions[i], xs[i], 800, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theServedWeekIsListedAndCachedForADay() throws Exception {
        // A like stored under "One Piece_vostfr" marks the first row liked.
        prefs().edit().putBoolean("One Piece_vostfr", true).commit();
        AnimeActivity activity = open().get();
        List<String> expected = new ArrayList<>(SERVED);
        expected.set(0, "One Piece | Lundi 18:30 | liked");
        assertEquals(expected, rows(activity));
        // Glide's target tag on the image view shows that an image load was started for the row.
        assertNotNull(rowViews(activity).get(0).findViewById(R.id.imageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        Anime[] cached = new Gson().fromJson(prefs().getString("animeData", null), Anime[].class);
        // Frieren has a vf hour of "9:5", while One Piece's vf hour is empty, which is why the VF
        // filter later drops One Piece.
        assertEquals(new Anime("Frieren", "https://cdn.franime.example/frieren.jpg", "https://www.franime.fr/anime/frieren",
                "Mardi", "9:5", "9:5", false, "vf"), cached[1]);
        assertEquals("", cached[0].getHourvf());

        String oneRow = new Gson().toJson(List.of(new Anime("Cached", "", "", "Lundi", "1:0", "", false, "vf")));
        // A cache stamped now is shown instead of the served week.
        prefs().edit().putString("animeData", oneRow).putLong("lastFetchTime", System.currentTimeMillis()).commit();
        assertEquals(List.of("Cached | Lundi 1:0"), rows(open().get()));

        // A cache 25 hours old is over a day old, so it is refetched and lastFetchTime is stamped
        // again.
        prefs().edit().putLong("lastFetchTime", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertEquals(expected, rows(open().get()));
        assertTrue(System.currentTimeMillis() - prefs().getLong("lastFetchTime", 0) < 60_000);
    }

    @Test
    public void aFailedFetchShowsTheLastSavedListHoweverOld() throws Exception {
        // Pointing calendar.url at a path the server lacks makes the fetch fail, so the saved list
        // is shown even though lastFetchTime is 0.
        System.setProperty("calendar.url", AppRun.server().url("/missing"));
        String oneRow = new Gson().toJson(List.of(new Anime("Cached", "", "", "Lundi", "1:0", "", false, "vf")));
        prefs().edit().putString("animeData", oneRow).putLong("lastFetchTime", 0).commit();
        assertEquals(List.of("Cached | Lundi 1:0"), rows(open().get()));
    }

    @Test
    public void optionLabelCyclesThroughDaysAndFavouritesAndSwipesChangeTheDay() throws Exception {
        prefs().edit().putBoolean("Frieren_vf", true).commit();
        ActivityController<AnimeActivity> controller = open();
        AnimeActivity activity = controller.get();
        // While the label is Global a swipe changes nothing; swipes only step between days.
        swipe(activity, 800, 100);
        assertEquals("Global", label(activity, R.id.optionView));
        click(activity, R.id.optionView);
        assertEquals("Lundi", label(activity, R.id.optionView));
        // Within a day, rows are ordered by time, so 7:15 comes before 18:30.
        assertEquals(List.of("Solo Leveling | Lundi 7:15", "One Piece | Lundi 18:30"), rows(activity));
        // Going back from Lundi wraps around to Dimanche, and two forward swipes reach Mardi.
        swipe(activity, 100, 800);
        assertEquals("Dimanche", label(activity, R.id.optionView));
        swipe(activity, 800, 100);
        swipe(activity, 800, 100);
        assertEquals("Mardi", label(activity, R.id.optionView));
        assertEquals(List.of("Frieren | Mardi 9:5 | liked", "The Apothecary Diaries... | Mardi 15:0"), rows(activity));

        // The chosen day survives pausing and reopening. The next click gives Mes Favoris with
        // only liked rows, and the click after that returns to Global.
        controller.pause();
        AnimeActivity reopened = open().get();
        assertEquals("Mardi", label(reopened, R.id.optionView));
        click(reopened, R.id.optionView);
        assertEquals("Mes Favoris", label(reopened, R.id.optionView));
        assertEquals(List.of("Frieren | Mardi 9:5 | liked"), rows(reopened));
        click(reopened, R.id.optionView);
        assertEquals("Global", label(reopened, R.id.optionView));
        assertEquals(5, rows(reopened).size());
    }

    @Test
    public void languageLabelKeepsOnlyRowsWithAVfHour() throws Exception {
        AnimeActivity activity = open().get();
        // The first click selects VF, which keeps only rows with a non-empty vf hour; the second
        // click selects VOSTFR, which shows all five rows.
        click(activity, R.id.languageOptionView);
        assertEquals("VF", label(activity, R.id.languageOptionView));
        assertEquals(List.of("Frieren | Mardi 9:5", "Dan Da Dan | Dimanche 17:45", "Solo Leveling | Lundi 7:15"), rows(activity));
        click(activity, R.id.languageOptionView);
        assertEquals("VOSTFR", label(activity, R.id.languageOptionView));
        assertEquals(5, rows(activity).size());
    }

    static void tap(View row, long time) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up 30 ms later at (10, 10), dispatched to the row view itself.
            MotionEvent event = MotionEvent.obtain(time, time + (action == MotionEvent.ACTION_UP ? 30 : 0), action, 10, 10, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aTapOpensTheAnimeAndADoubleTapLikesIt() throws Exception {
        AnimeActivity activity = open().get();
        tap(rowViews(activity).get(1), SystemClock.uptimeMillis());
        // Looper time is advanced so the delayed single-tap action can run and start MainActivity.
        MainActivityTest.advance(400);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.franime.fr/anime/frieren", page.getStringExtra("URL"));
        // A MainActivity built from that intent loads the URL extra.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class, page).setup().get();
        assertEquals("https://www.franime.fr/anime/frieren", MainActivityTest.loaded(main));

        long time = SystemClock.uptimeMillis();
        tap(rowViews(activity).get(1), time);
        // Two taps 100 ms apart count as a double tap, which stores Frieren_vf as true; the
        // reopened list shows the row as liked.
        tap(rowViews(activity).get(1), time + 100);
        AppRun.idle();
        assertTrue(prefs().getBoolean("Frieren_vf", false));
        assertEquals("Frieren | Mardi 9:5 | liked", rows(open().get()).get(1));
    }
}
