/*
 * Launches MainActivity under Robolectric after seeding the store, then prints a plain-text
 * summary of the first screen: the loaded page, each bar button's visibility, the walkthrough
 * prompt, and the latest dialog title and toast. System properties choose the run. start.tv
 * switches the emulated device to television mode before launch. start.url and start.channel
 * become intent extras. start.schedule also taps the third button, opens the activity it started
 * and prints each laid-out schedule row with its time and liked mark.
 */
package io.clarity.franime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app from MainActivity as its host would and prints what the screen
 * shows. Run by the README's start command with -Dstart.url, -Dstart.channel, -Dstart.tv and
 * -Dstart.schedule; not a test (its name keeps it out of the suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRun.seedStore();
        // TV mode has to be set before the launch so the activity starts in it; in TV mode the
        // three bar buttons come up hidden.
        if (Boolean.getBoolean("start.tv")) {
            MainActivityTest.tvMode();
        }
        List<String> extras = new ArrayList<>();
        // Each property name is the lowercased extra name, so start.url feeds "URL". Unset or
        // empty properties add nothing, and the home page loads. Extras are flattened into key and
        // value pairs, for example ["channel", "news"].
        for (String extra : new String[]{"URL", "channel"}) {
            String value = System.getProperty("start." + extra.toLowerCase(), "");
            if (!value.isEmpty()) {
                extras.addAll(List.of(extra, value));
            }
        }
        MainActivity main = AppRun.launch(MainActivity.class, extras.toArray(new String[0])).get();
        WebView webView = main.findViewById(R.id.webview);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            View button = main.findViewById(id);
            System.out.println(button.getContentDescription() + " button: " + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
        System.out.println("prompt: " + WalkthroughTest.shown(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
        // Prints "none" when no toast appeared during the launch.
        System.out.println("toast: " + (ShadowToast.getTextOfLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
        if (Boolean.getBoolean("start.schedule")) {
            main.findViewById(R.id.button3).performClick();
            // Robolectric records the intent the click started rather than launching it, so the
            // schedule activity is built from that intent here.
            Intent next = shadowOf(main).getNextStartedActivity();
            AnimeActivity schedule = Robolectric.buildActivity(AnimeActivity.class, next).setup().get();
            RecyclerView list = schedule.findViewById(R.id.recyclerView);
            // Rows arrive asynchronously, so this waits for the adapter to hold items. Without the
            // measure and layout pass the list has no child views to print, and only the rows that
            // fit the laid-out height are shown.
            AppRun.await(() -> list.getAdapter().getItemCount() > 0);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            System.out.println("schedule (" + ((TextView) schedule.findViewById(R.id.optionView)).getText() + ", "
                    + ((TextView) schedule.findViewById(R.id.languageOptionView)).getText() + "):");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.textView)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.dateView)).getText()
                        + (row.findViewById(R.id.heartView).getVisibility() == View.VISIBLE ? " | liked" : ""));
            }
        }
    }
}
