/*
 * Manages the posting ad's pictures: gallery and camera results, and pictures shared from other
 * apps, are copied into the app's post_ad_pictures folder and appended to the ad up to the
 * configured maximum. The grid is refilled from the host's posting ad on each resume and after
 * additions, and the host stores the ad after additions and reorders. On a first creation at the
 * first step with a saved draft, a dialog asks whether to resume the draft or start anew, and the
 * choice replaces the host's posting ad. Next opens the details form.
 */
package com.ebay.app.postAd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.postAd.activities.PostAdFullScreenPictureActivity;
import com.ebay.app.postAd.activities.PostAdHost;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.views.SquareCellsDragGridLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The post flow's step for the ad's pictures: adds them from the gallery or the camera, shows them
 * in a grid the user reorders by dragging, and opens one full screen when tapped.
 */
public class PostAdPhotoFragment extends PostAdStepFragment implements SquareCellsDragGridLayout.Listener,
        PostAdDraftSelectionDialog.DraftSelectionListener {
    private static final String TAG = Logger.makeTag(PostAdPhotoFragment.class);
    /**
     * Request codes that tell gallery results from camera results in onActivityResult.
     */
    static final int REQUEST_GALLERY = 4;
    static final int REQUEST_CAMERA = 5;
    private SquareCellsDragGridLayout mGrid;

    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_photo_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGrid = view.findViewById(R.id.post_ad_pictures);
        mGrid.setListener(this);
        view.findViewById(R.id.post_ad_gallery).setOnClickListener(v -> {
            // EXTRA_ALLOW_MULTIPLE lets the picker return several images through ClipData, which
            // onActivityResult handles.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_GALLERY);
        });
        view.findViewById(R.id.post_ad_camera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        view.findViewById(R.id.post_ad_next).setOnClickListener(v -> showStep(new PostAdDetailsFragment()));
        // Only on a first creation, not after a restore, so shared pictures and the draft dialog
        // are not repeated on recreation.
        if (savedInstanceState == null) {
            addSharedPictures();
        }
        // The draft dialog opens only at the first step of a post and when the draft has content;
        // the choice comes back through onSelected.
        if (savedInstanceState == null && isFirstStepOfPost() && DraftAd.getInstance().hasDraftContent()) {
            PostAdDraftSelectionDialog.Companion.newInstance(this)
                    .show(getParentFragmentManager(), PostAdDraftSelectionDialog.class.getName());
        }
    }

    /** Pictures shared from another app (SendPictureActivity) go into the ad once. */
    private void addSharedPictures() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // ACTION_SEND carries one URI and ACTION_SEND_MULTIPLE a list; a null list adds nothing.
        if (args.containsKey(Intent.ACTION_SEND)) {
            Uri uri = args.getParcelable(Intent.EXTRA_STREAM);
            if (uri != null) {
                addPicture(uri, null);
            }
        } else if (args.containsKey(Intent.ACTION_SEND_MULTIPLE)) {
            java.util.ArrayList<Uri> uris = args.getParcelableArrayList(Intent.EXTRA_STREAM);
            for (Uri uri : uris != null ? uris : new java.util.ArrayList<Uri>()) {
                addPicture(uri, null);
            }
        }
        // The stream is removed from the arguments, so a later call finds nothing to add again.
        args.remove(Intent.EXTRA_STREAM);
        ((PostAdHost) requireActivity()).storePostingAd();
    }

    /** The saved draft is taken up again, or dropped for a new ad. */
    @Override
    public void onSelected(PostAdDraftSelectionDialog.Selection selection) {
        // Taking the draft puts it into PostAdModel, otherwise the model is cleared; either way
        // the host gets the model's ad and the grid redraws from it.
        if (selection == PostAdDraftSelectionDialog.Selection.SAVED_DRAFT) {
            PostAdModel.getInstance().setAd(DraftAd.getInstance().getDraft());
        } else {
            PostAdModel.getInstance().clear();
        }
        ((PostAdHost) requireActivity()).setPostingAd(PostAdModel.getInstance().getAd());
        mGrid.setPictures(getPostingAd().getPictures());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on resume picks up deletions and reorders made on the full-screen picture
        // screen.
        mGrid.setPictures(getPostingAd().getPictures());
    }

    private Ad getPostingAd() {
        return ((PostAdHost) requireActivity()).getPostingAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results without data, add nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // A multiple pick arrives as ClipData, a single pick through getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addPicture(data.getClipData().getItemAt(i).getUri(), null);
                }
            } else if (data.getData() != null) {
                addPicture(data.getData(), null);
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // The camera's bitmap comes from the "data" extra; nothing is added when the extras
            // are missing.
            addPicture(null, (Bitmap) data.getExtras().get("data"));
        }
        ((PostAdHost) requireActivity()).storePostingAd();
        // The grid redraws even when no picture could be added.
        mGrid.setPictures(getPostingAd().getPictures());
    }

    /** Copies the picture into the app's files (the upload reads it from there) and adds it to the ad. */
    private void addPicture(Uri uri, Bitmap bitmap) {
        Ad ad = getPostingAd();
        // At the configured maximum nothing more is added, so a multiple pick past it keeps only
        // the first pictures that fit.
        if (ad.getPictures().size() >= com.ebay.app.common.config.DefaultAppConfig.getInstance().getMaxPostAdPictures()) {
            return;
        }
        File dir = new File(requireContext().getFilesDir(), "post_ad_pictures");
        dir.mkdirs();
        // Example: the third picture added gets a name ending in _2.jpg after the current time in
        // milliseconds.
        File file = new File(dir, System.currentTimeMillis() + "_" + ad.getPictures().size() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                // Camera bitmaps are encoded as JPEG at quality 90; when compression fails the
                // picture is not added.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return;
                }
            } else {
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                    // Gallery and shared URIs are copied byte for byte in 8 KB chunks, whatever
                    // their format, into the .jpg file.
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // The picture is added only after the write finished without an exception.
            ad.getPictures().add(new AdPicture(file.getPath()));
        } catch (IOException | RuntimeException e) {
            // An I/O or runtime failure, such as a URI that cannot be opened, is logged and the
            // picture is skipped.
            Logger.e(TAG, "picture not added: " + e);
        }
    }

    @Override
    public void onPictureClicked(int index) {
        Bundle args = new Bundle();
        // Passed to the full-screen screen as "imageIndex", where it indexes the posting ad's
        // pictures.
        args.putInt("imageIndex", index);
        startActivity(new Intent(requireContext(), PostAdFullScreenPictureActivity.class).putExtra("args", args));
    }

    /**
     * Stores the ad after a drag so the new order persists.
     */
    @Override
    public void onPicturesReordered() {
        ((PostAdHost) requireActivity()).storePostingAd();
    }
}
