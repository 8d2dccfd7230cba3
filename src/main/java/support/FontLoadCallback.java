package support;

import androidx.core.content.res.ResourcesCompat;

/**
 * A font resource load callback, as androidx's, whose failures arrive at {@link #onFontFailed}.
 */
public abstract class FontLoadCallback extends ResourcesCompat.FontCallback {
    public abstract void onFontFailed(int errorCode);

    @Override
    public final void onFontRetrievalFailed(int reason) {
        onFontFailed(reason);
    }

    /**
     * Reports the failure later on the main thread.
     */
    public final void failAsync(int reason) {
        callbackFailAsync(reason, null);
    }
}
