// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (flutter_embedding, which no registry here serves):
// only the activity-result listener that plugins register through ActivityPluginBinding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        /** True when the listener handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
