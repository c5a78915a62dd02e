/*
 * Shows a car history report choice inside the ad-posting form and hands every user action to a
 * CarProofPresenter, which drives the view back through its public show, hide, set and post
 * methods. Clicks on the row and edits to the report URL field go to the presenter, and so do the
 * dialog's chosen option and the window attach and detach callbacks. The selected option survives
 * state saves by being stored beside the parent's saved state. Publish and draft events from the
 * event bus are forwarded to the presenter, but only while registerEventBus has been called.
 * Validity combines the base check with the presenter's URL check.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.postAd.events.AdDraftEvent;
import com.ebay.app.postAd.events.AdPublishEvent;
import com.ebay.app.postAd.events.CarProofSelectionEvent;
import com.ebay.app.postAd.presenters.CarProofPresenter;
import com.ebay.app.postAd.dialogs.CarProofDialog;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements CarProofDialog.Listener so the dialog opened by showCarProofDialog can report the
 * chosen option back through selectOption.
 */
public class PostAdCarProofView extends BaseValidatableView implements CarProofDialog.Listener {
    private LinearLayout carProofLayout;
    private EditText reportUrlEditText;
    private TextView selectedOptionText;
    /**
     * Kept to build the dialog and resolve string resources; it is the context the view was
     * constructed with.
     */
    private Context context;
    private CarProofPresenter presenter;
    private View rootView;

    public PostAdCarProofView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The presenter is created before bindViews, so the click and text listeners installed
        // there can call it.
        presenter = new CarProofPresenter(this, getContext());
        // Inflating with this as root attaches the layout as children and returns this view, so
        // later lookups search this view's own subtree.
        rootView = inflate(context, R.layout.car_proof_item, this);
        bindViews();
    }

    private void bindViews() {
        carProofLayout = rootView.findViewById(R.id.car_proof_layout);

        // The row is optional in the layout; without it nothing opens the dialog. The URL field
        // below is not checked, so the layout must contain it or addTextChangedListener throws.
        if(carProofLayout != null) {
            carProofLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onCarProofClicked();
                }
            });
        }

        selectedOptionText = rootView.findViewById(R.id.carProofSelectedOptionText);
        reportUrlEditText = rootView.findViewById(R.id.carProofReportUrlEditText);
        reportUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including text set from code, and always passes the
                // whole current text rather than the edited part.
                presenter.onReportUrlChanged(s.toString());
            }
        });
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Always reports position 0, whatever check failed.
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        presenter.onViewAttached();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.onViewDetached();
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // The parent's state is nested under its own key so onRestoreInstanceState can hand
        // exactly that object back to the parent.
        bundle.putParcelable("superState", super.onSaveInstanceState());

        // Stored as Serializable, which works because CarProofOption is an enum.
        bundle.putSerializable("selectedCarProofOption", presenter.getSelectedOption());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes straight to the parent without touching the presenter.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // The option is set before onRestored so the presenter sees the restored selection
            // when it refreshes the view.
            presenter.setSelectedOption((CarProofOption) bundle.getSerializable("selectedCarProofOption"));
            presenter.onRestored();
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Bus handlers run only while this view is registered through registerEventBus.
     */
    @Subscribe
    public void onEvent(AdPublishEvent event) {
        presenter.onAdPublished();
    }

    @Subscribe
    public void onEvent(AdDraftEvent event) {
        presenter.onAdDraftSaved();
    }

    public void setCarProofViewVisible(boolean isVisible) {
        // GONE also removes the view from layout, so it takes no space in the form.
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A new dialog is built on each call, with this view as its listener; getPostingAd comes from
     * the base class.
     */
    public void showCarProofDialog(boolean showBuyClaims, boolean showBuyVerified, String buyClaimsPrice, String buyVerifiedPrice, CarProofOption selectedOption) {
        new CarProofDialog(context,
                           com.ebay.comscore.R.style.DialogSlideAnim,
                           this,
                           showBuyClaims,
                           showBuyVerified,
                           buyClaimsPrice,
                           buyVerifiedPrice,
                           selectedOption,
                           getPostingAd()).show();
    }

    public void showReportUrlField() {
        reportUrlEditText.setVisibility(VISIBLE);
    }

    public void hideReportUrlField() {
        reportUrlEditText.setVisibility(GONE);
    }

    public void showReportUrlError(String error) {
        // Passing null clears the error shown on the field.
        reportUrlEditText.setError(error);
    }

    public String getEnteredCarProofReportURL() {
        return reportUrlEditText.getText().toString();
    }

    public void setSelectedOptionText(int textResource) {
        // textResource must be a string resource id, because it is resolved with getString.
        selectedOptionText.setText(context.getString(textResource));
    }

    public void postCarProofSelection(CarProofOption selectedOption) {
        EventBus.getDefault().post(new CarProofSelectionEvent(selectedOption));
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isValid() {
        // Short-circuits, so the presenter's URL check runs only when the base check passes.
        return super.isValid() && presenter.isReportUrlValid();
    }

    @Override
    public void selectOption(CarProofOption option) {
        // All four constants are handled; a null option throws NullPointerException at the switch.
        switch(option) {
            case BUY_CLAIMS_REPORT:
                presenter.onBuyClaimsReportSelected();
                break;
            case BUY_VERIFIED_REPORT:
                presenter.onBuyVerifiedReportSelected();
                break;
            case ATTACH_REPORT:
                presenter.onAttachReportSelected();
                break;
            case NOT_INTERESTED:
                presenter.onNotInterestedSelected();
                break;
        }
    }

    /**
     * Enum constants are Serializable, which the state saving above relies on.
     */
    public enum CarProofOption {
        BUY_CLAIMS_REPORT,
        BUY_VERIFIED_REPORT,
        ATTACH_REPORT,
        NOT_INTERESTED;
    }
}
