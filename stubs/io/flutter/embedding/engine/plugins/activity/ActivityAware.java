// Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityAware (flutter_embedding, which no
// registry here serves).
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
