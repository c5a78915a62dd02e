// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView (flutter_embedding, which no registry here serves).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
