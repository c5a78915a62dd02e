/*
 * Decides how a user can contact an ad's poster by phone call or SMS, and hands the result to a
 * ContactListener as a tel: or smsto: Uri, or as a blocked, waiting or failure callback.
 * startContact runs the checks in a fixed order: network block, login (saving a PendingContact for
 * resumePendingAction), phone number and device capability, then the echelon rate-limit flow, call
 * tracking, and finally the plain Uri. Echelon results are cached per ad id in echelonResponses
 * and read by both canContact and contactWithEchelon. Reveal-number requests are held in a
 * CompositeDisposable that callers empty through dispose.
 */
package com.ebay.app.contactPoster.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.common.networking.IpAddressProvider;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Eula;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.contactPoster.repositories.ContactPosterRepository;
import com.ebay.app.shared.network.ClassifiedsApi;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.UserAccountManager;

import com.ebay.app.common.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ContactAction {

    /**
     * Lazily created by getInstance on first use; the private constructor wires it to the shared
     * AppConfig, AppContextHolder and UserAccountManager instances.
     */
    private static ContactAction instance;

    private final Eula networkStatus;
    private final AppContextHolder appContext;
    /**
     * Keyed by ad id. A missing entry counts as allowed in canContact, but in contactWithEchelon
     * it triggers a new rate-limit request.
     */
    HashMap<String, EchelonResponse> echelonResponses = new HashMap<>();
    /**
     * Set only when login is required and the user is not logged in; resumePendingAction replays
     * it once and then clears it.
     */
    private PendingContact pendingAction;
    /**
     * Holds the reveal-phone-number subscriptions started by requestPhoneNumber until dispose
     * clears them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private UserAccountManager userSession;

    private AppConfig appConfig;

    public static ContactAction getInstance() {
        if (instance == null) {
            instance = new ContactAction();
        }
        return instance;
    }

    public enum ContactActionType {
        PHONE_CALL,
        SMS,
        IN_APP_MESSAGE;

        @Override
        public String toString() {
            switch (this) {
                case PHONE_CALL:
                    return "Phone Call";
                case SMS:
                    return "SMS";
                case IN_APP_MESSAGE:
                    return "In App Message";
                default:
                    return "Unknown";
            }
        }
    }

    private ContactAction() {
        this(AppConfig.getInstance(), new Eula(), AppContextHolder.getInstance(), UserAccountManager.getInstance());
    }

    /**
     * Package-private so collaborators can be passed in directly; the private no-arg constructor
     * supplies the shared instances.
     */
    ContactAction(AppConfig appConfig, Eula networkStatus, AppContextHolder appContext,
                  UserAccountManager userAccountManager) {
        this.appConfig = appConfig;
        this.networkStatus = networkStatus;
        this.appContext = appContext;
        userSession = userAccountManager;
    }

    /**
     * Snapshot of a startContact call, including its Context and listener, kept so the same call
     * can be replayed after login.
     */
    private static class PendingContact {
        final Ad ad;
        final Boolean includePhone;
        final Context context;
        final ContactActionType type;
        final ContactListener listener;

        PendingContact(final Ad ad, final Boolean includePhone, final Context context,
                       final ContactActionType type, final ContactListener listener) {
            this.ad = ad;
            this.includePhone = includePhone;
            this.context = context;
            this.type = type;
            this.listener = listener;
        }
    }

    /**
     * onWaiting is raised only while a rate-limit request is in flight; onUriReady receives null
     * when the number it is given is empty.
     */
    public interface ContactListener {
        void onWaiting();

        void onFailure();

        void onBlocked();

        void onUriReady(Uri uri);
    }

    /**
     * The result depends only on whether some activity handles ACTION_DIAL, or on the bypass flag;
     * the phone type is only logged.
     */
    private boolean canMakeCalls() {
        final PackageManager packageManager = appContext.getPackageManager();
        final boolean hasFeature;
        final boolean hasIntent;
        final int phoneType;

        phoneType = ((TelephonyManager) appContext.getSystemService(
                Context.TELEPHONY_SERVICE)).getPhoneType();
        hasFeature = phoneType != TelephonyManager.PHONE_TYPE_NONE;
        hasIntent = packageManager.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0)
                .size() > 0;

        Logger.debug(ContactAction.class.getSimpleName(), "canMakeCalls: hasFeature "
                + " hasPhone " + hasFeature + " hasIntent " + hasIntent + " phoneType "
                + ((phoneType < androidTelephonyManagerPhoneType.length) ?
                androidTelephonyManagerPhoneType[phoneType] : "Other"));

        return hasIntent || AppContextHolder.getInstance().isContactCheckBypassed();
    }

    private static final String[] androidTelephonyManagerPhoneType = new String[]{
            "None",
            "GSM",
            "CDMA",
            "SIP"
    };

    /**
     * Probes for an SMS app by checking whether any default activity resolves an smsto: intent;
     * the fixed number only makes that intent resolvable.
     */
    private boolean canSendSms() {
        final PackageManager packageManager = appContext.getPackageManager();
        final boolean hasIntent;
        final Intent smsIntent;

        smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + "5555555555"));
        hasIntent = packageManager.queryIntentActivities(smsIntent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

        Logger.debug(ContactAction.class.getSimpleName(), "canSendSMS:  hasIntent " + hasIntent);

        return hasIntent || AppContextHolder.getInstance().isContactCheckBypassed();
    }

    /**
     * Replays the saved call only if the user is now logged in; the pending action is dropped
     * either way, so a second call does nothing.
     */
    public void resumePendingAction() {
        if (pendingAction != null && userSession.isLoggedIn()) {
            startContact(pendingAction.ad, pendingAction.includePhone,
                    pendingAction.context, pendingAction.type, pendingAction.listener);
        }

        pendingAction = null;
    }

    /**
     * Both checks must pass: the cached echelon verdict for this ad, or no verdict yet, and the
     * device's ability to use the method.
     */
    public boolean canContact(Ad ad, ContactActionType type) {
        EchelonResponse echelonResponse = echelonResponses.get(ad.getId());

        boolean isAllowedByEchelon = echelonResponse == null || echelonResponse.isAllowed();

        return isAllowedByEchelon && canUseMethod(type);
    }

    private void trackFailure(ContactActionType type) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.prepare();
        analyticsTracker.setPageContext(AnalyticsHelper.getPageContext());

        // IN_APP_MESSAGE failures send no analytics event.
        if (type == ContactActionType.PHONE_CALL) {
            analyticsTracker.sendEvent("R2SPhoneFail");
        } else if (type == ContactActionType.SMS) {
            analyticsTracker.sendEvent("R2SSMSFail");
        }
    }

    /**
     * Every type other than PHONE_CALL is judged by SMS capability, IN_APP_MESSAGE included.
     */
    public boolean canUseMethod(ContactActionType type) {
        return (type == ContactActionType.PHONE_CALL) ? canMakeCalls() : canSendSms();
    }

    /**
     * Attempt to perform a contact action for the given ad.
     *
     * @param ad       The Ad
     * @param context  The context
     * @param type     The type of contact you'd like to perform
     * @param listener An interface to callback with success, waiting, etc
     */
    public void contact(Ad ad, Context context, ContactActionType type, ContactListener listener) {
        startContact(ad, false, context, type, listener);
    }

    /**
     * Order matters: blocking is reported before the login check, and login comes before any phone
     * number is read, so the pending action stores the raw arguments.
     */
    public void startContact(Ad ad, Boolean includePhone, Context context, ContactActionType type, ContactListener listener) {
        String phoneNumber;
        if (networkStatus.isBlocking()) {
            listener.onBlocked();
            return;
        }

        // Saves the call before opening login so that resumePendingAction can finish it
        // afterwards.
        if (!userSession.isLoggedIn() && appConfig.isLoginRequiredToContact()) {
            pendingAction = new PendingContact(ad, includePhone, context, type, listener);
            promptLogin(ad, context);
            return;
        }

        phoneNumber = ad.getPhoneNumber();
        // With includePhone, the poster's profile number replaces the ad's number only when a
        // profile is found; otherwise the ad's number is kept.
        if (includePhone) {
            UserProfile profile = ProfileRepository.getInstance().getProfile(ad.getUserId());
            if (profile != null) {
                phoneNumber = profile.getPhoneNumber();
            }
        }


        //phone number is empty or contact is not possible
        if (TextUtils.isEmpty(phoneNumber) || (!includePhone && !canContact(ad, type))) {
            notifyFailure(listener, type);
            return;
        }

        //echelon flow
        if (appConfig.isEchelonEnabled()) {
            contactWithEchelon(ad, listener, type);
            return; //we have handled this case already return
        }

        //phone call and call tracking is enabled
        if (ad.isCallTracking() && type == ContactActionType.PHONE_CALL) {
            requestPhoneNumber(ad.getId(), phoneNumber, listener, type);
            return; //we have handled this case already return
        }

        //happy path
        sendToUri(listener, type, phoneNumber);
    }


    private void requestPhoneNumber(final String adId, final String phoneNumber, final ContactListener listener
            , final ContactActionType type) {


        // On success, dials the revealed international number. On any error, falls back to the
        // number chosen in startContact. Both callbacks run on the main thread.
        disposables.add(ContactPosterRepository.getInstance().revealPhoneNumber(adId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RawRevealPhoneNumber>() {
                    @Override
                    public void accept(RawRevealPhoneNumber revealPhoneNumber) {
                        sendToUri(listener, type, revealPhoneNumber.getPhone().getInternational());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        sendToUri(listener, type, phoneNumber);
                    }
                }));

    }

    /**
     * allow clients to clear the disposables on their own
     */
    public void dispose() {
        // clear() cancels in-flight reveals, so their listeners are not called, and it leaves the
        // container usable for later requests.
        disposables.clear();
    }

    /**
     * If the context does not resolve to a BaseActivity, no login screen opens, but the pending
     * action set by startContact stays stored.
     */
    private void promptLogin(Ad ad, Context context) {
        Bundle extras = new Bundle();
        extras.putParcelable("ad", ad);
        extras.putBoolean("ARG_IS_FROM_CONTACT_ACTION", true);
        BaseActivity activity = ActivityUtils.getBaseActivity(context);
        if (activity != null) {
            activity.gotoLoginActivity(null, null, -1, extras);
        }
    }

    private void contactWithEchelon(final Ad ad, final ContactListener listener,
                                    final ContactActionType type) {
        EchelonResponse response =
                echelonResponses.get(ad.getId());

        if (response != null) {
            if (response.isAllowed()) {
                // Uses the number carried in the cached echelon response, not the ad's own number.
                sendToUri(listener, type, response.value);
            } else {
                notifyFailure(listener, type);
            }
        } else {
            requestRateLimit(ad, type, listener);
        }
    }


    /**
     * onWaiting fires before the asynchronous request is queued. EchelonCallback receives this
     * instance, the ad, the listener and the type to finish the flow.
     */
    private void requestRateLimit(Ad ad, final ContactActionType type, final ContactListener listener) {
        listener.onWaiting();

        EchelonRequest request = new EchelonRequest(appConfig.getEchelonConfig());
        request.setAdId(ad.getId());
        request.setIp(IpAddressProvider.getIpAddress());
        request.setMachineId(AdItem.getInstance().getMachineId());

        ClassifiedsApi.getService()
                .rateLimitRequest(request)
                .enqueue(new EchelonCallback(this, ad, listener, type));
    }

    /**
     * Any type other than PHONE_CALL gets an smsto: Uri.
     */
    private void sendToUri(final ContactListener listener, final ContactActionType type, final String phoneNumber) {
        if (type == ContactActionType.PHONE_CALL) {
            listener.onUriReady(buildTelUri(phoneNumber));
        } else {
            listener.onUriReady(buildSmsUri(phoneNumber));
        }

    }

    /**
     * The listener is told first, then the failure is tracked by type.
     */
    private void notifyFailure(final ContactListener listener, final ContactActionType type) {
        listener.onFailure();
        trackFailure(type);
    }


    /**
     * Returns null for an empty or null number rather than an empty tel: Uri.
     */
    private Uri buildTelUri(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            return Uri.parse("tel:" + phoneNumber);
        } else {
            return null;
        }
    }

    private Uri buildSmsUri(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            return Uri.parse("smsto:" + phoneNumber);
        } else {
            return null;
        }
    }
}
