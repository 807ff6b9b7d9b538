/*
 * When the class is first used, it registers an observer on CameraX quirk settings. Whenever
 * settings are delivered, the observer replaces the static quirk list with DeviceQuirks.getAll()
 * and ignores the delivered settings themselves.
 */
package app.startup;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public abstract class AppBootstrap {
    /**
     * The field is volatile, so a list stored on the delivering thread is visible to readers on
     * other threads.
     */
    public static volatile Quirks instance;

    static {
        QuirkSettingsHolder dispatcher = QuirkSettingsHolder.instance();
        // With the direct executor, the update runs on whichever thread publishes the settings.
        Executor executor = CameraXExecutors.directExecutor();
        // The quirk loader is package-private in CameraX; DeviceQuirks.getAll() gives the same list.
        Consumer<QuirkSettings> registryEntry = settings -> instance = DeviceQuirks.getAll();
        dispatcher.observe(executor, registryEntry);
    }
}
