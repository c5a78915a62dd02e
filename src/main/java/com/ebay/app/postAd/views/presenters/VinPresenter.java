package com.ebay.app.postAd.views.presenters;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.postAd.events.VinLookupEvent;
import com.ebay.app.postAd.models.raw.RawVinResponse;
import com.ebay.app.postAd.models.raw.RawVinResponseList;
import com.ebay.app.postAd.views.PostAdVinView;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The VIN field of a car ad (a category whose post metadata has the "vin" attribute): a VIN typed
 * or scanned is checked (17 letters and digits, no I, O or Q), kept as the ad's "vin" attribute and,
 * once, looked up on the server (vrn/{vin}), whose vehicles the user picks from to fill the car's
 * details. An empty VIN is allowed.
 */
public class VinPresenter {
    static final String VIN_ATTRIBUTE = "vin";
    private static final int VIN_LENGTH = 17;
    private static final Pattern VIN_FORMAT = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");

    private final PostAdVinView view;
    private String decodedVin;

    public VinPresenter(PostAdVinView view) {
        this.view = view;
    }

    private boolean isCarAd() {
        return vinAttribute() != null;
    }

    /** The "vin" attribute of the category's post metadata, if it has one. */
    private AttributeData vinAttribute() {
        CategoryPostMetadata metadata = view.getMetadata();
        if (metadata == null || metadata.getAttributes() == null) {
            return null;
        }
        for (AttributeData attribute : metadata.getAttributes()) {
            if (VIN_ATTRIBUTE.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    public boolean isVinFormatValid(String vin) {
        return vin != null && VIN_FORMAT.matcher(vin.toUpperCase()).matches();
    }

    public boolean isValid() {
        String vin = view.getVinText();
        return view.getVisibility() != android.view.View.VISIBLE || TextUtils.isEmpty(vin) || isVinFormatValid(vin);
    }

    public boolean isVinAlreadyDecoded(String vin) {
        return vin != null && vin.equalsIgnoreCase(decodedVin);
    }

    /** A VIN typed: a whole, valid one is kept and offered for lookup; a whole, wrong one shows the error. */
    public void onVinEntered() {
        String vin = view.getVinText().trim();
        if (vin.length() < VIN_LENGTH) {
            view.removeVinError();
            return;
        }
        if (!isVinFormatValid(vin)) {
            view.setErrorOnVinEditText(view.getResources().getString(R.string.vin_invalid));
            return;
        }
        view.removeVinError();
        saveVin(vin);
        view.showVinDialog();
    }

    public void onVinChanged(String vin) {
        decodedVin = null;
        view.removeVinError();
        saveVin(vin);
    }

    public void setScannedVin(String vin) {
        view.setTextOnVinEditTextWithNoWatcher(vin == null ? "" : vin);
        if (!isVinFormatValid(vin)) {
            view.setErrorOnVinEditText(view.getResources().getString(R.string.vin_invalid));
        } else {
            view.removeVinError();
        }
    }

    /** Keeps the VIN as the ad's "vin" attribute (an empty one removes it). */
    public void saveVin(String vin) {
        Ad ad = view.getPostingAd();
        List<AttributeData> attributes = ad.getAttributeDataList() != null ? ad.getAttributeDataList() : new ArrayList<>();
        AttributeData kept = null;
        for (AttributeData attribute : attributes) {
            kept = VIN_ATTRIBUTE.equals(attribute.getName()) ? attribute : kept;
        }
        if (TextUtils.isEmpty(vin)) {
            attributes.remove(kept);
        } else if (kept != null) {
            kept.setSelectedOption(vin.toUpperCase());
        } else {
            kept = AttributeData.getData(VIN_ATTRIBUTE, vin.toUpperCase());
            kept.setDisplayString(vinAttribute() != null ? vinAttribute().getDisplayString() : null);
            attributes.add(kept);
        }
        ad.setAttributeDataList(attributes);
        view.getPostAdHost().storePostingAd();
    }

    /** Asks the server for the vehicles the VIN names; the user picks one of them. */
    public void lookupVin(String vin) {
        view.showProgress();
        String categoryId = view.getPostingAd().getCategoryId();
        new CapiServiceProvider().getService().getAttributesForVin(vin.toUpperCase(), categoryId).enqueue(new Callback<RawVinResponseList>() {
            @Override
            public void onResponse(Call<RawVinResponseList> call, Response<RawVinResponseList> response) {
                List<RawVinResponse> vehicles = response.body() != null ? response.body().vinResponses : null;
                EventBus.getDefault().post(new VinLookupEvent());
                if (vehicles == null || vehicles.isEmpty()) {
                    view.showError(view.getResources().getString(R.string.vin_not_found));
                } else {
                    decodedVin = vin;
                    view.showVehicles(vehicles);
                }
            }

            @Override
            public void onFailure(Call<RawVinResponseList> call, Throwable t) {
                EventBus.getDefault().post(new VinLookupEvent());
                view.showError(view.getResources().getString(R.string.vin_not_found));
            }
        });
    }

    public void onLookupStarted() {
        lookupVin(view.getVinText().trim());
    }

    public void onVinLookupEvent() {
        view.hideProgress();
    }

    public void onVinDialogPending() {
        view.showVinDialog();
    }

    public void onVinCancelled() {
        view.focusVinEditText();
    }

    public void onEditVehicle() {
        view.openNextStep();
    }

    public void onEditDetailsClicked() {
        view.openNextStep();
    }

    public void resetState() {
        decodedVin = null;
    }

    /** Shows the field for a car ad, with the ad's VIN. */
    public void resetView() {
        view.setVinViewVisible(isCarAd());
        String vin = null;
        List<AttributeData> attributes = view.getPostingAd().getAttributeDataList();
        for (AttributeData attribute : attributes != null ? attributes : new ArrayList<AttributeData>()) {
            vin = VIN_ATTRIBUTE.equals(attribute.getName()) ? attribute.getSelectedOption() : vin;
        }
        view.setTextOnVinEditTextWithNoWatcher(vin == null ? "" : vin);
        view.bindListeners();
    }
}
