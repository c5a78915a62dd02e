// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (flutter_embedding, which no registry here serves):
// the host that loads the plugins. It joins both ends the real engine joins: the platform side the plugins see (the
// messenger, the platform-view registry, the activity binding) and the Dart side, whose calls dartInvokeMethod sends
// and whose handlers setDartMethodCallHandler sets. As the real host does, it delivers Dart's calls on the main
// thread, answers a call on a channel that has no handler as not implemented, takes one reply per call, hands
// activity results to every listener, and drops a call to Dart on a channel that Dart doesn't listen to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine implements BinaryMessenger, PlatformViewRegistry {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Map<String, PlatformViewFactory> viewFactories = new ConcurrentHashMap<>();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private HostActivityBinding activityBinding;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, this);
    }

    /** Loads a plugin, as the app's plugin registrant does; an attached activity is handed on to it. */
    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** The host activity shows this engine's UI: the plugins that want an activity get it. */
    public void attachToActivity(Activity activity) {
        activityBinding = new HostActivityBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    /** The host activity's onActivityResult; true when a listener handled the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (activityBinding != null) {
            for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(activityBinding.listeners)) {
                handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
            }
        }
        return handled;
    }

    /** Dart asks for a platform view: made by the factory registered for its type, in the activity when attached. */
    public View createPlatformView(String viewType, int viewId, Object creationParams) {
        PlatformViewFactory factory = viewFactories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        Context context = activityBinding != null ? activityBinding.activity : pluginBinding.getApplicationContext();
        return factory.create(context, viewId, creationParams).getView();
    }

    /** Dart's MethodChannel.invokeMethod: the reply comes to the given result, once. */
    public void dartInvokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        mainHandler.post(() -> {
            MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
            MethodChannel.Result result = new ReplyOnce(reply);
            if (handler == null) {
                result.notImplemented();
            } else {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            }
        });
    }

    /** Dart's MethodChannel.setMethodCallHandler: receives the calls the platform sends on this channel. */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, new ReplyOnce(null));
        }
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return viewFactories.putIfAbsent(viewTypeId, factory) == null;
    }

    private static final class HostActivityBinding implements ActivityPluginBinding {
        private final Activity activity;
        private final Set<PluginRegistry.ActivityResultListener> listeners = new LinkedHashSet<>();

        HostActivityBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            listeners.remove(listener);
        }
    }

    /** One reply per call, as Flutter's engine allows; a null target drops the reply (no one waits for it). */
    private static final class ReplyOnce implements MethodChannel.Result {
        private final MethodChannel.Result target;
        private final AtomicBoolean done = new AtomicBoolean();

        ReplyOnce(MethodChannel.Result target) {
            this.target = target;
        }

        private boolean first() {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            return target != null;
        }

        @Override
        public void success(Object result) {
            if (first()) target.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (first()) target.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            if (first()) target.notImplemented();
        }
    }
}
