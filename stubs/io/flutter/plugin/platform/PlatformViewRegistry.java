// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry (flutter_embedding, which no registry here
// serves).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered under this view type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
