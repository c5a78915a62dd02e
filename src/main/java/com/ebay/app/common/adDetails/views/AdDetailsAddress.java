/*
 * Address box on the ad details screen. It inflates its layout, starts hidden, and leaves
 * decisions to an AdDetailsAddressPresenter, which acts through the AddressView methods here. A
 * sticky AdLoadedEvent is forwarded to presenter.onAdLoaded, and EventBus registration follows
 * window visibility. There are two click modes. bindMapClick launches the ad's map intent when a
 * handler exists and the ad has address data, and otherwise shows a toast. bindRestrictedMapClick
 * parses the coordinate strings and opens ViewAddressLocationActivity with them.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.adDetails.AdCounter;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsAddressPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.activities.ViewAddressLocationActivity;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Creates a VIP address detail box and sets ad address. Also handles opening the map on click.
 */
public class AdDetailsAddress extends LinearLayout implements AdDetailsAddressPresenter.AddressView {
	private final String logTag = Logger.getTag(AdDetailsAddress.class);
    private ImageView addressIcon;
	private TextView addressText;
    private AdDetailsAddressPresenter presenter;
    
    public AdDetailsAddress(Context context) {
        this(context, null);
    }

    public AdDetailsAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_address, this, true);
        addressIcon = findViewById(R.id.addressIcon);
        addressText = findViewById(R.id.addressText);
        // Created after both child views are looked up, so presenter callbacks find them set.
        presenter = new AdDetailsAddressPresenter(this);
        setVisibility(View.GONE);
    }

    @Override
    public void disableClicks() {
        // Clears any listener set by either bind method and turns off click, long-click and focus.
        setOnClickListener(null);
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }

    /*******
     * Presenter/View Contract
     ********/

    /**
     * Sets the address text.
     */
    @Override
    public void setAddressText(String address) {
        if (addressText != null) {
            addressText.setText(address);
        }
    }

    /**
     * Sets icon and text color
     *
     * @param colorRes the color resource to use
     */
    @Override
    public void setIconAndTextColor(int colorRes) {
        // The resource id is resolved to a color int once. SRC_ATOP tints the icon only where it
        // is already drawn.
        int colorInt = ContextCompat.getColor(getContext(), colorRes);
        if (addressText != null) {
            addressText.setTextColor(colorInt);
        }
        if (addressIcon != null) {
            addressIcon.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void startRestrictedMapActivity(Ad ad, double latitude, double longitude) {
	    Logger.log(logTag, "startRestrictedMapActivity with lat/lng: "+latitude+", "+longitude);
	    
        Intent intent = new Intent();
        intent.setClass(getContext(), ViewAddressLocationActivity.class);
        // The coordinates and the ad title travel under the keys "latitude", "longitude" and
        // "title", inside the "args" extra.
        intent.putExtra("args", buildMapArgs(latitude, longitude, ad.getTitle()));

        getContext().startActivity(intent);
    }

    private Bundle buildMapArgs(double latitude, double longitude, String title){
        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude",longitude);
        args.putString("title", title);
        return args;
    }

    /**
     * Tells the user there is a problem opening the map.
     */
    public void showMapError() {
        ViewUtils.showToast(getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG);
    }


    /**
     * Starts the presenter.
     */
    @Override
    public void onPresenterReady(){
        presenter.start();
    }

    /**
     * Should directly set the onclick action.
     */
    @Override
    public void bindMapClick(final Ad ad) {
        setOnClickListener(view -> {
            // The presenter is told first, so the click is reported even when the map then fails
            // to open.
            presenter.onAddressClicked();
            Context context = getContext();

            Intent mapIntent = ad.getMapIntent();

            // Both conditions are needed. Example: if the coordinates are "0.0" and "0.0" and
            // there is no zip, city or state, the toast is shown even when a map app exists.
            if (mapIntent.resolveActivity(context.getPackageManager()) != null && hasAddressData(ad)) {
                context.startActivity(mapIntent);
            } else {
                showMapError();
            }
        });

    }

    /**
     * Should directly set the onclick action.
     */
    @Override
    public void bindRestrictedMapClick(final Ad ad) {
        setOnClickListener(view -> {
            presenter.onAddressClicked();

            // Does nothing when either coordinate is missing or does not parse. For example "45.5"
            // with "abc" throws NumberFormatException and returns quietly.
            if (ad.getAddressLatitude() != null && ad.getAddressLongitude() != null) {
                double latitude;
                double longitude;
                try {
                    latitude = Double.parseDouble(ad.getAddressLatitude());
                    longitude = Double.parseDouble(ad.getAddressLongitude());
                } catch (NumberFormatException e) {
                    return;
                }
                startRestrictedMapActivity(ad, latitude, longitude);
            }
        });
    }

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdLoadedEvent adLoadedEvent) {
		// The ad is passed to the presenter as-is, even if it is null.
		presenter.onAdLoaded(adLoadedEvent.getAd());
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		EventBus eventBus = EventBus.getDefault();
		if (visibility == VISIBLE) {
			// EventBus throws if an object registers twice, so registration is checked first; any
			// state other than visible unregisters.
			if (!eventBus.isRegistered(this)) {
				eventBus.register(this);
			}
		} else {
			eventBus.unregister(this);
		}
	}

	/**
	 * Determines whether the ad has address data that a map can show: a latitude or longitude
	 * that is set and not the default 0.0, or a zip code, city or state.
	 */
	private boolean hasAddressData(Ad ad) {
		// The zero check compares the exact string "0.0", so "0" or "0.00" count as real
		// coordinates.
		return (!TextUtils.isEmpty(ad.getAddressLatitude()) && !ad.getAddressLatitude().equals("0.0"))
				|| (!TextUtils.isEmpty(ad.getAddressLongitude()) && !ad.getAddressLongitude().equals("0.0"))
				|| !TextUtils.isEmpty(ad.getAddressZipCode())
				|| !TextUtils.isEmpty(ad.getAddressCity())
				|| !TextUtils.isEmpty(ad.getAddressState());
	}

	@Override
	public void trackMapClick(Ad ad) {
	    // Records a map interaction for the ad with the counter type map.
	    new AdCounter().trackCount(AdCounterType.map, ad);
    }

}
