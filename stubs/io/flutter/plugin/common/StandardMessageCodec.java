// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec (flutter_embedding, which no registry here
// serves): the codec of Dart's standard values (null, numbers, strings, lists, maps), which the stand-in engine hands
// on as the Java objects they decode to.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
