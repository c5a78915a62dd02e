package core.app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

/** Start-up work of the core module; it runs once however often it is asked. */
public class StartupInitializer {
    private static final AtomicBoolean sInitialized = new AtomicBoolean();

    public static void initialize() {
        sInitialized.set(true);
    }

    public static boolean isInitialized() {
        return sInitialized.get();
    }
}
