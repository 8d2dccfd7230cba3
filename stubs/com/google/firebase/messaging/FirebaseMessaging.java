// Stand-in for Firebase Cloud Messaging's client, which needs Google's servers: topic subscriptions
// are recorded here and the device token is made once per running application.
package com.google.firebase.messaging;

import android.app.ActivityThread;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static Object owner;

    private final Set<String> topics = new LinkedHashSet<>();
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        Object application = ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseMessaging();
            owner = application;
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
