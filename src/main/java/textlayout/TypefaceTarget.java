package textlayout;

import android.graphics.Typeface;

/**
 * Text whose typeface can be replaced; the caller supplies it.
 */
public interface TypefaceTarget {
    /**
     * Returns whether the typeface changed.
     */
    boolean updateTypeface(Typeface typeface);

    void refresh(boolean relayout);
}
