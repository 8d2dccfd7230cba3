/*
 * Bridges an asynchronous font load to a TextAppearance. On success it stores the loaded face,
 * restyled with the appearance's text style. On failure it only marks loading as finished. Either
 * way it then forwards to the wrapped FontRetrievalCallback.
 */
package text.appearance;

import android.graphics.Typeface;

import support.FontLoadCallback;

import watch.FontRetrievalCallback;

public final class AppearanceFontCallback extends FontLoadCallback {
    public final TextAppearance appearance;
    public final FontRetrievalCallback callback;

    public AppearanceFontCallback(TextAppearance textAppearance, FontRetrievalCallback fontCallback) {
        this.appearance = textAppearance;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontFailed(int errorCode) {
        appearance.fontLoaded = true;
        callback.onFontFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(Typeface loadedTypeface) {
        TextAppearance textAppearance = appearance;
        // The caller receives the styled face rather than the raw one; the second argument passed
        // on is false.
        textAppearance.typeface = Typeface.create(loadedTypeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        final Typeface resolvedTypeface = textAppearance.typeface;
        callback.onFontRetrieved(resolvedTypeface, false);
    }
}
