// Stand-in for dagger-android-support's AndroidSupportInjection, on androidx fragments (the served 2.22.1 types it
// on the old support-library Fragment): injects a fragment with the injector of its nearest parent
// fragment, else its activity, else its application, that has one.
package dagger.android.support;

import androidx.fragment.app.Fragment;

public final class AndroidSupportInjection {
    private AndroidSupportInjection() {
    }

    public static void inject(Fragment fragment) {
        HasSupportFragmentInjector host = null;
        for (Fragment parent = fragment.getParentFragment(); parent != null && host == null; parent = parent.getParentFragment()) {
            if (parent instanceof HasSupportFragmentInjector) {
                host = (HasSupportFragmentInjector) parent;
            }
        }
        if (host == null && fragment.getActivity() instanceof HasSupportFragmentInjector) {
            host = (HasSupportFragmentInjector) fragment.getActivity();
        }
        if (host == null && fragment.getActivity() != null && fragment.getActivity().getApplication() instanceof HasSupportFragmentInjector) {
            host = (HasSupportFragmentInjector) fragment.getActivity().getApplication();
        }
        if (host == null) {
            throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getCanonicalName());
        }
        host.supportFragmentInjector().inject(fragment);
    }
}
