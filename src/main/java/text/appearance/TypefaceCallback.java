/*
 * Callback that pushes a typeface to the target held by a TypefaceApplier and refreshes the target
 * when updateTypeface reports a change. On failure it uses the typeface given at construction; on
 * success it uses the retrieved one.
 */
package text.appearance;

import android.graphics.Typeface;

import applier.TypefaceApplier;

import textlayout.TypefaceTarget;

import watch.FontRetrievalCallback;

public final class TypefaceCallback extends FontRetrievalCallback {
    public final TypefaceApplier holder;
    public final Typeface typeface;
    /**
     * When true, both callbacks return without touching the target.
     */
    public boolean cancelled;

    public TypefaceCallback(TypefaceApplier refHolder, Typeface typeface) {
        cancelled = false;
        this.typeface = typeface;
        this.holder = refHolder;
    }

    @Override
    public final void onFontFailed(int errorCode) {
        if (!cancelled) {
            // The target must be a TypefaceTarget, or the cast throws ClassCastException.
            Object object = holder.target;
            if (((TypefaceTarget) object).updateTypeface(typeface)) {
                ((TypefaceTarget) object).refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        if (!cancelled) {
            // The retrieved face replaces the constructor's fallback, and refresh runs only when
            // updateTypeface returns true.
            Object object = holder.target;
            if (((TypefaceTarget) object).updateTypeface(typeface)) {
                ((TypefaceTarget) object).refresh(false);
            }
        }
    }
}
