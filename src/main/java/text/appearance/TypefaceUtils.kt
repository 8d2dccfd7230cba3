package text.appearance

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build

/** The font weight that the system settings add to a text appearance's typeface. */
object TypefaceUtils {
    /**
     * A copy of [typeface] with the font weight the configuration adds (API 31+), or null when it
     * adds none.
     */
    @JvmStatic
    fun maybeCopyWithFontWeightAdjustment(configuration: Configuration, typeface: Typeface): Typeface? {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
            && configuration.fontWeightAdjustment != 0) {
            val weight = (typeface.weight + configuration.fontWeightAdjustment).coerceIn(1, 1000)
            return Typeface.create(typeface, weight, typeface.isItalic)
        }
        return null
    }
}
