/*
 * Lists a recommendation repository's ads in a pausable adapter. resume registers the listener and
 * requests the ads, and each list delivered replaces the adapter's data. pause removes the
 * listener before the base class pauses.
 */
package com.ebay.app.recommendations.adapters;

import com.ebay.app.common.adapters.PausableAdapter;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;

import java.util.ArrayList;
import java.util.List;

/** All the ads of a recommendation repository: while resumed it hears the repository and asks it for its ads. */
public class RecommendedRecyclerViewAdapter extends PausableAdapter {
    private final AdRepository mRepository;

    /**
     * Only onDeliverAdsList is overridden; the other callbacks keep the behaviour of
     * AdUpdatedListener.Adapter.
     */
    private final AdRepository.AdUpdatedListener mListener = new AdRepository.AdUpdatedListener.Adapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
            setData(ads);
        }
    };

    public RecommendedRecyclerViewAdapter(BaseFragment fragment, AdRepository repository, DisplayType displayType,
                                          ActivationMode activationMode) {
        // The fragment itself must implement ItemClickListener, or this cast throws
        // ClassCastException. The adapter starts with an empty list.
        super(fragment.getActivity(), (ItemClickListener) fragment, new ArrayList<>(), displayType, activationMode, 20);
        mRepository = repository;
    }

    @Override
    public void resume() {
        super.resume();
        // The listener is registered before getAds, so a list the request delivers, even right
        // away, is not missed.
        mRepository.addAdUpdatedListener(mListener);
        mRepository.getAds(false, false);
    }

    @Override
    public void pause() {
        // The listener is removed first, so no list reaches the adapter once it is paused.
        mRepository.removeAdUpdatedListener(mListener);
        super.pause();
    }
}
