/*
 * Starts PayPal account linking. link checks connectivity, then asks the payments service for the
 * linking URL on an I/O thread. Back on the main thread it opens the URL with a view intent. Every
 * failure leaves as a LinkResultEvent on the EventBus. The Disposable is both returned and held,
 * so destroy can cancel a request still running.
 */
package com.ebay.app.p2p;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.common.networking.P2pPaymentsServiceProvider;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2p.events.HideProgressEvent;
import com.ebay.app.p2p.events.LinkResultEvent;
import com.ebay.app.p2p.network.models.errors.LinkFailureResult;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ConnectivityCoreInterface;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Links the user's PayPal account: asks the API for PayPal's linking page and opens it; a failure
 * is posted as a LinkResultEvent (a network failure when the device is offline).
 */
public class PayPalLinkPresenter {
    private final Activity mActivity;
    private final ConnectivityCoreInterface mConnectivity;
    private final AppSettingsCoreInterface mSiteSettings;
    /**
     * Starts out disposed, so destroy works even before any request.
     */
    private Disposable mRequest = Disposables.disposed();

    public PayPalLinkPresenter(Activity activity, ConnectivityCoreInterface connectivity, AppSettingsCoreInterface siteSettings) {
        mActivity = activity;
        mConnectivity = connectivity;
        mSiteSettings = siteSettings;
    }

    public Disposable link() {
        if (!mConnectivity.isNetworkAvailable()) {
            // This offline path posts only the failure event, with no HideProgressEvent.
            fail(ApiErrorCode.NETWORK_FAILURE_ERROR, null);
            // Returns the previous request's Disposable, which is disposed unless an earlier link
            // call is still running.
            return mRequest;
        }
        P2pPaymentsService service = new P2pPaymentsServiceProvider().getService();
        // I/O exceptions count as network failures and any other error as an API error, carrying
        // the error's message.
        mRequest = service.getP2pPayPalLinkingUrl(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Posted for every response, before its URL is checked.
                    EventBus.getDefault().post(new HideProgressEvent());
                    if (response != null && response.getUrl() != null) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUrl())));
                    } else {
                        fail(ApiErrorCode.API_ERROR, null);
                    }
                }, error -> fail(error instanceof java.io.IOException ? ApiErrorCode.NETWORK_FAILURE_ERROR : ApiErrorCode.API_ERROR, error.getMessage()));
        return mRequest;
    }

    private void fail(ApiErrorCode code, String message) {
        // The message may be null, as on the offline path and for an empty response.
        EventBus.getDefault().post(new LinkResultEvent(new LinkFailureResult(code, P2pError.builder().withMessage(message).build())));
    }

    public void destroy() {
        // Disposing an already disposed request does nothing, so repeated calls do no harm.
        mRequest.dispose();
    }
}
