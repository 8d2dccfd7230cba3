package support;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads font resources through androidx's ResourcesCompat.
 */
public final class FontResources {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private FontResources() {
    }

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * With cachedOnly, returns the font only when it is already loaded. Otherwise the load is
     * started and its outcome goes to the callback on the main thread; null is returned.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
            FontLoadCallback callback, boolean fromLayoutInflater, boolean cachedOnly) {
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        ResourcesCompat.getFont(context, id, callback, null);
        return null;
    }
}
