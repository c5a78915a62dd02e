package com.ebay.app.p2pPayments.views.presenters;

import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.services.PayPalUnlinkService;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * The unlink screen: on OK the account is unlinked on the server and in the user's profile, and the
 * screen closes; on cancel it closes and the account stays linked. A failure shows on the screen.
 */
public class P2pUnlinkPresenter {
    public interface P2pUnlinkView {
        View getRootView();

        void trackUnlinkBegin();

        void setSecondaryMessage(String message);

        void finish();
    }

    private final P2pUnlinkView mView;
    private final PayPalUnlinkService mService;
    private final AppComponent mConfig;
    private final ClassifiedsCustomTabClient mTabClient;
    private Disposable mRequest = Disposables.disposed();

    public P2pUnlinkPresenter(P2pUnlinkView view, PayPalUnlinkService service, AppComponent config, ClassifiedsCustomTabClient tabClient) {
        mView = view;
        mService = service;
        mConfig = config;
        mTabClient = tabClient;
    }

    public void initialize() {
        mView.trackUnlinkBegin();
        mView.setSecondaryMessage(mView.getRootView().getContext().getString(R.string.P2pUnlinkSecondaryMessage));
    }

    public void unlink() {
        mRequest.dispose();
        mRequest = mService.unlink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    ProfileRepository.getInstance().getProfile(UserAccountManager.getInstance().getLoggedInUserId()).setP2pPaypalLinked(false);
                    mView.finish();
                }, error -> Snackbar.make(mView.getRootView(), R.string.P2pUnlinkFailed, Snackbar.LENGTH_LONG).show());
    }

    public void cancel() {
        mView.finish();
    }

    /** Back on the screen; the unlink's answer comes by itself. */
    public void resume() {
    }

    public void destroy() {
        mRequest.dispose();
        mTabClient.unbind();
    }
}
