/*
 * Static callbacks for writing a document: two log a failed update or write as a warning under
 * ContentValues.TAG, and two pass a result to a Kotlin function.
 */
package io.clarity.franime;

import android.content.ContentValues;
import android.util.Log;

import kotlin.jvm.functions.Function1;

/**
 * Handlers of the topic document's update and creation in {@link MyGestureListener}'s report.
 */
public final class TopicDocumentCallbacks {

    private TopicDocumentCallbacks() {
    }

    public static void logUpdateError(Exception e) {
        Log.w(ContentValues.TAG, "Error updating document", e);
    }

    public static void logWriteError(Exception e) {
        Log.w(ContentValues.TAG, "Error writing document", e);
    }

    /**
     * Both forwarders do the same thing, and the function's return value is dropped.
     */
    public static void forwardToInvoke(Function1 owner, Object result) {
        owner.invoke(result);
    }

    public static void forwardSnapshot(Function1 owner, Object result) {
        owner.invoke(result);
    }
}
