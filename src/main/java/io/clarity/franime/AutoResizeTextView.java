/*
 * Text view that shrinks its text size until the text fits within the view's width minus padding
 * and within its height. It measures with a copy of its own paint. Fitting runs on every text
 * change, and on a size change only when the width differs. The size only goes down, in 2 px
 * steps, and is never grown back.
 */
package io.clarity.franime;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AutoResizeTextView extends AppCompatTextView {
    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Kotlin default-argument constructor. Bit 2 of the mask replaces attributeSet with null and
     * bit 4 replaces defStyle with 0, so mask 6 applies both defaults.
     */
    public /* synthetic */ AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public AutoResizeTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    private final void refitText(String text, int viewWidth) {
        // A zero width, as before the first layout, skips fitting.
        if (viewWidth <= 0) return;
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float currentSize = getTextSize();
        Paint textPaint = new Paint();
        textPaint.set(getPaint());
        textPaint.setTextSize(currentSize);
        Rect bounds = new Rect();
        int textLength = text.length();
        while (true) {
            textPaint.getTextBounds(text, 0, textLength, bounds);
            // Stops once the measured width fits the available width and the bounds height fits
            // the view height.
            if (!(textPaint.measureText(text) > availableWidth) && bounds.height() <= getHeight()) break;
            // Starting at 30 px, this tries 28, 26 and so on until the text fits. If the size
            // reaches 0 or below, 1 px is used.
            currentSize -= 2.0f;
            if (currentSize <= 0.0f) {
                currentSize = 1.0f;
                break;
            }
            textPaint.setTextSize(currentSize);
            textLength = text.length();
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is set in pixels, the same unit that
        // getTextSize returns.
        setTextSize(0, currentSize);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        refitText(text.toString(), getWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
