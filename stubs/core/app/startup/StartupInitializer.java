// Stand-in for the maker's core module's StartupInitializer (not in the tree, not served): the app runs it at
// start; here it only records that it ran.
package core.app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

/** Start-up work of the core module; it runs once however often it is asked. */
public class StartupInitializer {
    private static final AtomicBoolean sInitialized = new AtomicBoolean();

    public static void initialize() {
        sInitialized.set(true);
    }
}
