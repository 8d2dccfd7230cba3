package io.clarity.franime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part of a run: the local calendar and webhook server, the seeded store, launches. */
final class AppRun {
    private static LocalServer server;

    private AppRun() {
    }

    /** Starts the local server once and points the schedule screen's calendar setting at it. */
    static LocalServer server() throws IOException {
        if (server == null) {
            server = new LocalServer(Paths.get("stubs", "calendar.json"));
        }
        System.setProperty("calendar.url", server.url(LocalServer.CALENDAR_PATH));
        return server;
    }

    /** Fills the store from stubs/seed.json, its webhook pointing at the local server. */
    static void seedStore() throws IOException {
        String json = Files.readString(Paths.get("stubs", "seed.json")).replace("{webhook}", server().url(LocalServer.WEBHOOK_PATH));
        Map<String, Map<String, Map<String, Object>>> seed =
                new Gson().fromJson(json, new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
        seed.forEach((collection, documents) -> documents.forEach((id, fields) ->
                FirebaseFirestore.getInstance().collection(collection).document(id).set(fields)));
    }

    static void put(String collection, String id, String... fieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            fields.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        FirebaseFirestore.getInstance().collection(collection).document(id).set(fields);
    }

    static Intent intent(Class<?> activity, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static <T extends android.app.Activity> ActivityController<T> launch(Class<T> activity, String... extras) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent(activity, extras)).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
