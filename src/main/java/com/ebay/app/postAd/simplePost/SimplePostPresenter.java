/*
 * Backs the camera-first post screen. It edits the post flow's ad, which PostAdModel holds, and
 * never keeps its own copy, so clearing the model resets everything. Pictures come from the camera
 * as JPEG Images, from shared URIs, or by path. Each is stored under post_ad_pictures in the app's
 * files and added to the ad up to AdConfig's limit. Text fields, currency, phone and location
 * write straight into the ad. postAd sends it through PostAdRepository, and a success clears the
 * model, draft included. onPause keeps an ad with pictures as the draft.
 */
package com.ebay.app.postAd.simplePost;

import android.content.Intent;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.config.AdConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.repositories.PostAdRepository;
import com.ebay.app.postAd.transmission.PostAdTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera-first post: the pictures taken or picked (kept in the app's files) go into the post
 * flow's ad, as do the title, description, price with its currency, phone and location; the ad is
 * kept as the draft meanwhile and sent through PostAdRepository (PostAdService), after which the
 * complete view shows.
 */
public class SimplePostPresenter {

    /**
     * SimplePostActivity implements this, as the constructor shows.
     */
    public interface View {
        void showCameraControls();

        void showMaxPhotosReached();

        void setCurrencies(List<String> values);

        void showCompleteView();

        void showCameraError();

        void openGallery();

        void clearStreamExtra();

        void requestStoragePermission();

        void showImageRoll(boolean withAnimation);

        void hideImageRoll();

        void setImageAt(int index, File file);

        void resetPreview();

        void setContinueButtonVisible(boolean visible, boolean pulse);

        void disableButtons();

        void clearImageRoll();

        void setTitleText(String title);

        void setDescriptionText(String description);

        void setPriceText(String price);

        void setLocationText(String location);
    }

    private final View view;
    private final SimplePostActivity activity;
    private final PostAdTracker tracker = new PostAdTracker();
    /**
     * Currency positions in the view's list are indices into this list, in the key order of the
     * supported-currency map.
     */
    private final List<String> currencies = new ArrayList<>(AppConfig.getInstance().getSupportedCurrencies().keySet());

    /**
     * The activity serves both as the view and for file, content-resolver and snackbar access.
     */
    public SimplePostPresenter(SimplePostActivity activity) {
        this.view = activity;
        this.activity = activity;
    }

    /**
     * Read from the model on every call, so after clear() the methods see the new empty ad.
     */
    public Ad getAd() {
        return PostAdModel.getInstance().getAd();
    }

    private List<AdPicture> pictures() {
        return getAd().getPictures();
    }

    /**
     * An index past the last picture gives null.
     */
    public String getImagePath(int index) {
        return index < pictures().size() ? pictures().get(index).getLocalPath() : null;
    }

    public int getMaxSelectableImages() {
        // With a limit of 10 and 3 pictures this gives 7. Having more pictures than the limit
        // gives 0, not a negative number.
        return Math.max(0, AdConfig.getInstance().getMaxPhotos() - pictures().size());
    }

    /** The pictures the ad has already, back in the roll. */
    public void onViewCreated() {
        for (int i = 0; i < pictures().size(); i++) {
            view.setImageAt(i, new File(pictures().get(i).getLocalPath()));
        }
        if (!pictures().isEmpty()) {
            // Restored pictures show the roll without animation and the Continue button without a
            // pulse.
            view.showImageRoll(false);
            view.setContinueButtonVisible(true, false);
        }
    }

    /** Pictures shared with the app (EXTRA_STREAM) are taken once storage may be read; the category given is the ad's. */
    public void handleArguments(Bundle args) {
        if (args == null) {
            return;
        }
        // An empty or missing categoryId leaves the ad's category as it is.
        if (!TextUtils.isEmpty(args.getString("categoryId"))) {
            getAd().setCategoryId(args.getString("categoryId"));
        }
        if (args.containsKey(Intent.EXTRA_STREAM)) {
            if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.STORAGE)) {
                loadImagesFromArguments(args);
            } else {
                view.requestStoragePermission();
            }
        }
    }

    public void loadImagesFromArguments(Bundle args) {
        if (args == null) {
            return;
        }
        Object stream = args.get(Intent.EXTRA_STREAM);
        List<Object> uris = new ArrayList<>();
        // EXTRA_STREAM holds either one Uri or a list of them. Non-Uri entries are skipped, and a
        // path-less non-content Uri adds nothing.
        if (stream instanceof List) {
            uris.addAll((List<?>) stream);
        } else if (stream != null) {
            uris.add(stream);
        }
        for (Object uri : uris) {
            // Content URIs are copied into the app's files; any other Uri with a path is used by
            // that path directly.
            if (uri instanceof Uri && "content".equals(((Uri) uri).getScheme())) {
                addContentImage((Uri) uri);
            } else if (uri instanceof Uri && ((Uri) uri).getPath() != null) {
                addImage(((Uri) uri).getPath());
            }
        }
        view.clearStreamExtra();
    }

    /** A shared content picture, copied into the app's files. */
    private void addContentImage(Uri uri) {
        File file = newPictureFile();
        // A null stream is treated like a read failure. On any IOException the partly written file
        // is deleted and the picture skipped without notice.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No stream");
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            return;
        }
        addImage(file.getPath());
    }

    /** A new file for the ad's next picture, in the app's files. */
    private File newPictureFile() {
        File dir = new File(activity.getFilesDir(), "post_ad_pictures");
        dir.mkdirs();
        // Names join the current time in milliseconds and the current picture count, so a third
        // picture is named like <millis>_2.jpg.
        return new File(dir, System.currentTimeMillis() + "_" + pictures().size() + ".jpg");
    }

    /** A picture for the ad: shown in the roll (the first shows the roll and the Continue button). */
    public void addImage(String path) {
        if (getMaxSelectableImages() == 0) {
            view.showMaxPhotosReached();
            return;
        }
        // The picture is appended to the ad's own list, and its index is the new last position.
        pictures().add(new AdPicture(path));
        int index = pictures().size() - 1;
        view.setImageAt(index, new File(path));
        // Only the first picture animates the roll in and pulses the Continue button.
        if (index == 0) {
            view.showImageRoll(true);
            view.setContinueButtonVisible(true, true);
        }
    }

    /** The camera's picture (a JPEG), kept in the app's files. */
    public void addCapturedImage(Image image) {
        try {
            // A JPEG Image carries the whole file in its first plane, which is copied out in full.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            File file = newPictureFile();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            addImage(file.getPath());
        } catch (IOException e) {
            view.showCameraError();
        } finally {
            // The image is closed even on failure, which frees a slot in the camera's two-image
            // reader.
            image.close();
        }
    }

    public void onPictureTaken() {
        view.resetPreview();
    }

    public void initFields() {
        Ad ad = getAd();
        view.setTitleText(ad.getTitle());
        view.setDescriptionText(ad.getDescription());
        view.setPriceText(ad.getPriceValue());
        // The currency picker gets a list only when there is more than one currency to choose
        // from.
        view.setCurrencies(currencies.size() > 1 ? currencies : null);
        // This also refreshes the location name on the ad and the location text in the view.
        setLocationId(ad.getLocationId());
    }

    public int getSelectedCurrencyIndex() {
        // An unknown or null currency code has index -1, which falls back to 0, the first
        // currency.
        return Math.max(0, currencies.indexOf(getAd().getCurrencyCode()));
    }

    public void onCurrencySelected(int position) {
        getAd().setCurrencyCode(currencies.get(position));
    }

    public void onTitleChanged(String title) {
        // The trimmed text goes into the ad; the view's field is not rewritten.
        getAd().setTitle(title.trim());
    }

    public void onDescriptionChanged(String description) {
        getAd().setDescription(description.trim());
    }

    /** A price given is a fixed one; none leaves the ad without. */
    public void onPriceChanged(String price) {
        // An empty or null price clears both the value and the type. A price of only spaces is not
        // empty, so it stores an empty value with the type set.
        getAd().setPriceValue(TextUtils.isEmpty(price) ? null : price.trim());
        getAd().setPriceType(TextUtils.isEmpty(price) ? null : "SPECIFIED_AMOUNT");
    }

    public void onPhoneChanged(String phone) {
        getAd().setPhoneNumber(phone);
    }

    /** At least the configured number of words (or characters). */
    public boolean isDescriptionValid(CharSequence description) {
        String text = description == null ? "" : description.toString().trim();
        if (AppConfig.getInstance().isDescriptionMinimumInWords()) {
            // Splitting on runs of whitespace counts words, so "Great bike  for sale" has 4. The
            // empty check matters because splitting "" gives one element and would count as one
            // word.
            return !text.isEmpty() && text.split("\\s+").length >= AdConfig.getInstance().getMinDescriptionWords();
        }
        // The character count is taken after trimming.
        return text.length() >= AdConfig.getInstance().getMinDescriptionCharacters();
    }

    public String getLocationId() {
        return getAd().getLocationId();
    }

    /** The ad's location, its name shown. */
    public void setLocationId(String locationId) {
        getAd().setLocationId(locationId);
        // The id is stored even when LocationManager does not know it; the name is then null and
        // the shown text empty.
        Location location = locationId == null ? null : LocationManager.getInstance().getLocationById(locationId);
        getAd().setLocationName(location != null ? location.getName() : null);
        view.setLocationText(location != null ? location.getName() : "");
    }

    public void onContinueClicked() {
        trackEvent("ContinueClicked");
    }

    public void onLocationClicked() {
        trackEvent("LocationClicked");
    }

    public void postAd() {
        // Buttons are disabled before sending, and the result comes back on the main thread
        // through PostAdRepository.
        view.disableButtons();
        PostAdRepository.getInstance().submit(getAd(), new PostAdRepository.SubmitCallback() {
            @Override
            public void onPosted(Ad ad) {
                // Clearing the model also drops the saved draft before the complete view shows.
                PostAdModel.getInstance().clear();
                trackEvent("PostAdSuccess");
                view.showCompleteView();
            }

            @Override
            public void onError(ApiError error) {
                // the service keeps the failed post for a retry
                trackEvent("PostAdFail");
                activity.showNoNetworkSnackBar();
            }
        });
    }

    /** Starts the next ad from the camera. */
    public void onPostAnotherClicked() {
        // Clears the ad and its draft, then resets the roll and the text fields and brings back
        // the camera controls.
        PostAdModel.getInstance().clear();
        view.clearImageRoll();
        view.hideImageRoll();
        view.setContinueButtonVisible(false, false);
        view.setTitleText("");
        view.setDescriptionText("");
        view.setPriceText("");
        view.showCameraControls();
    }

    public void deleteDraft() {
        PostAdModel.getInstance().clear();
    }

    public void onResume() {
    }

    /** Leaving keeps the ad as the draft. */
    public void onPause() {
        // Only an ad with at least one picture is kept as a draft when leaving; text-only edits
        // are not persisted here.
        if (!pictures().isEmpty()) {
            PostAdModel.getInstance().persist();
        }
    }

    public void trackEvent(String event) {
        // Every event is tracked against the model's current ad.
        tracker.trackEvent(getAd(), event, null);
    }

    public void trackScreen(String screen) {
        tracker.trackPageView(getAd(), screen);
    }
}
