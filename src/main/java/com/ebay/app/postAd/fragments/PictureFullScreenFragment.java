/*
 * Shows one picture of the posting ad, chosen by the "imageIndex" argument, loaded from its local
 * file when it has one and else from its zoom URL. Make main moves it to the front of the ad's
 * picture list and delete removes it; either way the host stores the ad and the activity finishes.
 */
package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.activities.PostAdHost;

import java.io.File;
import java.util.List;

/** One of the posting ad's pictures full screen ("imageIndex"), to delete it or make it the main one. */
public class PictureFullScreenFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_ad_full_screen_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PostAdHost host = (PostAdHost) requireActivity();
        final List<AdPicture> pictures = host.getPostingAd().getPictures();
        // A missing argument means index 0; an index outside the list, an empty list included,
        // closes the activity at once.
        final int index = getArguments() != null ? getArguments().getInt("imageIndex") : 0;
        if (index < 0 || index >= pictures.size()) {
            requireActivity().finish();
            return;
        }
        AdPicture picture = pictures.get(index);
        Object source = picture.getLocalPath() != null ? new File(picture.getLocalPath()) : picture.getAdZoomUrl();
        GlideHelper.with(requireContext()).load(source).into((ImageView) view.findViewById(R.id.picture));
        // The first picture is already the main one, so make main is disabled at index 0.
        view.findViewById(R.id.picture_make_main).setEnabled(index > 0);
        view.findViewById(R.id.picture_make_main).setOnClickListener(v -> {
            // Example: with pictures A, B, C and index 2, remove takes C and add puts it first,
            // giving C, A, B.
            pictures.add(0, pictures.remove(index));
            done(host);
        });
        view.findViewById(R.id.picture_delete).setOnClickListener(v -> {
            pictures.remove(index);
            done(host);
        });
    }

    /**
     * Both actions changed the host ad's own picture list in place; storing it keeps the change
     * before the screen closes.
     */
    private void done(PostAdHost host) {
        host.storePostingAd();
        requireActivity().finish();
    }
}
