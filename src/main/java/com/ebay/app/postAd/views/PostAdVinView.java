/*
 * Provides the VIN entry field of the ad-posting form, where the user types a VIN or scans a
 * barcode, and forwards each input to a VinPresenter constructed around this view. The public
 * show, set and progress methods are not called inside this class; they are the display operations
 * the view offers to its collaborators. The view is registered on the default EventBus only while
 * its window is visible, so lookup events and sticky barcode-scan results are handled only then.
 * When several vehicles come back, a chooser labels each one by year, make, model and trim, and
 * the picked vehicle's attributes are copied onto same-named attributes of the posting ad before a
 * refresh event is posted. Text, editor-action and scan-button listeners are attached by
 * bindListeners and detached by unbindListeners.
 */
package com.ebay.app.postAd.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.barcodereader.activities.BarcodeCaptureActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.dialogs.VinLookupDialog;
import com.ebay.app.postAd.events.BarcodeScanEvent;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.app.postAd.events.VinDialogEvent;
import com.ebay.app.postAd.events.VinLookupEvent;
import com.ebay.app.postAd.fragments.NextStepFragment;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.raw.RawVinResponse;
import com.ebay.app.postAd.views.presenters.VinPresenter;
import com.ebay.elnelix.ca.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View used for VIN entry in the PostAd screen.
 */

public class PostAdVinView extends PostAdView implements VinLookupDialog.VinLookupListener{
    protected final EditText vinEditText;
    private final ImageView scanButton;

    protected VinPresenter presenter;

    /**
     * Kept in a field so that the exact same watcher instance can be removed and re-added by
     * bindListeners, unbindListeners and setTextOnVinEditTextWithNoWatcher.
     */
    private TextWatcher textWatcher = new VinTextWatcher(this);

    public PostAdVinView(Context context) {
        this(context, null);
    }

    public PostAdVinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops the framework from saving and restoring this view's own instance state.
        setSaveEnabled(false);
        // createPresenter is overridable and runs inside the constructor, so an override runs
        // before the subclass's own field initialisers and must not depend on them.
        presenter = createPresenter();
        View vinLayout = LinearLayout.inflate(context, R.layout.car_vin_item, this);
        vinEditText = vinLayout.findViewById(R.id.car_vin_item_edittext);
        scanButton = vinLayout.findViewById(R.id.car_vin_item_scan_button);
    }

    protected VinPresenter createPresenter() {
        return new VinPresenter(this);
    }

    /**
     * Reached from the IME Done action; the keyboard is hidden after the presenter has handled the
     * entered VIN.
     */
    private void submitVin() {
        presenter.onVinEntered();
        hideKeyboard();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Registration follows window visibility, so both @Subscribe handlers run only while
            // the view is on screen; a sticky BarcodeScanEvent posted while hidden is still
            // delivered on the next registration.
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    public CarReportOption getCarReportOption() {
        return getActivity().getCarReportOption();
    }

    public void setEnabledState(boolean isEnabled) {
        updateEnabledState(isEnabled);
    }

    @Override
    public boolean isValid() {
        return presenter.isValid();
    }

    /**
     * Empty text reports a cleared VIN to the presenter as ""; any other text, even a partial one,
     * is treated as an entered VIN.
     */
    protected void onVinTextChanged() {
        if (TextUtils.isEmpty(vinEditText.getEditableText().toString())) {
            presenter.onVinChanged("");
        }
        else {
            presenter.onVinEntered();
        }
    }

    public void setVinViewVisible(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void removeVinError() {
        vinEditText.setError(null);
    }

    public void setErrorOnVinEditText(String errorText){
        if(vinEditText != null) {
            vinEditText.setError(errorText);
        }
    }

    /**
     * Returns "" rather than null when the field has no error.
     */
    public String getErrorOnVinEditText() {
        if (vinEditText != null && vinEditText.getError() != null) {
            return vinEditText.getError().toString();
        }
        return "";
    }

    public String getVinText() {
        if (vinEditText != null) {
            return vinEditText.getText().toString();
        }
        return "";
    }

    public void focusVinEditText() {
        if(vinEditText != null) {
            vinEditText.requestFocus();
            // Posting defers the keyboard request until after the focus change has been processed.
            vinEditText.post(() -> ViewUtils.showKeyboard(vinEditText,InputMethodManager.SHOW_IMPLICIT));
        }
    }

    public void setTextOnVinEditTextWithNoWatcher(String text) {
        //change text without watcher
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.setText(text);
        vinEditText.addTextChangedListener(textWatcher);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vinEditText.getWindowToken(),0);
    }

    public void showProgress() {
        getActivity().showBlockingProgressBar();
    }

    public void hideProgress() {
        getActivity().hideBlockingProgressBar();
    }

    public void showVinDialog() {
        // The dialog appears only for a VIN that is not already decoded; clearing the sticky
        // VinDialogEvent afterwards means the next VinLookupEvent no longer sees a pending dialog
        // request.
        if(!presenter.isVinAlreadyDecoded(getVinText())) {
            new VinLookupDialog(getActivity(),this, R.style.DialogSlideAnim).show();
            EventBus.getDefault().removeStickyEvent(VinDialogEvent.class);
        }
    }

    public void openNextStep (){
        NextStepFragment fragment = new NextStepFragment();
        getActivity().pushToStack(fragment);
    }

    public void startBarcodeScan() {
        Intent intent = new Intent(getActivity(), BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        // Logs the Ad post barcode scan initiation
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.prepare();
        tracker.sendEvent("ScanVinBegin");
        // Request code 13 must match the check in onEvent(BarcodeScanEvent), or the scan result is
        // ignored.
        getActivity().startActivityForResult(intent, 13);
    }

    public void showVinSuccessDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // Non-cancelable, so the positive button is the only way out; it dismisses and then tells
        // the presenter that details should be edited.
        alert.setCancelable(false);
        alert.setTitle(getResources().getString(R.string.vin_success_title));
        alert.setMessage(getResources().getString(R.string.vin_success_message));
        alert.setPositiveButton(getResources().getString(R.string.vin_edit_details), (dialog, button) -> {
            dialog.dismiss();
            presenter.onEditDetailsClicked();
        });
        AlertDialog dialog = alert.create();
        dialog.show();
        // getButton returns the button only once the dialog has been shown, so the colour is
        // applied after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accentSecondary));
    }

    public void showError(String message) {
        hideKeyboard();
        // The snackbar is anchored to the post-ad coordinator layout looked up from the root view,
        // not to this view.
        Snackbar snackbar = ViewUtils.makeSnackbar(
                getRootView().findViewById(R.id.post_ad_coordinator_layout_for_snackbar),
                message,
                Snackbar.LENGTH_LONG);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.errorRed));
        snackbar.show();
    }

    public void showVehicles(List<RawVinResponse> vinResponse) {
        showVehicleChoices(vinResponse);
    }

    public void onVehicleSelected(List<RawVinResponse> vinResponse, int which) {
        applyVehicleAttributes(vinResponse, which);
    }

    @Override
    public void resetState() {
        presenter.resetState();
    }

    @Override
    public void resetView(){
        presenter.resetView();
    }

    @Override
    public void onVinCancelled() {
        presenter.onVinCancelled();
    }

    @Override
    public void onEditVehicle() {
        presenter.onEditVehicle();
    }

    @Override
    public void onLookupStarted() {
        presenter.onLookupStarted();
    }

    @Subscribe
    public void onEvent(VinLookupEvent vinLookupEvent) {
        presenter.onVinLookupEvent();
        // A sticky VinDialogEvent still present after a lookup means a dialog request is
        // outstanding, and the presenter is told so.
        if(EventBus.getDefault().getStickyEvent(VinDialogEvent.class)!= null){
            presenter.onVinDialogPending();
        }
    }

    public void unbindListeners(){
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.setOnEditorActionListener(null);
        scanButton.setOnClickListener(null);
    }

    public void bindListeners() {
        // Removing before adding keeps repeated bindListeners calls from attaching the same
        // watcher twice.
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.addTextChangedListener(textWatcher);
        vinEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitVin();
            }
            // Returning true consumes every editor action, not only Done.
            return true;
        });
        vinEditText.setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                AnalyticsTracker tracker = new AnalyticsTracker();
                tracker.prepare();
                tracker.sendEvent("ManualVinBegin");
            }
            // Returning false leaves touch handling to the EditText; the analytics event fires on
            // every finger lift.
            return false;
        });
        if (scanButton != null) {
            scanButton.setOnClickListener(v -> startBarcodeScan());
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(BarcodeScanEvent event) {
        // Removed first so the same scan result is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getRequestCode() == 13 && event.getResultCode() == CommonStatusCodes.SUCCESS && event.getData() != null) {
            Barcode barcode = event.getData().getParcelableExtra("Barcode");
            String vin = barcode.rawValue;
            // Logs the Ad post barcode scan attempt
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.prepare();
            tracker.sendEvent("ScanVinAttempt");
            // keep only the last 17 characters of a longer barcode
            if(vin!=null && vin.length() > 17){
                vin=vin.substring(vin.length() - 17);
            }
            // The scanned value goes to the presenter even when it is empty or badly formatted;
            // saving and lookup happen only when it is non-empty and passes the format check.
            presenter.setScannedVin(vin);
            if (!TextUtils.isEmpty(vin) && presenter.isVinFormatValid(vin)) {
                presenter.saveVin(vin);
                presenter.lookupVin(vin);
            }
        }
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // The view holds a single input, so position 0 means it is invalid and -1 means it is
        // valid.
        return isValid() ? -1 : 0;
    }

    private void showVehicleChoices(List<RawVinResponse> vinResponses) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setIcon(ViewUtils.getTintedDrawable(R.drawable.ic_car, R.color.accentPrimary));
        builderSingle.setTitle(R.string.vin_select_vehicle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_selectable_list_item);

        for (RawVinResponse vinResponse : vinResponses) {
            // Each value stays "" when the response has no such attribute; a null selected option
            // is skipped by the null checks below.
            String year = "", make = "", model = "", trim = "";
            List<RawCapiAttribute> attrs = vinResponse.attributesList;
            for (AttributeData attribute : new com.ebay.app.common.models.AttributeMapper().map(attrs)) {
                if (attribute == null) continue;
                String name = attribute.getName();
                switch (name) {
                    case "caryear":
                        year = attribute.getSelectedOption();
                        break;
                    case "carmake":
                        make = attribute.getSelectedOption();
                        break;
                    case "carmodel":
                        model = attribute.getSelectedOption();
                        break;
                    case "cartrim":
                        trim = attribute.getSelectedOption();
                        break;
                }
            }
            // Example: year "2015", make "M", model null, trim "T" gives "2015 M T"; a missing
            // year leaves "" and still adds a space, so the label starts with " ".
            String combine = new StringBuilder().append(year != null ? year + " " : "").append(make != null ? make + " " : "")
                    .append(model != null ? model + " " : "").append(trim != null ? trim : "").toString();
            arrayAdapter.add(combine);
        }
        // Adapter rows are added in the order of vinResponses, so which indexes that same list.
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            onVehicleSelected(vinResponses, which);
            showVinSuccessDialog();
        });
        builderSingle.show();
    }

    private void applyVehicleAttributes(List<RawVinResponse> rawVinResponseList, int which) {
        // An out-of-range index does nothing and posts no refresh event.
        if (which < rawVinResponseList.size()){
            RawVinResponse vinResponse = rawVinResponseList.get(which);
            List<RawCapiAttribute> attrs = vinResponse.attributesList;
            List<AttributeData> mappedAttributes = new com.ebay.app.common.models.AttributeMapper().map(attrs);
            Ad ad = getPostingAd();
            if (ad != null) {
                List<AttributeData> adAttributes = ad.getAttributeDataList();
                // Every ad attribute whose name matches a mapped attribute takes that attribute's
                // selected option; mapped attributes with no match in the ad are dropped.
                for (AttributeData mappedAttribute : mappedAttributes) {
                    for (AttributeData adAttribute : adAttributes) {
                        if (mappedAttribute.getName().equals(adAttribute.getName())) {
                            adAttribute.setSelectedOption(mappedAttribute.getSelectedOption());
                        }
                    }
                }
            }
            // Posted whenever the index is in range, even when there is no posting ad.
            EventBus.getDefault().post(new PostAdRefreshEvent());
        }
    }
}
