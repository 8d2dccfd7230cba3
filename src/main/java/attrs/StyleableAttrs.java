package attrs;

import com.google.android.material.R;

/**
 * The styleable attribute arrays a text appearance is read with.
 */
public final class StyleableAttrs {
    public static final int[] TEXT_APPEARANCE = R.styleable.TextAppearance;
    public static final int[] LETTER_SPACING = R.styleable.MaterialTextAppearance;

    private StyleableAttrs() {
    }
}
