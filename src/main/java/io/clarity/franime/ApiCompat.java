/*
 * Static helpers that each wrap a single platform call or field write. These are notification
 * channels, one-shot vibration, canvas clip-out and bitmap color-space or config fields, none of
 * which exist on every Android version.
 */
package io.clarity.franime;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.os.VibrationEffect;

public abstract class ApiCompat {

    public static NotificationChannel createChannel(
            String channelId,
            String name
    ) {
        // A channel's importance can't be raised by the app once the channel is created, so this
        // default level sticks for the given id.
        return new NotificationChannel(
                channelId,
                name,
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static VibrationEffect oneShotVibration() {
        // This gives a single 150 ms pulse at the device's default strength.
        return VibrationEffect.createOneShot(
				150,
                VibrationEffect.DEFAULT_AMPLITUDE
        );
    }

    /**
     * Does nothing.
     */
    public static void doNothing() {
    }

	public static void clearPreferredColorSpace(
            BitmapFactory.Options options
    ) {
        // With null there is no preferred color space, so the decoder chooses one itself.
        options.inPreferredColorSpace = null;
    }

    public static void clearOutColorSpace(
            BitmapFactory.Options options
    ) {
        // The out fields are written by each decode, so clearing them drops values that an earlier
        // decode left on a reused Options.
        options.outColorSpace = null;
    }

    public static void clearOutConfig(
            BitmapFactory.Options options
    ) {
        options.outConfig = null;
    }

	/**
	 * Clips [canvas] outside [rectF] (API 26+)
	 * */
	public static void clipCanvasOutside(Canvas canvas, RectF rectF) {
		// Draws made after this land only outside the rectangle until the canvas is restored.
		canvas.clipOutRect(rectF);
	}

	/**
	 * Sets [bitmapOptions] preferred colorSpace to [colorSpace] (API 26+)
	 * */
    public static void setPreferredColorSpace(BitmapFactory.Options bitmapOptions, ColorSpace colorSpace) {
        bitmapOptions.inPreferredColorSpace = colorSpace;
    }

}
