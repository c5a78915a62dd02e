// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec (flutter_embedding, which no registry here serves).
// The stand-in engine hands messages on as objects, so no codec encodes anything; the type only names the codec a
// platform-view factory declares for its creation arguments.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
