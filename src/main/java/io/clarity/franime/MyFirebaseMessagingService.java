/*
 * Firebase Cloud Messaging service whose message callback only delegates to the base class and
 * adds no handling of its own.
 */
package io.clarity.franime;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
