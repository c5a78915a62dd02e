// Stand-in for dagger-android-support's HasSupportFragmentInjector: the served 2.22.1 types it on the
// old support-library Fragment, and this app's fragments are androidx ones.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
