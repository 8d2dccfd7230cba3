/*
 * Robolectric tests of Android-side pieces, each building its subject directly and checking what
 * it reports or changes: a shrinking text view, API helpers, a Material text appearance, font
 * callbacks, main-thread handlers, a coroutine crash handler and an input-content wrapper. Native
 * graphics mode lets text measurement, canvas clipping and typefaces run real drawing code. The
 * tests share only the application context and restore any global state they change.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;

import app.inputcontent.InputConnectionCommitWrapper;
import app.mainthread.CrashHandler;
import app.mainthread.HandlerFactory;

import applier.TypefaceApplier;

import common.HandlerKey;

import io.clarity.franime.ApiCompat;
import io.clarity.franime.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import text.appearance.TextAppearance;
import text.appearance.TypefaceCallback;

import textlayout.TypefaceTarget;

import watch.FontRetrievalCallback;

/** The library fragments that run on the Android host: widgets, API helpers, text, threads, input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidFragmentsTest {
    /**
     * The Robolectric application, used for views and resource lookups.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void autoResizeTextViewShrinksInTwoPixelStepsUntilTheTextFits() {
        AutoResizeTextView view = new AutoResizeTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 41);
        view.setText("Un titre beaucoup trop long pour tenir");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        float size = view.getTextSize();
        // The size must drop from 41 by whole 2 px steps, such as 41 to 39 to 37, never by a
        // fraction.
        assertTrue(size < 41 && (41 - size) % 2 == 0);
        TextPaint paint = new TextPaint(view.getPaint());
        assertTrue(paint.measureText(view.getText().toString()) <= 200);
        // One step larger must overflow the 200 px width, so the view stopped at the first size
        // that fits rather than shrinking further.
        paint.setTextSize(size + 2);
        assertTrue(paint.measureText(view.getText().toString()) > 200);
    }

    @Test
    public void apiCompatHelpersWorkOnApi35() {
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, ApiCompat.createChannel("news", "News").getImportance());
        assertEquals(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE), ApiCompat.oneShotVibration());
        BitmapFactory.Options options = new BitmapFactory.Options();
        ApiCompat.setPreferredColorSpace(options, ColorSpace.get(ColorSpace.Named.SRGB));
        assertSame(ColorSpace.get(ColorSpace.Named.SRGB), options.inPreferredColorSpace);
        ApiCompat.clearPreferredColorSpace(options);
        assertNull(options.inPreferredColorSpace);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ApiCompat.clipCanvasOutside(canvas, new RectF(0, 0, 50, 100));
        // Clipping out the left half, 0 to 50, leaves bounds from x 50 to 100 over the full
        // height.
        assertEquals(new Rect(50, 0, 100, 100), canvas.getClipBounds());
    }

    @Test
    public void textAppearanceIsReadFromAStyleAndAppliedToAPaint() {
        TextAppearance appearance = new TextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Overline);
        TextPaint paint = new TextPaint();
        List<String> told = new ArrayList<>();
        appearance.updateTextPaintDrawState(context, paint, new FontRetrievalCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
                told.add("retrieved " + fromMemoryCache);
            }

            @Override
            public void onFontFailed(int errorCode) {
                told.add("failed " + errorCode);
            }
        });
        // Exactly one report, a retrieval from the memory cache, means the font was already loaded
        // and no failure was reported.
        assertEquals(List.of("retrieved true"), told);
        assertEquals(10f, paint.getTextSize(), 0.01f);
        // The size and letter spacing are the values the Overline style resolves to on this host,
        // and the letter spacing is checked to four decimals.
        assertEquals(0.166667f, paint.getLetterSpacing(), 0.0001f);
        assertEquals(appearance.textColor.getDefaultColor(), paint.getColor());
        assertSame(appearance.typeface, paint.getTypeface());
        assertFalse(paint.isFakeBoldText());

        // A typeface passed explicitly replaces the one the appearance loaded.
        appearance.updateTypefaceAndStyle(context, paint, Typeface.DEFAULT);
        assertSame(Typeface.DEFAULT, paint.getTypeface());
    }

    @Test
    public void typefaceCallbacksReachTheirTargetUntilCancelled() {
        List<Typeface> applied = new ArrayList<>();
        TypefaceTarget target = new TypefaceTarget() {
            @Override
            public boolean updateTypeface(Typeface typeface) {
                applied.add(typeface);
                return true;
            }

            @Override
            public void refresh(boolean relayout) {
            }
        };
        TypefaceCallback callback = new TypefaceCallback(new TypefaceApplier(target), Typeface.SERIF);
        // The sequence is retrieval, failure, cancellation, then retrieval. The first font is
        // applied, the failure applies the SERIF fallback given to the constructor, and once
        // cancelled, the later SANS_SERIF never reaches the target.
        callback.onFontRetrieved(Typeface.MONOSPACE, false);
        callback.onFontFailed(1);
        callback.cancelled = true;
        callback.onFontRetrieved(Typeface.SANS_SERIF, false);
        assertEquals(List.of(Typeface.MONOSPACE, Typeface.SERIF), applied);
    }

    @Test
    public void mainThreadHandlersAreAsynchronousAndTheCrashHandlerWaitsForApi26() throws Exception {
        Handler handler = HandlerFactory.createHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        Message message = handler.obtainMessage(1);
        handler.sendMessage(message);
        // A message sent through the factory's handler must be marked asynchronous, so sync
        // barriers on the looper do not hold it back.
        assertTrue(message.isAsynchronous());

        CrashHandler crashHandler = new CrashHandler();
        // Adding the crash handler to an empty context and reading it back by HandlerKey returns
        // the same object, so it is keyed as an exception handler element.
        assertSame(crashHandler, EmptyCoroutineContext.INSTANCE.plus(crashHandler).get(HandlerKey.INSTANCE));
        List<Throwable> handed = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The process-wide default handler is swapped for a recorder and restored in finally, so a
        // failing call cannot leak it into other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed.add(error));
        try {
            crashHandler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException("lost"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Nothing was handed to the default handler on this host.
        assertEquals(List.of(), handed);
    }

    @Test
    public void committedContentReachesTheHandlerAndOnlyDeclinedContentTheConnection() {
        InputContentInfo info = new InputContentInfo(Uri.parse("content://io.clarity.franime/1"), new ClipDescription("gif", new String[]{"image/gif"}));
        List<Object> connection = new ArrayList<>();
        BaseInputConnection target = new BaseInputConnection(new View(context), false) {
            @Override
            public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                connection.add(content);
                return true;
            }
        };
        List<Object> handled = new ArrayList<>();
        boolean[] accept = {true};
        // The handler sees the wrapped source's underlying info, and its return value decides
        // whether the content goes on to the connection.
        InputConnectionCommitWrapper wrapper = new InputConnectionCommitWrapper(target, (content, flags, opts) -> {
            handled.add(content.source.getUnderlying());
            return accept[0];
        });
        assertTrue(wrapper.commitContent(info, 0, null));
        assertEquals(List.of(info), handled);
        // Accepted content stops at the handler and leaves the connection untouched.
        assertEquals(List.of(), connection);
        accept[0] = false;
        // Declined content falls through to the connection, whose true becomes the wrapper's
        // result. handled now holds info twice but is not checked again.
        assertTrue(wrapper.commitContent(info, 0, null));
        assertEquals(List.of(info), connection);
    }
}
