/*
 * Drives the PayPal header shown in a message-box conversation by turning each change of the
 * current conversation into a PayPalViewModel and choosing the statement, button and action for
 * the current user's role. configurePayPalView feeds resolved conversations into
 * conversationSubject. The chain built in init loads both user profiles, the conversation's
 * payment requests and its invite requests, then pushes the finished model into viewModelSubject,
 * whose subscriber calls updateView. Click handlers receive that same view model back from the
 * view and either start a PayPal action or send the user to link an account. Every subscription is
 * held in one CompositeDisposable, which onDestroy disposes.
 */
package com.ebay.app.messageBox.views.presenters

import android.content.Context
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.messageBox.MBInviteLinkTracker
import com.ebay.app.messageBox.models.Conversation
import com.belrevex.messageBox.views.LifecycleAwareComponent
import com.ebay.app.messageBoxSdk.mappers.SDKtoGlobalMapper
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxConversationRepository
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxUserProfileRepository
import com.ebay.app.p2pPayments.models.P2pInviteRequest
import com.ebay.app.p2pPayments.models.P2pPayment as P2pPaymentRequest
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository
import com.ebay.app.paypal.utils.PriceLimitChecker
import com.ebay.app.userAccount.UserAccountManager as UserManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.elnelix.ca.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.isLocalConversation
import com.belrevex.messageBox.extensions.toFlowable
import com.belrevex.messageBox.models.CurrentConversation
import com.belrevex.messageBox.rx.Disposer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.ebay.app.messageBox.models.Conversation as SdkConversation

/**
 * The primary constructor takes every collaborator. When sdkToGlobalMapper is not given, it is
 * built from userManager and mAppConfig.
 */
class MBPayPalViewPresenter internal constructor(
    private val mAppConfig: DefaultAppConfig,
    private val mAppSettings: AppSettings,
    private val mUserManager: UserManager,
    private val userProfileRepository: RxUserProfileRepository,
    private val mLinkTracker: MBInviteLinkTracker,
    private val mPayPalView: MBPayPalViewInterface,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val inviteRequestRepository: InviteRequestRepository,
    private val userManager: UserManager,
    private val sdkToGlobalMapper: SDKtoGlobalMapper = SDKtoGlobalMapper(userManager, mAppConfig),
    private val rxAdDetailsRetriever: RxAdDetailsRetriever = RxAdDetailsRetriever(),
    private val rxConversationRepository: RxConversationRepository = RxConversationRepository()
) : Disposer, LifecycleAwareComponent {

    /**
     * Holds both pipelines and every invite creation. onDestroy disposes it.
     */
    override val disposable = CompositeDisposable()

    /**
     * A PublishSubject does not replay, so only models emitted after its subscription in init
     * reach updateView.
     */
    private val viewModelSubject = PublishSubject.create<PayPalViewModel>()

    /**
     * Entry point of the loading chain. ConversationChangeConsumer feeds it each resolved
     * conversation together with its ad.
     */
    private val conversationSubject = PublishSubject.create<Pair<Conversation, Ad>>()

    /**
     * These display strings are filled once in init from the view's context and are only read
     * after that.
     */
    private var linkedStatementText: String? = null
    private var priceOverLimitStatementText: String? = null
    private var linkedButtonText: String? = null
    private var requestSentButtonText: String? = null
    private var notLinkedButtonText: String? = null
    private var sellerLinkedStatementText: String? = null
    private var sellerNotLinkedStatementText: String? = null
    private var buyerNotLinkedStatementText: String? = null
    private var notAvailableText: String? = null
    private var payWithPayPalButtonText: String? = null
    private var buyerRequestSentButtonText: String? = null
    private var buyerInviteStatementText: String? = null
    private var pendingPaymentButtonText: String? = null

    /**
     * Id of the last pending payment request seen by setupBuyerInviteHeader, which
     * reviewRequestClicked then opens. Only that method writes it, so the value stays when later
     * models have no pending payment.
     */
    private var paymentRequestId: String? = null

    /**
     * Builds the presenter from the app's singletons and fresh repositories. mUserManager and
     * userManager get the same instance.
     */
    constructor(payPalView: MBPayPalViewInterface) : this(
        mAppConfig = DefaultAppConfig.getInstance(),
        mAppSettings = AppSettings.getInstance(),
        mUserManager = UserManager.getInstance(),
        userProfileRepository = RxUserProfileRepository(),
        mLinkTracker = MBInviteLinkTracker.getInstance(),
        mPayPalView = payPalView,
        paymentRequestRepository = PaymentRequestRepository.getInstance(),
        inviteRequestRepository = InviteRequestRepository.getInstance(),
        userManager = UserManager.getInstance()
    )

    init {
        // This is subscribed before the loading chain exists, so no model the chain pushes is
        // missed.
        viewModelSubject.subscribe(UpdateViewObserver(this)).addTo(disposable)

        // concatMapSingle keeps conversations in arrival order and loads profiles, then payment
        // requests, one at a time. switchMapSingle on the last step drops an unfinished invite
        // load when a newer result arrives. For example, if B's payment requests reach the builder
        // before A's invite requests return, no model is emitted for A. After any error, doOnError
        // shows the unavailable state and the empty error consumer ends the chain, so later
        // conversation changes produce no model.
        conversationSubject.concatMapSingle(ConversationDetailsMapper(this))
            .concatMapSingle(PaymentRequestsLoader(this))
            .switchMapSingle(ViewModelBuilder(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(ViewModelErrorHandler(this))
            .subscribe(ViewModelConsumer(this), Consumer<Throwable> { })
            .addTo(disposable)

        // The view's context must already be usable when the presenter is built, because every
        // string is read here.
        mPayPalView.context.let { context ->
            linkedStatementText = context.getString(R.string.MessageBoxPayPalStatementLinked)
            priceOverLimitStatementText = context.getString(R.string.MessageBoxPayPalStatementPriceOverPayPalLimit)
            linkedButtonText = context.getString(R.string.MessageBoxPayPalButtonLinked)
            requestSentButtonText = context.getString(R.string.MessageBoxPayPalButtonRequestSent)
            notLinkedButtonText = context.getString(R.string.MessageBoxPayPalButtonNotLinked)
            sellerLinkedStatementText = context.getString(R.string.MessageBoxPayPalStatementSellerLinked)
            sellerNotLinkedStatementText = context.getString(R.string.MessageBoxPayPalStatementSellerNotLinked)
            buyerNotLinkedStatementText = context.getString(R.string.MessageBoxPayPalStatementBuyerNotLinked)
            notAvailableText = context.getString(R.string.MessageBoxPayPalNotAvailable)
            payWithPayPalButtonText = context.getString(R.string.MessageBoxPayPalButtonPayWithPayPal)
            buyerRequestSentButtonText = context.getString(R.string.MessageBoxPayPalButtonBuyerRequestSent)
            buyerInviteStatementText = context.getString(R.string.MessageBoxPayPalStatementBuyerInvite)
            pendingPaymentButtonText = context.getString(R.string.BuyerPendingPaymentButton)
        }

        // Registers with the lifecycle so that onDestroy runs and disposes the subscriptions.
        lifecycle.addObserver(this)
    }

    /**
     * Forwards each finished view model to updateView.
     */
    private class UpdateViewObserver(private val presenter: MBPayPalViewPresenter) : Consumer<PayPalViewModel> {
        override fun accept(viewModel: PayPalViewModel) {
            presenter.updateView(viewModel)
        }
    }

    /**
     * When this returns false, configurePayPalView hides the view and subscribes to nothing.
     */
    private fun isPayPalEnabled(): Boolean {
        return mAppConfig.p2pPaymentConfig.isP2pPaymentEnabled()
    }

    private fun isUserLinkedToPayPal(userProfile: UserProfile): Boolean = userProfile.isP2pPaypalLinked()


    private fun isAdOwnedByCurrentUser(posterId: String): Boolean {
        return posterId == userManager.loggedInUserId
    }

    /**
     * Used for the seller's header. If any request is PENDING, it shows progress and returns the
     * request-sent text. Otherwise it clears the buttons and returns the linked text. It is called
     * before showButton, so this view state is set before the header is drawn. For example, one
     * PENDING request among others gives requestSentButtonText, and an empty list gives
     * linkedButtonText.
     */
    private fun getRequestPaymentStringAndSetButtonAppearance(paymentRequests: List<P2pPaymentRequest>): String? {
        val isSomeRequestPending = paymentRequests.any { it.state == P2pState.PENDING }

        return if (isSomeRequestPending) {
            mPayPalView.showProgress()
            requestSentButtonText
        } else {
            mPayPalView.clearButtons()
            linkedButtonText
        }
    }

    /**
     * Buyer header for conversations that are not locally created. A pending payment takes
     * precedence over a pending invite. The last PENDING payment gives a review button, and its id
     * is stored for reviewRequestClicked. Without one, the last PENDING invite shows progress and
     * a request-sent text with no action. With neither, a pay-with-PayPal button appears. For
     * example, one pending invite plus one pending payment gives the review button.
     */
    private fun setupBuyerInviteHeader(paymentRequests: List<P2pPaymentRequest>, inviteRequests: List<P2pInviteRequest>, viewModel: PayPalViewModel) {
        val lastPendingPayment = paymentRequests.lastOrNull { it.state == P2pState.PENDING }

        if (lastPendingPayment != null) {
            mPayPalView.clearButtons()
            mPayPalView.showButton(buyerInviteStatementText, pendingPaymentButtonText, ButtonFunction.REVIEW_REQUEST, viewModel)
            paymentRequestId = lastPendingPayment.id
            return
        }

        val lastPendingInvite = inviteRequests.lastOrNull { it.state == P2pState.PENDING }

        if (lastPendingInvite != null) {
            mPayPalView.showProgress()
            mPayPalView.showButton(buyerInviteStatementText, buyerRequestSentButtonText, null, viewModel)
        } else {
            mPayPalView.clearButtons()
            mPayPalView.showButton(buyerInviteStatementText, payWithPayPalButtonText, ButtonFunction.PAY_WITH_PAY_PAL, viewModel)
        }
    }

    /**
     * Creates a new checker on each call and tests the ad's priceValue against its limit. The
     * result only swaps the seller's statement text.
     */
    private fun isPriceOverPayPalLimit(ad: Ad): Boolean {
        return PriceLimitChecker().isOverPayPalLimit(ad.priceValue)
    }

    // Picks the statement and button for the current user's role in the conversation
    private fun updateView(viewModel: PayPalViewModel) {
        // When the ad belongs to the current user, that user is the seller and the counterparty is
        // the buyer. Otherwise the roles are reversed.
        val posterId = viewModel.ad.userId ?: ""
        val isAdOwn = isAdOwnedByCurrentUser(posterId)
        val buyerProfile = if (isAdOwn) viewModel.counterPartyProfile else viewModel.myProfile
        val sellerProfile = if (isAdOwn) viewModel.myProfile else viewModel.counterPartyProfile
        // Each predicate is 1 or 0. A 1 from any of the four category checks, or an inactive ad,
        // sets showNotAvailableText.
        val configurationPredicate1 =
            if (viewModel.ad.isFreeCategoryOrFreePriceTypeAd() || viewModel.ad.isWantedAd()) 1 else 0
        val configurationPredicate2 =
            if (mAppConfig.p2pPaymentConfig.isDisabledForJobs() && viewModel.ad.isJobsAd()) 1 else 0
        val configurationPredicate3 =
            if (mAppConfig.p2pPaymentConfig.isDisabledForPets() && viewModel.ad.isPetsAd()) 1 else 0
        val configurationPredicate4 =
            if (mAppConfig.p2pPaymentConfig.isDisabledForRealEstate() && viewModel.ad.isRealEstateAd()) 1 else 0
        // Reported, blocked or closed conversations also get the not-available statement.
        val hideElementsPredicate =
            if (viewModel.conversation.isReported() || viewModel.conversation.isBlocked() || viewModel.conversation.isClosed()) 1 else 0
        val showNotAvailableText =
            if (configurationPredicate1 == 1 || configurationPredicate2 == 1 ||
                configurationPredicate3 == 1 || configurationPredicate4 == 1 || !viewModel.ad.isActive()
            ) 1 else 0

        return when {
            // The infix or binds more tightly than ==, so this tests (hideElementsPredicate or
            // showNotAvailableText) == 1. For example, a closed conversation on an active ad gives
            // 1 or 0 = 1, so only the not-available text is shown, with no button.
            hideElementsPredicate or showNotAvailableText == 1 -> {
                mPayPalView.showButton(notAvailableText, null, null, viewModel)
            }
            // Seller branch. It is tested before the buyer branches, and the not-available case
            // above overrides it.
            isAdOwn -> {
                when {
                    // When both users are linked, the header shows a request-payment action, with
                    // the price-limit statement for ads over the limit. A pending link flow is
                    // then resumed.
                    isUserLinkedToPayPal(viewModel.myProfile) && isUserLinkedToPayPal(buyerProfile) -> {
                        val secondaryButtonText = getRequestPaymentStringAndSetButtonAppearance(viewModel.paymentRequests)
                        val text = if (isPriceOverPayPalLimit(viewModel.ad)) priceOverLimitStatementText else linkedStatementText
                        mPayPalView.showButton(text, secondaryButtonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                        checkIfLinkFlowInitiatedAndUserIsLinked(viewModel, true)
                    }
                    // Only the seller is linked, so the header shows a statement that the buyer is
                    // not linked, with no action.
                    isUserLinkedToPayPal((viewModel.myProfile)) -> {
                        mPayPalView.showButton(buyerNotLinkedStatementText, null, null, viewModel)
                    }
                    else -> {
                        // When the seller is not linked, the same request-payment header appears
                        // as in the both-linked case. The link-flow check that follows does
                        // nothing here, because it needs myProfile to be linked.
                        val secondaryButtonText = getRequestPaymentStringAndSetButtonAppearance(viewModel.paymentRequests)
                        val text = if (isPriceOverPayPalLimit(viewModel.ad)) priceOverLimitStatementText else linkedStatementText
                        mPayPalView.showButton(text, secondaryButtonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                        checkIfLinkFlowInitiatedAndUserIsLinked(viewModel, true)
                    }
                }
            }
            // Buyer in a conversation that is not locally created. Existing payment and invite
            // requests drive the header, not link status.
            !viewModel.conversation.isLocallyCreated() -> {
                setupBuyerInviteHeader(viewModel.paymentRequests, viewModel.inviteRequests, viewModel)
                checkIfLinkFlowInitiatedAndUserIsLinked(viewModel, false)
            }
            else -> {
                // Buyer in a locally created conversation, where only link status counts. For
                // example, a linked seller with an unlinked buyer gives a link-your-PayPal button,
                // and when neither is linked the whole view is hidden.
                when {
                    isUserLinkedToPayPal(sellerProfile) && isUserLinkedToPayPal(viewModel.myProfile) -> {
                        mPayPalView.showButton(sellerLinkedStatementText, null, null, viewModel)
                    }
                    isUserLinkedToPayPal(viewModel.myProfile) -> {
                        mPayPalView.showButton(sellerNotLinkedStatementText, null, null, viewModel)
                    }
                    isUserLinkedToPayPal(sellerProfile) -> {
                        mPayPalView.showButton(sellerLinkedStatementText, notLinkedButtonText, ButtonFunction.LINK_YOUR_PAY_PAL, viewModel)
                    }
                    else -> {
                        mPayPalView.hideAll()
                    }
                }
            }
        }
    }

    /**
     * Clears the header before the PayPal actions are shown.
     */
    fun linkYourPayPalClicked() {
        mPayPalView.clearPayPalView()
        mPayPalView.showPayPalActions()
    }

    /**
     * An unlinked user gets the unavailable state even when a request is pending. Otherwise the
     * stored paymentRequestId is shown, and a null or blank id does nothing.
     */
    fun reviewRequestClicked(viewModel: PayPalViewModel) {
        when {
            !isUserLinkedToPayPal(viewModel.myProfile) -> {
                mPayPalView.showPayPalUnavailable()
            }
            paymentRequestId.isNullOrBlank().not() -> {
                paymentRequestId?.let {
                    mPayPalView.showPaymentRequestId(it)
                    mPayPalView.showPaymentRequestForAd(it, AdSimpleViewModel(viewModel.ad))
                }
            }
        }
    }

    /**
     * The text depends only on whether the current user posted the ad, the same test updateView
     * uses to choose the seller branch.
     */
    fun getBottomSheetActionText(viewModel: PayPalViewModel): String {
        val posterId = viewModel.ad.userId ?: ""
        return when {
            isAdOwnedByCurrentUser(posterId) -> getContext().getString(R.string.accept_paypay_at_meet_up)
            else -> getContext().getString(R.string.use_paypay_at_meet_up)
        }
    }

    /**
     * Header counterpart of getBottomSheetActionText: the poster sees request-payment and the
     * other side sees pay-with-PayPal.
     */
    fun setBottomSheetHeader(viewModel: PayPalViewModel): String {
        val posterId = viewModel.ad.userId ?: ""
        return when {
            isAdOwnedByCurrentUser(posterId) -> getContext().getString(R.string.request_payment)
            else -> getContext().getString(R.string.pay_with_paypal)
        }
    }

    /**
     * An unlinked user is sent back to the conversation with the PayPal actions shown. A linked
     * user starts a request aimed at the conversation's buyer, and progress is shown at once,
     * before any result.
     */
    fun requestPaymentClicked(viewModel: PayPalViewModel) {
        when {
            !isUserLinkedToPayPal(viewModel.myProfile) -> {
                mPayPalView.navigateToConversation(viewModel.conversation.conversationId)
                mPayPalView.showPayPalActions()
            }
            else -> {
                mPayPalView.startPaymentRequest(
                    conversationId = viewModel.conversation.conversationId,
                    loggedInUserId = mUserManager.loggedInUserId,
                    buyerId = viewModel.conversation.buyerId,
                    ad = AdSimpleViewModel(viewModel.ad)
                )
                mPayPalView.showProgress()
            }
        }
    }

    /**
     * The view's context, which is also the source of every display string.
     */
    override fun getContext(): Context = mPayPalView.context

    /**
     * Disposing first ends both pipelines and any unfinished invite creation before the parent's
     * onDestroy runs.
     */
    override fun onDestroy() {
        dispose()
        super<LifecycleAwareComponent>.onDestroy()
    }

    /**
     * Third stage, which fetches the conversation's invite requests and assembles the view model
     * from the quad and both request lists. The field order follows Quad: first is the current
     * user's profile and second the counterparty's.
     */
    private class ViewModelBuilder(private val presenter: MBPayPalViewPresenter) :
        Function<Pair<Quad<UserProfile, UserProfile, Conversation, Ad>, List<P2pPaymentRequest>>, Single<PayPalViewModel>> {
        override fun apply(quadAndPaymentRequests: Pair<Quad<UserProfile, UserProfile, Conversation, Ad>, List<P2pPaymentRequest>>): Single<PayPalViewModel> {
            val (quad, paymentRequests) = quadAndPaymentRequests
            return presenter.inviteRequestRepository.getInviteRequests(quad.third.conversationId)
                .map { inviteRequests ->
                    PayPalViewModel(
                        quad.first, quad.second,
                        paymentRequests, inviteRequests,
                        quad.third, quad.fourth
                    )
                }
        }
    }

    /**
     * Hands results to viewModelSubject, so the view changes only through UpdateViewObserver.
     */
    private class ViewModelConsumer(private val presenter: MBPayPalViewPresenter) : Consumer<PayPalViewModel> {
        override fun accept(viewModel: PayPalViewModel) {
            presenter.viewModelSubject.onNext(viewModel)
        }

    }

    /**
     * Runs for an error from any stage of the loading chain.
     */
    private class ViewModelErrorHandler(private val presenter: MBPayPalViewPresenter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.mPayPalView.showPayPalUnavailable()
        }

    }

    /**
     * Second stage, which keeps the quad and pairs it with the payment requests for the
     * conversation in its third slot.
     */
    private class PaymentRequestsLoader(private val presenter: MBPayPalViewPresenter) :
        Function<Quad<UserProfile, UserProfile, Conversation, Ad>, Single<Pair<Quad<UserProfile, UserProfile, Conversation, Ad>, List<P2pPaymentRequest>>>> {
        override fun apply(quad: Quad<UserProfile, UserProfile, Conversation, Ad>): Single<Pair<Quad<UserProfile, UserProfile, Conversation, Ad>, List<P2pPaymentRequest>>> {
            return presenter.paymentRequestRepository.getPaymentRequests(quad.third.conversationId)
                .map { paymentRequests -> Pair(quad, paymentRequests) }
        }
    }

    /**
     * First stage, which loads the current user's profile and the counterparty's together. The
     * quad is built only when both succeed, and a failure in either fails the whole chain.
     */
    private class ConversationDetailsMapper(private val presenter: MBPayPalViewPresenter) :
        Function<Pair<Conversation, Ad>, Single<Quad<UserProfile, UserProfile, Conversation, Ad>>> {
        override fun apply(conversationAndAd: Pair<Conversation, Ad>): Single<Quad<UserProfile, UserProfile, Conversation, Ad>> {
            val (conversation, ad) = conversationAndAd
            return Single.zip(
                presenter.userProfileRepository.getMyProfile(),
                presenter.userProfileRepository.getUserProfile(conversation.counterPartyId),
                BiFunction<UserProfile, UserProfile, Quad<UserProfile, UserProfile, Conversation, Ad>> { myProfile, counterPartyProfile ->
                    Quad(myProfile, counterPartyProfile, conversation, ad)
                }
            )
        }
    }

    /**
     * Moves a resolved conversation from the change stream into the loading chain.
     */
    private class ConversationChangeConsumer(private val presenter: MBPayPalViewPresenter) : Consumer<Pair<Conversation, Ad>> {
        override fun accept(conversationAndAd: Pair<Conversation, Ad>) {
            presenter.conversationSubject.onNext(conversationAndAd)
        }
    }

    /**
     * Shows the unavailable state. The change subscription then ends, so later conversation
     * changes are not loaded.
     */
    private class ConversationChangeErrorHandler(private val presenter: MBPayPalViewPresenter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.mPayPalView.showPayPalUnavailable()
        }

    }

    /**
     * Resolves the conversation first, because the ad lookup needs the adId from those details,
     * and then pairs the details with the fetched ad.
     */
    private class ConversationChangeSwitchMapper(private val presenter: MBPayPalViewPresenter) :
        Function<SdkConversation, Single<Pair<Conversation, Ad>>> {
        override fun apply(conversation: SdkConversation): Single<Pair<Conversation, Ad>> {
            return presenter.getConversationDetails(conversation).flatMap { details ->
                presenter.rxAdDetailsRetriever.getAdDetails(details.adId).map { ad -> Pair(details, ad) }
            }
        }
    }

    /**
     * Takes the conversation out of each CurrentConversation.
     */
    private class ConversationChangeMapper : Function<CurrentConversation, SdkConversation> {
        override fun apply(currentConversation: CurrentConversation): SdkConversation = currentConversation.conversation
    }

    /**
     * Used only for invite creation, where an error shows the unavailable state.
     */
    private class InviteRequestErrorHandler(private val presenter: MBPayPalViewPresenter) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            presenter.mPayPalView.showPayPalUnavailable()
        }

    }

    /**
     * Local conversations are mapped in place without a fetch. Others are loaded from the
     * repository by id.
     */
    private fun getConversationDetails(conversation: SdkConversation): Single<Conversation> {
        return when {
            isLocalConversation(conversation) -> {
                Single.just(sdkToGlobalMapper.mapConversation(conversation))
            }
            else -> {
                rxConversationRepository.getConversation(conversation.conversationId)
            }
        }
    }

    /**
     * Each call adds another subscription to disposable. switchMapSingle drops an unfinished load
     * when the conversation changes, so only the latest conversation's details reach
     * conversationSubject.
     */
    fun configurePayPalView(
        conversationChanges: Observable<CurrentConversation>
    ) {
        when {
            !isPayPalEnabled() -> {
                mPayPalView.hideAll()
            }
            else -> conversationChanges.map(ConversationChangeMapper())
                .toFlowable()
                .switchMapSingle(ConversationChangeSwitchMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ConversationChangeConsumer(this),
                    ConversationChangeErrorHandler(this)
                )
                .addTo(disposable)
        }
    }

    /**
     * Shared by the click handler and the resumed link flow. For a linked user, it creates an
     * invite request through InviteRequestRepository.getInstance(), not the injected
     * inviteRequestRepository. Progress is shown without waiting for that request, and success has
     * no handler here. An unlinked user is sent to the conversation with the PayPal actions shown.
     */
    private fun payWithPayPalClickedNoAnalytics(viewModel: PayPalViewModel) {
        if (isUserLinkedToPayPal(viewModel.myProfile)) {
            InviteRequestRepository.getInstance().createInviteRequest(viewModel.conversation)
                .doOnError(InviteRequestErrorHandler(this))
                .subscribe({ }, { })
                .addTo(disposable)
            mPayPalView.showProgress()
        } else {
            mPayPalView.navigateToConversation(viewModel.conversation.conversationId)
            mPayPalView.showPayPalActions()
        }
    }

    /**
     * Resumes a link flow for this conversation once the current user's profile shows as linked:
     * the seller goes on to request payment and the buyer to pay. Because updateView calls it, the
     * check repeats for every view model that reaches those branches.
     */
    private fun checkIfLinkFlowInitiatedAndUserIsLinked(viewModel: PayPalViewModel, isCurrentUserTheSeller: Boolean) {
        if (isUserLinkedToPayPal(viewModel.myProfile)
            && mLinkTracker.isLinkFlowInitiated(mPayPalView.context, viewModel.conversation.conversationId)
        ) {
            (if (isCurrentUserTheSeller) {
                // The seller path clears the stored link-flow conversation id and flag after
                // requesting payment. The buyer path clears them after starting the invite.
                this.apply {
                    requestPaymentClicked(viewModel)
                    mAppSettings.clearPayPalLinkFlowConversationId()
                    mAppSettings.clearPayPalLinkFlowInitiated()
                }
            } else {
                payWithPayPalClickedNoAnalytics(viewModel)
                mAppSettings.clearPayPalLinkFlowConversationId()
                mAppSettings.clearPayPalLinkFlowInitiated()
            })
        }
    }

    fun payWithPayPalClicked(viewModel: PayPalViewModel) {
        // Link-button visibility is set from the user's current link status before the shared flow
        // runs.
        mPayPalView.setLinkButtonVisible(isUserLinkedToPayPal(viewModel.myProfile))
        payWithPayPalClickedNoAnalytics(viewModel)
    }

    /**
     * View side of the presenter. Calls made from the pipelines arrive on the main thread.
     */
    interface MBPayPalViewInterface {
        val context: Context

        fun hideAll()

        fun showPaymentRequestId(paymentRequestId: String)

        fun showPaymentRequestForAd(paymentRequestId: String, ad: AdSimpleViewModel)

        /**
         * Callers in this presenter pass a null secondaryText and function to show a statement
         * with no action.
         */
        fun showButton(
            text: String?,
            secondaryText: String?,
            function: ButtonFunction?,
            model: PayPalViewModel
        )

        fun startPaymentRequest(conversationId: String, loggedInUserId: String, buyerId: String, ad: AdSimpleViewModel)

        fun setLinkButtonVisible(visibility: Boolean)

        fun clearButtons()

        fun navigateToConversation(conversationId: String)

        fun clearPayPalView()

        fun showPayPalUnavailable()

        fun showPayPalActions()

        fun showProgress()
    }

    /**
     * The defaults give an empty model. Populated models are built only in ViewModelBuilder.
     */
    data class PayPalViewModel(
        val myProfile: UserProfile = UserProfile(),
        val counterPartyProfile: UserProfile = UserProfile(),
        val paymentRequests: List<P2pPaymentRequest> = emptyList(),
        val inviteRequests: List<P2pInviteRequest> = emptyList(),
        val conversation: Conversation = Conversation(),
        val ad: Ad = Ad()
    )

    /**
     * The pipeline uses these positions for the current user's profile, the counterparty's
     * profile, the conversation and the ad.
     */
    data class Quad<T1, T2, T3, T4>(val first: T1, val second: T2, val third: T3, val fourth: T4)
}
