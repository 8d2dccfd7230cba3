/*
 * FontRetrievalCallback that applies an arriving font to a TextPaint through the appearance's
 * updateTypefaceAndStyle, then forwards to the wrapped callback. Failures are forwarded unchanged
 * and the paint is left alone. TextAppearance.applyFont uses it so that a paint first given a
 * fallback face is updated when the real font loads.
 */
package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import watch.FontRetrievalCallback;

public final class PaintFontCallback extends FontRetrievalCallback {
    public final TextAppearance appearance;
    public final FontRetrievalCallback callback;
    public final Context context;
    public final TextPaint paint;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, FontRetrievalCallback fontCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontFailed(int errorCode) {
        callback.onFontFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(final Typeface loadedTypeface, boolean fromMemoryCache) {
        TextAppearance textAppearance = appearance;
        // The paint is updated before forwarding, so the wrapped callback sees the paint already
        // carrying the new face.
        textAppearance.updateTypefaceAndStyle(context, paint, loadedTypeface);
        callback.onFontRetrieved(loadedTypeface, fromMemoryCache);
    }
}
