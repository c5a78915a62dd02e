/*
 * Creates a NativeView for each view Flutter requests, passing the args decoded by
 * StandardMessageCodec as a nullable map.
 */
package ca.elnelix.liberty

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NativeViewFactory :PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String?, Any?>?
        return NativeView(context,creationParams,viewId)
    }
}
