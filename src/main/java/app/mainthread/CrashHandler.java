/*
 * Coroutine exception handler that, on API levels 26 and 27 only, forwards a coroutine exception
 * to the platform's uncaught-exception pre-handler, which it reaches by reflection on Thread. The
 * reflective lookup runs once, and its result (a Method or null) is cached in a volatile field. On
 * other API levels handleException does nothing.
 */
package app.mainthread;

import android.os.Build;

import common.ExceptionHandler;
import common.HandlerKey;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class CrashHandler extends AbstractCoroutineContextElement implements ExceptionHandler {

    /**
     * Holds this as a sentinel meaning the lookup has not run yet; afterwards it holds the Method
     * or null. Two threads racing here both store the same result, so the only cost is a repeated
     * lookup.
     */
    private volatile Object _preHandler = this;

    public CrashHandler() {
        super(HandlerKey.INSTANCE);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        int sdk = Build.VERSION.SDK_INT;
        // The platform pre-handler is only consulted on API 26 and 27
        if (26 <= sdk && sdk < 28) {
            Object cached = _preHandler;
            Method uncaughtExceptionPreHandler;
            if (cached != this) {
                uncaughtExceptionPreHandler = (Method) cached;
            } else {
                try {
                    uncaughtExceptionPreHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // The method is called below with invoke(null), which needs a static method,
                    // so a non-public or non-static match is cached as null.
                    if (!Modifier.isPublic(uncaughtExceptionPreHandler.getModifiers())
                            || !Modifier.isStatic(uncaughtExceptionPreHandler.getModifiers())) {
                        uncaughtExceptionPreHandler = null;
                    }
                } catch (Throwable lookupError) {
                    // Any lookup failure, such as the method not existing, is cached as null, so
                    // the lookup is not retried.
                    uncaughtExceptionPreHandler = null;
                }
                _preHandler = uncaughtExceptionPreHandler;
            }
            Object result = null;
            if (uncaughtExceptionPreHandler != null) {
                result = uncaughtExceptionPreHandler.invoke(null);
            }
            // If the getter returns null or anything other than a handler, the exception is not
            // forwarded.
            Thread.UncaughtExceptionHandler handler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
