/*
 * Ad detail header holding the title, a favorites toggle, an inline note and a partner tag, all
 * driven by a HeaderPresenter. While the window is visible it listens on the default EventBus. The
 * sticky HeaderDataEvent passes the ad and its data to the presenter, which calls the setters and
 * hide methods here, and FavoriteToggledEvent flips the toggle. Child views are looked up once in
 * the constructor, and each setter returns quietly when its view is absent from the inflated
 * layout. Activity-level work, such as Apptentive events and the menu refresh, goes through the
 * Activity found by unwrapping the context.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.FavoriteToggledEvent;
import com.ebay.app.common.adDetails.events.HeaderDataEvent;
import com.ebay.app.common.adDetails.views.presenters.HeaderPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewAnimationHelper;
import com.ebay.app.common.views.ad.AdPartnerView;
import com.ebay.app.favorites.managers.FavoritesManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsHeader extends LinearLayout {

    /**
     * Set through the overridable getPresenter, so a subclass can supply its own presenter. This
     * initializer runs before the constructor body and before any subclass fields are assigned.
     */
    protected HeaderPresenter presenter = getPresenter();

    private TextView titleView;
    private ToggleButton favoritesToggle;
    private TextView noteView;
    private AdPartnerView partnerTagView;

    public AdDetailsHeader(Context context) {
        this(context, null);
    }

    public AdDetailsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsHeader(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_header, this, true);
        titleView = findViewById(R.id.adTitle);
        favoritesToggle = findViewById(R.id.favoritesToggle);
        noteView = findViewById(R.id.in_line_note);
        partnerTagView = (AdPartnerView)findViewById(R.id.partner_tag);
        // Starts GONE; nothing in this class makes the header itself visible again.
        setVisibility(GONE);
    }

    protected HeaderPresenter getPresenter() {
        // The null check means repeated calls return the same instance rather than replacing it.
        if (presenter == null) {
            presenter = new HeaderPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // EventBus throws if a subscriber registers twice, so the check allows this method to
            // run on repeated visible changes.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(HeaderDataEvent evt) {
        presenter.updateHeader(evt.getAd(), evt.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteToggledEvent evt) {
        if (favoritesToggle != null) {
            // toggle() flips the checked state through setChecked. If setFavoritesToggle has
            // attached its listener, this also calls presenter.toggleFavorite for that ad.
            favoritesToggle.toggle();
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks down the wrapper chain until it finds an Activity. For example, a
        // ContextThemeWrapper around an activity unwraps once, and a chain that ends in a
        // non-wrapper context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////
    // GUI actions
    /////////////////////////////////////////////////////////////////////////////

    public void setTitle(String adTitle) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adTitle);
            // Lets the user select and copy the title.
            titleView.setTextIsSelectable(true);
        }
    }

    /**
     * @param text     The text to display.
     * @param iconId   The android resource ID of a drawable to use as the icon, or 0 if no icon is
     *                 required.
     * @param colorId  The android resource ID of a color resource to use as the color of the icon
     *                 and text, or 0 if no custom color is required.
     */
    public void setInLineNote(int text, int iconId, int colorId) {
        if (noteView != null) {
            // An iconId of 0 skips this block, so any icon set by an earlier call stays on the
            // note. A colorId of 0 likewise leaves the previous text color in place.
            if (iconId > 0) {
                // Wrapping lets DrawableCompat apply the tint through the compat library on any
                // API level.
                Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), iconId));
                if (colorId > 0) {
                    DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), colorId));
                    DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP);
                }
                noteView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            if (colorId > 0) {
                noteView.setTextColor(ContextCompat.getColor(getContext(), colorId));
            }
            // text is a string resource id, not a literal.
            noteView.setText(text);
            noteView.setVisibility(VISIBLE);
        }
    }

    public void hideNote() {
        if (noteView != null) {
            noteView.setVisibility(GONE);
        }
    }

    public void hideFavoritesToggle() {
        if (favoritesToggle != null) {
            favoritesToggle.setVisibility(GONE);
        }
    }

    public void setFavoritesToggle(final Ad ad) {
        if (favoritesToggle != null) {
            // mutate() gives this drawable its own state, so tinting it does not alter other uses
            // of the same resource.
            Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_selector).mutate());
            DrawableCompat.setTintList(icon, ContextCompat.getColorStateList(getContext(), R.color.control_selector));
            DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP);
            favoritesToggle.setBackgroundDrawable(icon);

            FavoritesManager favoritesManager = FavoritesManager.getInstance();
            // The listener is removed before the checked state is restored from FavoritesManager.
            // That keeps the restore from calling toggleFavorite, and the listener is attached
            // again afterwards for user taps.
            favoritesToggle.setOnCheckedChangeListener(null);
            favoritesToggle.setChecked(favoritesManager.contains(ad));
            favoritesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    presenter.toggleFavorite(ad);
                }
            });
        }
    }

    public void animateFavoritesToggle() {
        if (favoritesToggle != null) {
            ViewAnimationHelper.animateView(favoritesToggle);
        }
    }

    public void setPartnerLabel(int partnerDisplayResId) {
        if (partnerTagView == null) {
            return;
        }

        partnerTagView.setPartnerTag(partnerDisplayResId);
    }

    public void setPartnerTagStyle(int textColor, int backgroundColor) {
        if (partnerTagView == null) {
            return;
        }

        partnerTagView.setStyle(textColor, backgroundColor);
    }


    public void setPartnerTagUrl(final String url) {
        if(partnerTagView == null) {
            return;
        }

        partnerTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the parsed URL to whichever app on the device handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            }
        });
    }


    public void hidePartnerTag() {
        if (partnerTagView == null) {
            return;
        }
        partnerTagView.setVisibility(GONE);
    }

    public void engageApptentive(String event) {
        if (AppConfig.getInstance().isApptentiveEnabled()) {
            // Nothing happens when Apptentive is disabled in AppConfig or no Activity is found in
            // the context chain.
            if (getActivity() != null) {
                Apptentive.engage(getActivity(), event);
            }
        }
    }

    public void refreshOptionsMenu() {
        if (getActivity() != null) {
            // Makes the activity rebuild its options menu, so menu items can reflect the header's
            // new state.
            getActivity().invalidateOptionsMenu();
        }
    }
}
