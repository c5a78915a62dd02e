// Stand-in for the A/B experiments module: it keeps the remote config it reads experiments from
// (no experiment service can be had here).
package core.app.experiments;

import android.content.Context;

public class ExperimentsManager {
    private static Object sConfig;

    public static synchronized void initialize(Context context, Object config) {
        sConfig = config;
    }
}
