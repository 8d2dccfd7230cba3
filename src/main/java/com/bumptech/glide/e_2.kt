package com.bumptech.glide

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build

/** Helpers of the result steps and of text appearances. */
object e_2 {
    /** Throws the cause when [result] is a failure. */
    @JvmStatic
    fun b0(result: Any?) {
        if (result is o4.e_2) throw result.exception
    }

    /** The failure holding [exception]. */
    @JvmStatic
    fun j(exception: Throwable): Any = o4.e_2(exception)

    /**
     * A copy of [typeface] with the font weight the configuration adds (API 31+), or null when it
     * adds none.
     */
    @JvmStatic
    fun J(configuration: Configuration, typeface: Typeface): Typeface? {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
            && configuration.fontWeightAdjustment != 0) {
            val weight = (typeface.weight + configuration.fontWeightAdjustment).coerceIn(1, 1000)
            return Typeface.create(typeface, weight, typeface.isItalic)
        }
        return null
    }
}
