/*
 * Runs the sign-up flow: it picks the first screen from config, gathers a profile photo from the
 * camera or the image picker behind permission checks, and submits the form data held in
 * RegistrationDataHolder through UserAccountManager. Results of the registration call come back as
 * EventBus events, which are received only between onResume and onPause. Success replaces the
 * fragment stack with the email-sent screen, and failure rebuilds the form fragment with the error
 * field and message. Photo results arrive in onActivityResult, are written to the shared holder
 * and are announced with RegistrationPhotoChangedEvent. The pending capture Uri is saved in the
 * instance state so it survives recreation.
 */
package com.ebay.app.userAccount.register.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.CameraUtils
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.imagePicker.ImagePicker
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.userAccount.ImageResultHelper
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.activities.LoginSuperActivity
import com.ebay.app.userAccount.network.api.models.RegistrationError
import com.ebay.app.userAccount.login.LoginSessionManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.register.models.UserRegistration
import com.ebay.app.userAccount.register.RegistrationDataHolder
import com.ebay.app.userAccount.register.RegistrationGetStartedFragmentProvider
import com.ebay.app.userAccount.register.events.RegistrationFailEvent
import com.ebay.app.userAccount.register.events.RegistrationHideProgressEvent
import com.ebay.app.userAccount.register.events.RegistrationPhotoChangedEvent
import com.ebay.app.userAccount.register.events.RegistrationShowProgressEvent
import com.ebay.app.userAccount.register.events.RegistrationVerificationEmailSentEvent
import com.ebay.app.userAccount.register.fragments.RegistrationEmailSentFragment
import com.ebay.app.userAccount.register.fragments.WebViewFragment
import com.ebay.elnelix.ca.R
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

open class RegistrationActivity : LoginSuperActivity(), SelectImageSourceDialog.Listener, PermissionsChecker.PermissionListener {

    /**
     * Target of the camera capture, read when request code 2 returns; it is saved under
     * captureUriKey and restored in onCreate, so a recreated activity can still find the photo.
     */
    private var captureUri: Uri? = null

    /**
     * Listener calls reach this activity only while it is started, because it is added in onStart
     * and removed in onStop.
     */
    private var permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance()

    private val captureUriKey = "mCaptureUri"

    /**
     * Lazy, so config is read on first use, and the same provider then serves form creation,
     * result forwarding and the error screen.
     */
    private val getStartedFragmentProviderDelegate = lazy {
        DefaultAppConfig.getInstance().getGetStartedProvider()
    }

    /**
     * When config requires the check and the permission is missing, the camera is not started
     * here; it starts later from onPermissionGranted with CAMERA.
     */
    private fun checkPermissionsAndStartCamera() {
        if (DefaultAppConfig.getInstance().shouldCheckCameraPermission()) {
            if (permissionsChecker.isGranted(PermissionsChecker.PermissionType.CAMERA)) {
                startCamera()
            } else {
                PermissionsChecker.requestCameraPermission(this, true)
            }
        } else
            startCamera()
    }

    private fun goToEmailSent() {
        replaceStack(RegistrationEmailSentFragment())
    }

    /**
     * Every value is read from RegistrationDataHolder, so the form must fill it before
     * registerUser is called; the attempt is tracked with a null error message.
     */
    private fun makeRegistrationCall() {
        AnalyticsTracker().apply {
            reset()
            setCustomData(UserAccountManager.buildAnalyticsParams(RegistrationDataHolder.data.isMarketingOptIn(), DefaultAppConfig.getInstance().getSiteId(), null))
            trackEvent("UserRegistrationAttempt")
        }
        UserAccountManager.getInstance().register(RegistrationDataHolder.data.getEmail(),
                RegistrationDataHolder.data.getPassword(),
                UserProfile(RegistrationDataHolder.data.getName(), RegistrationDataHolder.data.isMarketingOptIn(), RegistrationDataHolder.data.isTermsAccepted()))
    }

    private fun showImageSelectDialog() {
        SelectImageSourceDialog(this, getString(R.string.UpdateProfilePicture), this).show()
    }

    /**
     * Only prepares the Uri and tracks the start; the request code 2 branch of onActivityResult
     * later reads the photo from captureUri.
     */
    private fun startCamera() {
        captureUri = CameraUtils.createCaptureUri(this)
        AnalyticsTracker().apply {
            reset()
            trackEvent("ProfileCameraBegin")
        }
    }

    private fun startGallery() {

        ImagePicker().apply {
            // A single image, an empty starting selection and a camera tile; the result returns
            // under request code 4.
            setSelectionLimit(1)
            selectedImages = ArrayList()
            setShowCamera(true)
            // request code 4: image picker result
            start(this@RegistrationActivity, 4)
        }
    }

    /**
     * Without storage permission the dialog is deferred; a later grant shows it through
     * onPermissionGranted with STORAGE.
     */
    fun checkPermissionOrShowImageSelectDialog() {
        if (permissionsChecker.isGranted(PermissionsChecker.PermissionType.STORAGE)) {
            showImageSelectDialog()
        } else {
            permissionsChecker.checkPermission(this, PermissionsChecker.PermissionType.STORAGE)
        }

    }

    fun registerUser() {
        makeRegistrationCall()
    }

    override fun onPermissionGranted(type: PermissionsChecker.PermissionType?) {
        // Null and any other permission type are ignored.
        when (type) {
            PermissionsChecker.PermissionType.CAMERA -> startCamera()
            PermissionsChecker.PermissionType.STORAGE -> showImageSelectDialog()
            else -> Unit
        }
    }

    /**
     * Three cases: standalone mode gives the native form, a non-blank web URL gives a
     * WebViewFragment, and otherwise the redirect URL opens in a browser and the activity
     * finishes, returning an empty BaseFragment only to satisfy the return type.
     */
    override fun getInitialFragment(): BaseFragment {
        return if (DefaultAppConfig.getInstance().isStandaloneRegistration()) {
            val getStartedFragmentProvider = getGetStartedFragmentProvider()
            getStartedFragmentProvider.createFormFragment().apply {
                // The whole intent extras bundle becomes the form's arguments; with no extras the
                // arguments stay unset.
                intent?.extras?.let {
                    arguments = it
                }
            }
        } else {
            val webViewUrl = DefaultAppConfig.getInstance().getRegistrationWebUrl()
            if (!webViewUrl.isNullOrBlank()) {
                WebViewFragment().apply {
                    arguments = bundleOf("WebViewFragment.url" to webViewUrl)
                }
            } else {
                startWebBrowser(DefaultAppConfig.getInstance().getRegistrationRedirectUrl())
                finish()
                BaseFragment()
            }
        }
    }

    /**
     * For example, code 2 with RESULT_CANCELED leaves url empty, so nothing is stored, while code
     * 4 reads from data whatever the result code; any other code is forwarded to the form fragment
     * found by the provider's tag, if that fragment is attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var url = ""

        when (requestCode) {

            // camera capture
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    url = ImageResultHelper.extractPhotoUrl(captureUri)
                }
            }
            // image picker
            4 -> {
                url = ImageResultHelper.extractPhotoUrl(data)
            }
            else -> {
                val getStartedFragmentProvider = getGetStartedFragmentProvider()
                val currentFragment = supportFragmentManager.findFragmentByTag(getStartedFragmentProvider.getFragmentTag())
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }

        // An empty url means no photo was obtained, so the holder and its subscribers are left
        // alone.
        if (url.isNotEmpty()) {
            persistPhotoUrl(url)
            EventBus.getDefault().post(RegistrationPhotoChangedEvent())
        }
    }

    private fun persistPhotoUrl(url: String) {
        RegistrationDataHolder.data.setPhotoUrl(url)
    }

    /**
     * Each back press pops one fragment, and it closes the activity once the back stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation, when no state was saved.
        captureUri = savedInstanceState?.getParcelable(captureUriKey)

        // Two separate tracker instances: one for the screen view and a reset one for the begin
        // event with its custom data.
        AnalyticsTracker().trackScreen("UserRegistrationForm")
        AnalyticsTracker().apply {
            reset()
            setCustomData("LoginRegChoice")
            trackEvent("UserRegistrationBegin")
        }

    }

    /**
     * Called when the verification email was sent, which is the success path of register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationVerificationEmailSentEvent) {
        goToEmailSent()
        AnalyticsTracker().apply {
            reset()
            setCustomData(UserAccountManager.buildAnalyticsParams(RegistrationDataHolder.data.isMarketingOptIn(), DefaultAppConfig.getInstance().getSiteId(), null))
            trackEvent("UserRegistrationSuccess")
        }
    }

    private fun startWebBrowser(targetUrl: String?) {
        // A null URL starts nothing.
        targetUrl?.let {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(targetUrl)
            }
            startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Events posted while paused are not delivered to this activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The check prevents registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable(captureUriKey, captureUri)
    }

    override fun onStart() {
        super.onStart()

        permissionsChecker.addListener(this)
    }

    override fun onStop() {
        super.onStop()

        permissionsChecker.removeListener(this)

        // Clears the login session each time the activity stops.
        LoginSessionManager.getInstance().clearSession()
    }

    override fun getActivityTitle(): String {
        return ""
    }

    override fun setupAppBarLayout() {
        super.setupAppBarLayout()

        // The standalone form runs without the app bar; the web view path shows it.
        if (DefaultAppConfig.getInstance().isStandaloneRegistration()) {
            hideAppBar()
        } else {
            showAppBar()
        }
    }

    override fun onImageSourceSelected(selectedSource: SelectImageSourceDialog.ImageSource) {
        // Any other source is ignored.
        when (selectedSource) {
            SelectImageSourceDialog.ImageSource.CAMERA -> checkPermissionsAndStartCamera()
            SelectImageSourceDialog.ImageSource.GALLERY -> startGallery()
            else -> {
            }
        }
    }

    override fun onCancelled() {
    }

    override fun onRationaleNeeded(type: PermissionsChecker.PermissionType?) {
        // Shown before asking again, with an OK action and no timeout.
        showPermissionsSnackbar(type, false, Snackbar.LENGTH_INDEFINITE)
    }

    override fun onPermissionResult(type: PermissionsChecker.PermissionType?, goToSettings: Boolean) {
        // Shown only when the system will no longer prompt, offering a Settings action for a long
        // duration.
        if (goToSettings) {
            showPermissionsSnackbar(type, true, Snackbar.LENGTH_LONG)
        }
    }

    private fun showPermissionsSnackbar(type: PermissionsChecker.PermissionType?, showAction: Boolean, duration: Int) {

        // Any type other than CAMERA, including null, uses the storage text; the brand name is
        // filled into the format string.
        val message: String = if (type == PermissionsChecker.PermissionType.CAMERA) {
            String.format(getString(R.string.camera_permission_rationale), getString(R.string.brand_name))
        } else {
            String.format(getString(R.string.storage_permission_rationale), getString(R.string.brand_name))
        }

        val snackbar = UiUtils.makeStyledSnackbar(getRootView(), message, duration)

        // The listener receives showAction and the type, so it can tell the Settings case from the
        // OK case.
        snackbar.setAction(if (showAction) R.string.Settings else R.string.OK,
                PermissionSnackbarListener(this, showAction, type))

        snackbar.show()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationShowProgressEvent) {
        showBlockingProgressBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationHideProgressEvent) {
        hideBlockingProgressBar()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationFailEvent) {
        // For example, with no registration payload the message falls back to server_error, the
        // field is null and the user returns to the form with UNKNOWN.
        val registrationError: RegistrationError = event.registrationError
        val errorType = registrationError.errorCode
        val registration = registrationError.registration
        val errorMessage = if (registration != null) registration.errorMessage else getString(R.string.server_error)
        val errorField: UserRegistration.RegistrationField? = registration?.errorField
        AnalyticsTracker().apply {
            reset()
            setCustomData(UserAccountManager.buildAnalyticsParams(RegistrationDataHolder.data.isMarketingOptIn(), DefaultAppConfig.getInstance().getSiteId(), errorMessage))
            trackEvent("UserRegistrationFail")
        }

        // A network failure only shows a snackbar and keeps the current screen, so no error is
        // marked on a field.
        if (errorType == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            showNoNetworkSnackBar()
        } else {
            // Only NAME, EMAIL and PASSWORD are passed through as they are; any other field, or
            // none, becomes UNKNOWN.
            when (errorField) {
                UserRegistration.RegistrationField.NAME,
                UserRegistration.RegistrationField.EMAIL,
                UserRegistration.RegistrationField.PASSWORD -> goToGetStartedScreenAndHighlightErrors(errorField, errorMessage)
                else -> goToGetStartedScreenAndHighlightErrors(UserRegistration.RegistrationField.UNKNOWN, errorMessage)
            }
        }

    }

    /**
     * The new form gets only errorType and errorMsg as arguments and none of the original intent
     * extras, then replaces the whole stack.
     */
    private fun goToGetStartedScreenAndHighlightErrors(field: UserRegistration.RegistrationField, errorMessage: String) {

        val getStartedFragmentProvider = getGetStartedFragmentProvider()
        val fragment = getStartedFragmentProvider.createFormFragment()
        val bundle = Bundle()
        bundle.putSerializable("errorType", field)
        bundle.putString("errorMsg", errorMessage)
        fragment.arguments = bundle
        replaceStack(fragment)
    }

    private fun getGetStartedFragmentProvider(): RegistrationGetStartedFragmentProvider {
        return getStartedFragmentProviderDelegate.value
    }

    companion object {
        /**
         * Gives callers outside the class the activity's private checker instance.
         */
        fun getPermissionsChecker(activity: RegistrationActivity): PermissionsChecker {
            return activity.permissionsChecker
        }
    }
}
