package watch;

import android.graphics.Typeface;

/**
 * Told the outcome of a font load: the font, or the reason it failed.
 */
public abstract class FontRetrievalCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean fromMemoryCache);

    public abstract void onFontFailed(int errorCode);
}
