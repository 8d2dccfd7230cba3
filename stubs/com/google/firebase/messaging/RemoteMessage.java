// Stand-in for Firebase Cloud Messaging's message: the data a push carries.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
