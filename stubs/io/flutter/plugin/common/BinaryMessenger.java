// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (flutter_embedding, which no registry here serves):
// the engine's pipe between Dart and the platform. The real one carries encoded bytes; this one carries the
// method calls and their replies as objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the platform side's handler for the calls Dart sends on this channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the platform to Dart on this channel; no reply is asked for. */
    void send(String channel, MethodCall call);
}
