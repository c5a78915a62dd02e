// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory (flutter_embedding, which no registry here
// serves).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /** The stand-in engine hands creation arguments on as objects, so the codec goes unused. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    /** Makes the view Dart asked for; args are the creation parameters Dart gave, or null. */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
