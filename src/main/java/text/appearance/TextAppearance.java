/*
 * Reads a text appearance style into fields and turns them into a Typeface and paint settings for
 * a TextPaint. The fields cover size, colors, shadow, style, font family, font resource and letter
 * spacing. The typeface is resolved in layers, each restyled with textStyle: a font resource
 * loaded by id, then a family name, then a generic family chosen by an integer. typeface and
 * fontLoaded are shared state: once fontLoaded is set, getFont returns the cached face without
 * loading again. applyFont and fetchFont can hand out a fallback face at once and deliver the real
 * one later through AppearanceFontCallback and PaintFontCallback.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.StyleableAttrs;

import com.google.android.material.resources.MaterialResources;

import support.FontLoadCallback;
import support.FontResources;

import watch.FontRetrievalCallback;

public final class TextAppearance {
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int textStyle;
    public final int fontFamily;
    public final int fontId;
    public final String fontFamilyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public Typeface typeface;
    public boolean fontLoaded;

    public TextAppearance(Context context, int textAppearanceId) {
        fontLoaded = false;

        TypedArray appearance = context.obtainStyledAttributes(textAppearanceId, StyleableAttrs.TEXT_APPEARANCE);
        // TypedArray indices are positions in the StyleableAttrs.TEXT_APPEARANCE array, not
        // attribute ids.
        textSize = appearance.getDimension(0, 0F);
        textColor = MaterialResources.getColorStateList(context, appearance, 3);
        MaterialResources.getColorStateList(context, appearance, 4);
        MaterialResources.getColorStateList(context, appearance, 5);
        textStyle = appearance.getInt(2, 0);
        fontFamily = appearance.getInt(1, 1);
        // Index 12 takes priority for the font. Index 10 is used only when 12 is absent, for both
        // the resource id and the name.
        int fontResource = 12;
        if (!appearance.hasValue(12)) {
            fontResource = 10;
        }
        fontId = appearance.getResourceId(fontResource, 0);
        fontFamilyName = appearance.getString(fontResource);
        appearance.getBoolean(14, false);
        shadowColor = MaterialResources.getColorStateList(context, appearance, 6);
        shadowDx = appearance.getFloat(7, 0F);
        shadowDy = appearance.getFloat(8, 0F);
        shadowRadius = appearance.getFloat(9, 0F);
        appearance.recycle();

        TypedArray letterSpacingAttrs = context.obtainStyledAttributes(textAppearanceId, StyleableAttrs.LETTER_SPACING);
        // Records whether the style set letter spacing at all, so a spacing of zero is applied
        // only when the style states it.
        hasLetterSpacing = letterSpacingAttrs.hasValue(0);
        letterSpacing = letterSpacingAttrs.getFloat(0, 0F);
        letterSpacingAttrs.recycle();
    }

    /**
     * Fills typeface only while it is still null. It tries the family name first, then fontFamily:
     * 1 is sans-serif, 2 is serif, 3 is monospace and any other value is the default face. The
     * generic face is then restyled with textStyle.
     */
    public final void resolveTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }
        if (typeface == null) {
            switch (fontFamily) {
                case 1: typeface = Typeface.SANS_SERIF; break;
                case 2: typeface = Typeface.SERIF; break;
                case 3: typeface = Typeface.MONOSPACE; break;
                default: typeface = Typeface.DEFAULT;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Tries a synchronous load of fontId and reports whether a face came back; the loaded face is
     * not kept. An id of 0 or a restricted context gives false.
     */
    public final boolean hasFontResource(Context context) {
        Typeface tf = null;
        if (fontId != 0) {
            if (!context.isRestricted()) {
                tf = FontResources.loadFont(context, fontId, new TypedValue(), 0, null, false, true);
            }
        }
        return tf != null;
    }

    /**
     * Once fontLoaded is set, this returns the cached face. Otherwise it loads fontId and restyles
     * it; a missing or unsupported resource is ignored, and other errors are logged.
     * resolveTypeface then fills any gap, and fontLoaded is set so later calls skip loading.
     */
    public final Typeface getFont(Context context) {
        if (fontLoaded) {
            return typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface original = FontResources.getFont(context, fontId);
                typeface = original;
                if (original != null) {
                    typeface = Typeface.create(original, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }
        }
        resolveTypeface();
        fontLoaded = true;
        return typeface;
    }

    /**
     * Resolves a face synchronously first. An id of 0 has nothing to load, so the callback gets
     * the resolved face at once with true. Otherwise an asynchronous load is started through an
     * AppearanceFontCallback.
     */
    public final void fetchFont(Context context, FontRetrievalCallback cb) {
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            resolveTypeface();
        }

        if (fontId == 0) {
            fontLoaded = true;
        }

        if (fontLoaded) {
            cb.onFontRetrieved(typeface, true);
            return;
        }

        try {
            FontLoadCallback cb2 = new AppearanceFontCallback(this, cb);
            ThreadLocal threadLocal = FontResources.typedValueCache;
            if (context.isRestricted()) {
                // A restricted context cannot load the resource, so the load is abandoned with
                // code -4 through the wrapper's failAsync.
                cb2.failAsync(-4);
                return;
            }
            FontResources.loadFont(context, fontId, new TypedValue(), 0, cb2, false, false);
        } catch (Resources.NotFoundException unused) {
            // A missing resource reports code 1, and any other error is logged and reports -3.
            // Both paths set fontLoaded so no further load is tried.
            fontLoaded = true;
            cb.onFontFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            fontLoaded = true;
            cb.onFontFailed(-3);
        }
    }

    /**
     * Applies the font first, then picks the text and shadow colors for the paint's current
     * drawable state. Text falls back to opaque black and the shadow to color 0 when the style
     * left them unset.
     */
    public final void updateTextPaintDrawState(Context context, TextPaint textPaint, FontRetrievalCallback cb) {
        applyFont(context, textPaint, cb);
        int textColorInt = 0xFF000000;
        if (textColor != null) {
            textColorInt = textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor());
        }
        textPaint.setColor(textColorInt);
        int shadowColorInt = 0;
        if (shadowColor != null) {
            shadowColorInt = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
        }
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorInt);
    }

    /**
     * When a font resource loads synchronously, the paint gets it directly. Otherwise the paint
     * gets the fallback face now, and fetchFont may replace it later through PaintFontCallback.
     */
    public final void applyFont(Context context, TextPaint paint, FontRetrievalCallback cb) {
        if (hasFontResource(context)) {
            updateTypefaceAndStyle(context, paint, getFont(context));
        } else {
            resolveTypeface();
            updateTypefaceAndStyle(context, paint, typeface);
            fetchFont(context, new PaintFontCallback(this, context, paint, cb));
        }
    }

    public final void updateTypefaceAndStyle(Context context, TextPaint textPaint, Typeface typeface) {
        // A weight-adjusted copy from TypefaceUtils is used when one is returned for the current
        // configuration; otherwise the given face is kept.
        Typeface variableFont = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (variableFont != null) {
            typeface = variableFont;
        }
        textPaint.setTypeface(typeface);
        // Simulates only the styles the face lacks. With textStyle 3 (bold and italic) on a plain
        // face of style 0, ~0 & 3 gives 3, so fake bold is on and the skew is -0.25. On a bold
        // face of style 1, only the skew is applied.
        int stylesToSimulate = (~typeface.getStyle()) & textStyle;
        textPaint.setFakeBoldText((stylesToSimulate & 1) != 0);
        textPaint.setTextSkewX((stylesToSimulate & 2) != 0 ? -0.25f : 0.0f);
        // The size is always set, and letter spacing only when the style declared it.
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
