/*
 * Creates the first value a thread sees for this ThreadLocal, chosen by kind. Kind 0 gives a
 * Random, kind 1 a Long zero, and kinds 2 to 4 US-locale date and time formatters. Any other kind
 * gives an executor tied to the calling thread. Because each thread gets its own formatter or
 * generator, no instance is used by two threads.
 */
package app.util.threadlocal;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;

    public ThreadLocalFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new Random();
            case 1:
                return 0L;
            case 2:
                return new SimpleDateFormat("yyyy:MM:dd", Locale.US);
            case 3:
                return new SimpleDateFormat("HH:mm:ss", Locale.US);
            case 4:
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        }
        // bound to the current thread's looper; null on threads without one
        ScheduledExecutorService executor;
        // The main thread uses CameraX's main-thread executor instead of wrapping a new Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor = CameraXExecutors.mainThreadExecutor();
        } else if (Looper.myLooper() != null) {
            Handler handler = new Handler(Looper.myLooper());
            executor = CameraXExecutors.newHandlerExecutor(handler);
        } else {
            executor = null;
        }
        return executor;
    }
}
