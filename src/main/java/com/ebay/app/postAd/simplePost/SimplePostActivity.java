/*
 * Runs a three-stage ad posting screen: a camera stage where photos are taken or picked from a
 * gallery, a details form, and a completion view. The controlState field records the stage; back
 * presses, screen tracking, the navigation icon and onResume all branch on it. User input from
 * text watchers, clicks and activity results is forwarded to SimplePostPresenter. The presenter
 * calls back through the SimplePostPresenter.View methods here to fill image slots, show the image
 * roll or continue button, and move to the completion view. The camera controller is opened only
 * while in the camera stage and is closed on pause or when leaving that stage. Many view callbacks
 * post to the root view or use runOnUiThread, so they can be called from any thread.
 */
package com.ebay.app.postAd.simplePost;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.ActionBar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AdConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityCallbacks;
import com.ebay.app.common.utils.ActivityVisibilityTracker;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.utils.TransitionEndListener;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.imagepicker.ImagePickerBuilder;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.permissions.PermissionsChecker.PermissionType;
import com.ebay.app.permissions.PermissionsHelper;
import com.ebay.app.postAd.activities.PostAdFullScreenPictureActivity;
import com.ebay.app.postAd.transmission.PostAdTracker;
import com.ebay.app.search.activities.LocationSearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The annotation silences API-level lint for Lollipop-only calls used below, such as
 * getDrawable(int) and android.util.Size.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SimplePostActivity extends BaseActivity
        implements ActivityCallbacks, SimplePostCamera.CameraListener, SimplePostPresenter.View {

    /**
     * Tag used for the debug and log lines in getFirstPicDelay and onSoftKeyboardClosed.
     */
    private static final String logTag = Logger.makeTag(SimplePostActivity.class);

    /**
     * The three stages of the flow. onBackPressed, trackCurrentState, getNavigationIcon and
     * onResume branch on the current value, and onSaveInstanceState stores it so
     * onRestoreInstanceState can rebuild the matching controls.
     */
    private enum PostControlState {
        CAMERA_CONTROLS,
        CONFIRMATION_CONTROLS,
        COMPLETE
    }

    /*
     * Layout elements
     */
    private ViewSwitcher cameraScrimContainer;
    /**
     * Holds one square ImageView slot per allowed photo, added by addImageSlots; the child
     * position matches the presenter's image index.
     */
    private ViewGroup imageRollHolder;
    private ViewGroup controlsContainer;
    /**
     * Stepped forward with showNext when leaving the camera stage and back with showPrevious in
     * showCameraControls; onRestoreInstanceState relies on it starting on its first child.
     */
    private ViewSwitcher cameraImageSwitcher;
    private ViewGroup cameraControls;
    private ViewGroup confirmationControls;
    private ViewGroup completeView;
    private HorizontalScrollView imageRollContainer;
    private TextView locationText;
    private ViewGroup formContainer;
    private View flashOverlay;
    private View takePicButton;
    private View gotoGalleryButton;
    private View continueButton;
    /**
     * Preview target for the camera controller; onCreate sets its width to the full screen width.
     */
    private AutoFitTextureView cameraTextureView;
    private View completeScrim;
    /**
     * Shows the first image, loaded by loadStaticImage whenever slot 0 changes or the activity is
     * restored.
     */
    private ImageView staticImageView;
    private Spinner currencySpinner;

    /*
     * Post fields
     */
    private MaterialEditText priceText;
    private MaterialEditText titleText;
    private MaterialEditText descriptionText;
    private MaterialEditText phoneText;

    /**
     * onCreate sets this to CAMERA_CONTROLS before any switch here reads it; a switch over a null
     * enum value would throw NullPointerException.
     */
    private PostControlState controlState;

    /**
     * Non-null once a max-photos toast has been created since the last onPause, which limits
     * showMaxPhotosReached to one toast per resume cycle.
     */
    private Toast toast;

    /**
     * Opened in onResume, when the surface becomes available, in showCameraControls and when
     * camera permission is granted; closed in onPause and showConfirmationControls.
     */
    private SimplePostCamera cameraController;

    /**
     * True while cameraScrimContainer shows its first child. showImageRoll clears it after
     * showNext and hideImageRoll sets it after showPrevious, so repeated calls never step the
     * switcher twice in the same direction.
     */
    private boolean imageRollShown = true;
    private SimplePostPresenter presenter;

    /**
     * Started only while the confirmation controls are showing (showConfirmationControls and
     * onResume) and stopped in every other transition and in onPause.
     */
    private ActivityVisibilityTracker transitionHelper;
    /**
     * Path of the first image, kept across recreation; only its emptiness is checked, because
     * loadStaticImage reads the path from the presenter.
     */
    private String currentStaticImage;

    /**
     * Read once in onCreate from the intent extra, defaulting to false, and exposed through
     * isFromDraft.
     */
    private boolean fromDraftNotification;
    private PermissionsHelper permissionsHelper = new PermissionsHelper();

    /**
     * Slot index waiting for storage permission. Null means a STORAGE grant is not for a
     * full-screen view, so permissionCallback loads images from the arguments instead.
     */
    private Integer pendingImageIndex;

    /**
     * On back press, depending on the state we {@link #showCameraControls()},
     * {@code super.onBackPressed()} or {@link #showDiscardDraftDialog()}
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden and the form height restored before the state decides where back
        // goes.
        hideKeyboardAndReset();
        // Camera stage asks about the draft, the details stage returns to the camera, and the
        // completion stage leaves the activity.
        switch (controlState) {
            case CAMERA_CONTROLS:
                showDiscardDraftDialog();
                break;
            case CONFIRMATION_CONTROLS:
                showCameraControls();
                break;
            case COMPLETE:
                super.onBackPressed();
                break;
        }
    }

    /**
     * If there is a draft confirm if the user wants to delete the draft or not
     */
    private void showDiscardDraftDialog() {


        // Only slot 0 is checked: when the presenter has no path there, the activity closes
        // without asking, whatever text was typed.
        String draft = presenter.getImagePath(0);

        // the user hit back from new ad screen. If they have a draft, ask them if they mean to thrown it away.
        if (draft != null) {
            // Both buttons leave the screen; they differ only in whether the draft is deleted
            // first.
            new AlertDialog.Builder(this).setTitle(R.string.keepDraft)
                    .setPositiveButton(R.string.keep, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The qualified super call reaches the base activity's implementation,
                            // skipping this class's onBackPressed, which would otherwise loop back
                            // into this dialog.
                            SimplePostActivity.super.onBackPressed();
                        }
                    }).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The draft is deleted before navigating away, so the base back handling runs
                    // on an already-cleared draft.
                    presenter.deleteDraft(); // clean up the draft
                    SimplePostActivity.super.onBackPressed(); // now go back
                }
            }).create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Load the image from the file into the ImageView
     *
     * @param imageView The view to load the image into
     * @param file      The file to load
     */
    void loadImage(ImageView imageView, File file) {
        // A null view or a null file leaves the view untouched; otherwise Glide center-crops the
        // file into it with no fade-in.
        if (imageView != null) {
            if (file != null) {
                Glide.with(this).load(file).centerCrop().dontAnimate().into(imageView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirstPass = false;
        // The presenter is built before super.onCreate, so it already exists while the base class
        // sets up the activity.
        presenter = new SimplePostPresenter(this);
        super.onCreate(savedInstanceState);

        fromDraftNotification = getIntent().getBooleanExtra("fromDraftNotification", false);

        // Without a camera feature only a snackbar is shown; setup continues so the gallery path
        // still works.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showCameraError();
        }

        cameraTextureView = findViewById(R.id.texture);
        cameraController = new SimplePostCamera((cameraTextureView), this);

        // Screen size in pixels, used to split the height between the camera area and the
        // controls.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        takePicButton = findViewById(R.id.takePicButton);
        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.trackEvent("CameraSelected");
                takePicture();
            }
        });

        cameraScrimContainer = findViewById(R.id.postCameraScrimContainer);
        controlsContainer = findViewById(R.id.postControlsContainer);
        cameraImageSwitcher = findViewById(R.id.cameraImageSwitcher);

        // Example for a 1080x1920 screen at density 2.625: getControlsHeight gives max(441,
        // 1920-1080-236) = 604, so the switcher gets 1316 px and the texture view 1080 px wide.
        controlsContainer.getLayoutParams().height = getControlsHeight();
        cameraImageSwitcher.getLayoutParams().height = size.y - getControlsHeight();
        cameraTextureView.getLayoutParams().width = size.x;

        staticImageView = findViewById(R.id.staticImageView);
        formContainer = findViewById(R.id.simplePostContainer);

        imageRollHolder = findViewById(R.id.postImageRollHolder);
        cameraControls = findViewById(R.id.post_camera_controls);
        confirmationControls = findViewById(R.id.post_confirmation_controls);
        completeView = findViewById(R.id.post_complete_view);
        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter hears about the tap before the view switches to the details stage.
                presenter.onContinueClicked();
                showConfirmationControls();
            }
        });
        flashOverlay = findViewById(R.id.flashOverlay);

        completeScrim = findViewById(R.id.postCompleteScrim);

        imageRollContainer = findViewById(R.id.postImageRollContainer);
        gotoGalleryButton = findViewById(R.id.gotoGalleryButton);
        gotoGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.trackEvent("PhotoLibrarySelected");
                openGallery();
            }
        });

        findViewById(R.id.postLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is notified first, then the search screen opens with request code
                // 15.
                presenter.onLocationClicked();
                openLocationSearch();
            }
        });

        findViewById(R.id.finishPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.trackEvent("CreateNowClicked");
                // The keyboard is hidden first so the error set by isDescriptionValid shows on a
                // full-height form; an invalid description stops the post.
                hideKeyboardAndReset();
                if (isDescriptionValid())
                    presenter.postAd();
            }
        });

        findViewById(R.id.postAnotherButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPostAnotherClicked();
            }
        });

        // If the grant arrives later, permissionCallback opens the camera once the texture view is
        // available.
        if (!PermissionsChecker.getInstance().hasPermission(PermissionType.CAMERA)) {
            PermissionsChecker.requestCameraPermission(this, false);
        }

        // Slots must exist before the presenter starts pushing images into them through
        // setImageAt.
        addImageSlots();
        setupFields();

        // Start in the camera controls state
        setControlState(PostControlState.CAMERA_CONTROLS);

        // Created after the initial state is set; the stage transitions and lifecycle methods
        // start and stop it.
        transitionHelper = new ActivityVisibilityTracker(this);

        // Called only after every view, listener and field is wired, since the presenter may
        // immediately call back into the view methods.
        presenter.onViewCreated();

        // If we have come from similar ads, we do not want to send any of the location fields.
        if (getArguments() != null && getArguments().getBoolean("FROM_SIMILAR_ADS")) {
            // The six address parts on the presenter's ad are cleared after onViewCreated, so
            // anything the presenter filled in there is dropped.
            presenter.getAd().setFullAddress(null);
            presenter.getAd().setNeighborhood(null);
            presenter.getAd().setAddressStreet(null);
            presenter.getAd().setAddressCity(null);
            presenter.getAd().setAddressState(null);
            presenter.getAd().setAddressZipCode(null);
        }
    }

    @Override
    protected void onStart() {
        // The permission listener is registered only between onStart and onStop, and the arguments
        // are handed to the presenter on every start, before super.onStart.
        PermissionsChecker.getInstance().addListener(permissionCallback);
        presenter.handleArguments(getArguments());
        super.onStart();
    }

    @Override
    protected void onStop() {
        PermissionsChecker.getInstance().removeListener(permissionCallback);
        super.onStop();
    }

    /**
     * Maps the current stage to a screen name; called on every stage change and on each resume.
     */
    private void trackCurrentState() {
        switch (controlState) {
            case CAMERA_CONTROLS:
                presenter.trackScreen("PostAdImages");
                break;
            case CONFIRMATION_CONTROLS:
                presenter.trackScreen("PostAdDetails");
                break;
            case COMPLETE:
                presenter.trackScreen("PostAdFinal");
                break;
        }
    }

    /**
     * Only records the stage; callers are responsible for showing and hiding the matching views.
     */
    private void setControlState(PostControlState state) {
        if (controlState != state) {
            controlState = state;
        }
    }

    private void addImageSlots() {
        // Each slot is 70 dp square with 5 dp side and 10 dp vertical margins; one LayoutParams
        // object is shared by all of them.
        int size = dpToPx(70);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(10));

        // Starts at the current child count, so children already in the layout count toward the
        // maximum; with a maximum of 10 and an empty holder, ten slots are added.
        for (int i = imageRollHolder.getChildCount(); i < AdConfig.getInstance().getMaxPhotos(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageView.setBackground(getDrawable(R.drawable.image_border));
            // Slots start invisible; showImageRoll reveals them and hideImageRoll hides them
            // again.
            imageView.setVisibility(View.INVISIBLE);

            imageRollHolder.addView(imageView);
            imageViews.add(imageView);

            // Copied to a final local so each listener keeps its own slot index.
            final int position = i;
            imageView.setOnClickListener(new PhotoClickListener(position));
        }
    }

    private void openLocationSearch() {
        // Copies the ad's current fields into the "args" bundle for the search screen; the result
        // returns to onActivityResult under request code 15.
        final Ad ad = presenter.getAd();

        Intent intent = new Intent(getApplicationContext(), LocationSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("locationId", presenter.getLocationId());
        bundle.putString("type", ad.getAdType());
        bundle.putString("ID", ad.getId());
        bundle.putString("price", ad.getPriceValue());
        bundle.putString("priceType", ad.getPriceType());
        bundle.putString("categoryId", ad.getCategoryId());
        bundle.putBoolean("FROM_SIMPLE_POST", true);

        // The distance is sent only when configured; otherwise the search screen uses its own
        // default.
        if (AppConfig.getInstance().useZeroLocationDistance()) {
            bundle.putString("distance", "0");
        }
        intent.putExtra("args", bundle);
        startActivityForResult(intent, 15);
    }

    private void setupFields() {
        priceText = findViewById(R.id.priceText);
        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.descriptionText);
        locationText = findViewById(R.id.postLocationText);
        currencySpinner = findViewById(R.id.currency);
        phoneText = findViewById(R.id.phone);

        // Each field must have a hint in the layout, because setOptionalHint calls toString on it.
        setOptionalHint(priceText);
        setOptionalHint(titleText);
        setOptionalHint(descriptionText);
        setOptionalHint(phoneText);

        // The text watchers are attached after initFields, so text it sets does not reach the
        // presenter's change callbacks.
        presenter.initFields();

        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.onCurrencySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No op
            }
        });

        priceText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onPriceChanged(s.toString());
            }
        });

        titleText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onTitleChanged(s.toString());
            }
        });
        String countryCode = AppConfig.getInstance().getCountryConfig().getCountryCode();

        // The formatter uses the configured country code; calling super first means the presenter
        // receives the already formatted number.
        phoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(countryCode) {
            @Override
            public void afterTextChanged(Editable phoneNumber) {
                super.afterTextChanged(phoneNumber);
                presenter.onPhoneChanged(phoneNumber.toString());
            }
        });

        descriptionText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onDescriptionChanged(s.toString());
            }
        });
    }

    /**
     * Refreshes the field's error as a side effect, then asks the presenter again for the result.
     */
    private boolean isDescriptionValid() {
        updateDescriptionError();
        return presenter.isDescriptionValid(descriptionText.getText());
    }

    private void updateDescriptionError() {
        // A null error clears any message left from an earlier failed attempt.
        descriptionText.setError(presenter.isDescriptionValid(descriptionText.getText()) ? null : getMinimumLengthMessage());
    }

    /**
     * Builds the error from the configured minimum, in words or characters; for example, a
     * 20-character minimum uses the MinimumCharacterCount plural with quantity 20 and 20 as the
     * format argument.
     */
    private String getMinimumLengthMessage() {
        String error;
        if (AppConfig.getInstance().isDescriptionMinimumInWords()) {
            int minWordCount = AdConfig.getInstance().getMinDescriptionWords();
            error = getResources().getQuantityString(R.plurals.MinimumWordCount, minWordCount, minWordCount);
        } else {
            int minCharacterCount = AdConfig.getInstance().getMinDescriptionCharacters();
            error = getResources().getQuantityString(R.plurals.MinimumCharacterCount, minCharacterCount, minCharacterCount);
        }
        return error;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stage, the current controls height and the first image path are enough for
        // onRestoreInstanceState to rebuild the layout.
        outState.putSerializable("currentState", controlState);
        outState.putInt("postCompleteControlsHeight", controlsContainer.getLayoutParams().height);
        outState.putString("currentStaticImage", currentStaticImage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The completion stage is never restored; the screen falls back to the camera stage and
        // clears the title, description and price.
        PostControlState savedState = (PostControlState) savedInstanceState.getSerializable("currentState");
        if (savedState == PostControlState.COMPLETE) {
            savedState = PostControlState.CAMERA_CONTROLS;
            titleText.setText("");
            descriptionText.setText("");
            priceText.setText("");
        }

        currentStaticImage = savedInstanceState.getString("currentStaticImage");
        loadStaticImage();

        // A missing or zero height keeps the value set in onCreate.
        int controlHeight = savedInstanceState.getInt("postCompleteControlsHeight");
        if (controlHeight > 0) {
            controlsContainer.getLayoutParams().height = controlHeight;
        }

        // Ensure the correct control view is shown.
        if (savedState != PostControlState.CAMERA_CONTROLS) {
            // The switcher starts on its first child after recreation, so one showNext is enough
            // for either later stage.
            cameraImageSwitcher.showNext();
        }
        // The camera controls and scrim are shown only for the camera stage, and the confirmation
        // controls only for their own stage; the completion view is left as laid out.
        cameraControls.setVisibility(
                savedState == PostControlState.CAMERA_CONTROLS ? View.VISIBLE : View.GONE);
        cameraScrimContainer.setVisibility(
                savedState == PostControlState.CAMERA_CONTROLS ? View.VISIBLE : View.GONE);
        confirmationControls.setVisibility(
                savedState == PostControlState.CONFIRMATION_CONTROLS ? View.VISIBLE : View.GONE);
        // Set last, after the views already match the stored stage.
        setControlState(savedState);
    }

    private void setOptionalHint(MaterialEditText editText) {
        // Example with hint "Title": the primary colour covers indexes 0 to 5, the space at index
        // 5 gets no span, and the suffix from index 6 onward is secondary coloured, 60 % size and
        // italic.
        String existingHint = editText.getHint().toString();
        int primaryTextColour = getResources().getColor(R.color.textPrimaryLightBackground);
        int secondaryTextColour = getResources().getColor(R.color.textSecondaryLightBackground);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(existingHint).append(" ").append(getString(R.string.optional));
        sb.setSpan(new ForegroundColorSpan(primaryTextColour), 0, existingHint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(secondaryTextColour), existingHint.length() + 1, sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(
                new RelativeSizeSpan(0.6f),
                existingHint.length() + 1,
                sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(
                new StyleSpan(Typeface.ITALIC),
                existingHint.length() + 1,
                sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        editText.setHint(sb);
    }

    @Override
    public void showCameraControls() {
        // Posted to the root view so the UI thread runs it and the presenter can call this method
        // from anywhere.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                // The camera buttons appear only when the controls container's layout transition
                // ends; the listener removes itself so it fires once.
                TransitionEndListener listener = new TransitionEndListener() {
                    @Override
                    public void endTransition(LayoutTransition transition,
                            ViewGroup container,
                            View view,
                            int transitionType) {
                        cameraControls.setVisibility(View.VISIBLE);
                        controlsContainer.getLayoutTransition().removeTransitionListener(this);
                    }
                };
                cameraImageSwitcher.showPrevious();
                controlsContainer.getLayoutTransition().addTransitionListener(listener);
                setControlState(PostControlState.CAMERA_CONTROLS);
                trackCurrentState();
                // The container goes back to the full camera-stage height computed by
                // getControlsHeight.
                controlsContainer.getLayoutParams().height = getControlsHeight();
                confirmationControls.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                completeScrim.setVisibility(View.GONE);
                cameraScrimContainer.setVisibility(View.VISIBLE);
                // The camera reopens at the texture view's current size, since
                // showConfirmationControls closed it.
                cameraController.openCamera(cameraTextureView.getWidth(), cameraTextureView.getHeight());
                updateDrawerIndicator();
                transitionHelper.stop();
            }
        });
    }

    @Override
    public void showMaxPhotosReached() {
        // The check runs before the posted runnable assigns the field, and the field is reset only
        // in onPause.
        if (toast == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is formatted with the configured maximum photo count.
                    toast = Toast.makeText(SimplePostActivity.this, String.format(SimplePostActivity.this.getString(R.string.PostMaxUploadPhotos), AdConfig.getInstance().getMaxPhotos()),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void setCurrencies(List<String> values) {
        // A null or empty list hides the spinner instead of showing an empty choice.
        if (values == null || values.size() == 0) {
            currencySpinner.setVisibility(View.GONE);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currencySpinner.setAdapter(adapter);
            // The initial selection comes from the presenter, so the adapter must be set first for
            // the index to be valid.
            currencySpinner.setSelection(presenter.getSelectedCurrencyIndex());
            currencySpinner.setVisibility(View.VISIBLE);
        }
    }

    private void showConfirmationControls() {
        // The listener is added before the layout changes that start the transition; the
        // confirmation controls appear only when it ends.
        controlsContainer.getLayoutTransition().addTransitionListener(new TransitionEndListener() {
            @Override
            public void endTransition(LayoutTransition transition,
                    ViewGroup container,
                    View view,
                    int transitionType) {
                confirmationControls.setVisibility(View.VISIBLE);
                controlsContainer.getLayoutTransition().removeTransitionListener(this);
            }
        });

        cameraImageSwitcher.showNext();
        setControlState(PostControlState.CONFIRMATION_CONTROLS);
        trackCurrentState();
        // measure(0, 0) uses UNSPECIFIED for both sides, giving the controls' natural height, and
        // 10 dp of padding is added to it.
        confirmationControls.measure(0, 0);
        controlsContainer.getLayoutParams().height = confirmationControls.getMeasuredHeight() + dpToPx(10);
        cameraControls.setVisibility(View.GONE);
        cameraScrimContainer.setVisibility(View.GONE);
        // The camera is released here because the camera stage is no longer visible.
        cameraController.closeCamera();
        updateDrawerIndicator();
        transitionHelper.start();
    }

    @Override
    public void showCompleteView() {
        // The container height and the completion views are updated only after the running layout
        // transition ends; the listener then removes itself.
        TransitionEndListener listener = new TransitionEndListener() {
            @Override
            public void endTransition(LayoutTransition transition,
                    ViewGroup container,
                    View view,
                    int transitionType) {
                controlsContainer.getLayoutParams().height = getControlsHeight();
                completeView.setVisibility(View.VISIBLE);
                completeScrim.setVisibility(View.VISIBLE);
                controlsContainer.getLayoutTransition().removeTransitionListener(this);
            }
        };

        controlsContainer.getLayoutTransition().addTransitionListener(listener);

        // The camera stays as it was; only its controls and the confirmation controls are hidden.
        cameraControls.setVisibility(View.GONE);

        setControlState(PostControlState.COMPLETE);
        trackCurrentState();
        confirmationControls.setVisibility(View.GONE);
        updateDrawerIndicator();
        transitionHelper.stop();
    }

    @Override
    protected int getNavigationIcon() {
        // A back arrow appears only on the details stage, where back returns to the camera.
        return controlState == PostControlState.CONFIRMATION_CONTROLS ? R.drawable.ic_arrow_back : super.getNavigationIcon();
    }


    @Override
    public void onImageCaptured(Image image) {
        // The presenter gets the image on whatever thread the camera listener runs; only the
        // follow-up UI work is moved to the UI thread.
        presenter.addCapturedImage(image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.onPictureTaken();
                animateFlashOverlay();
            }
        });
    }

    private void animateFlashOverlay() {
        // Raises the overlay to 0.8 alpha in 50 ms, then fades it back to 0 over 300 ms.
        flashOverlay.animate().alpha(0.8f).setDuration(50).withEndAction(new Runnable() {
            @Override
            public void run() {
                flashOverlay.animate().alpha(0f).setDuration(300);
            }
        });
    }


    @Override
    public void showCameraError() {
        showSnackbar(getString(R.string.ebk_camera_error));
    }

    private int dpToPx(int dp) {
        // Truncates toward zero; for example, 70 dp at density 2.625 gives 183.75, which becomes
        // 183 px.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.simple_post_camera;
    }

    /**
     * Null because the whole screen comes from the layout in getActivityLayoutResId.
     */
    @Override
    protected BaseFragment getInitialFragment() {
        // No operation, use custom layout
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Post);
    }

    private void showSnackbar(final String message) {
        // Posted to the UI thread so camera and presenter callbacks can report errors from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
        // The camera opens right away if the texture is ready; otherwise the surface listener
        // opens it when the surface is created.
        cameraController.resume();

        if (controlState == PostControlState.CAMERA_CONTROLS) {

            if (cameraTextureView.isAvailable()) {
                cameraController.openCamera(cameraTextureView.getWidth(), cameraTextureView.getHeight());
            } else {
                cameraTextureView.setSurfaceTextureListener(surfaceTextureListener);
            }
        }

        // Restarts the tracker that onPause stopped while on the details stage.
        if (controlState == PostControlState.CONFIRMATION_CONTROLS) {
            transitionHelper.start();
        }

        trackCurrentState();

        // A post-start event is sent on every resume, not only on the first one.
        PostAdTracker.trackPostStart(presenter.getAd(), isPostStartedFromAlternateSource(), getPostStartSource(), getGaLabel());
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();

        // The camera is closed before it is paused; toast is cleared so the next resume can show
        // the max-photos message again.
        cameraController.closeCamera();
        cameraController.pause();
        transitionHelper.stop();

        toast = null;
    }

    @Override
    protected void configureSupportActionBar() {
        // Home stays clickable but shows no up arrow and no title.
        setSupportActionBar(mActionBarToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            updateActionBarTitle();
        }
    }

    /**
     * Open the multi-select picture gallery
     */
    @Override
    public void openGallery() {
        // Clearing pendingImageIndex marks a later STORAGE grant as not being a full-screen
        // request.
        if (!PermissionsChecker.getInstance().hasPermission(PermissionType.STORAGE)) {
            pendingImageIndex = null;
            requestStoragePermission();
        }

        // The picker allows as many images as the presenter reports free, starts with nothing
        // selected, and returns under request code 4.
        new ImagePickerBuilder()
                .setMaxSelectable(presenter.getMaxSelectableImages())
                .setSelectedImages(new ArrayList())
                .setMultiSelect(true)
                .start(this, 4);
    }

    @Override
    public void clearStreamExtra() {
        // Needs non-null arguments; removes the shared stream so it is not handled again.
        getArguments().remove(Intent.EXTRA_STREAM);
    }

    @Override
    public void requestStoragePermission() {
        PermissionsChecker.getInstance().requestPermission(this, PermissionType.STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4 comes from openGallery; each selected image's original file path goes to the
        // presenter in the order returned.
        if (requestCode == 4) {
            if (data != null && data.hasExtra("SELECTED_IMAGES")) {
                ArrayList<com.ebay.app.imagepicker.image_library.Image> images =
                        (ArrayList<com.ebay.app.imagepicker.image_library.Image>) data.getSerializableExtra("SELECTED_IMAGES");
                if (images != null) {
                    for (com.ebay.app.imagepicker.image_library.Image image : images) {
                        presenter.addImage(image.getOriginalFilePath());
                    }
                }
            }
        } else if (requestCode == 15) {
            // Code 15 comes from openLocationSearch; only an OK result with extras is used, and
            // only the first returned location id is used.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                List<String> passBackLocationIds = data.getStringArrayListExtra("locationId");
                boolean hasResult = passBackLocationIds != null && passBackLocationIds.size() > 0;

                if (hasResult) {
                    presenter.setLocationId(passBackLocationIds.get(0));
                } else {
                    // An empty or missing id list is passed on to the base class.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void showImageRoll(final boolean withAnimation) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageRollHolder.getChildCount(); i++) {
                    final View imageView = imageRollHolder.getChildAt(i);
                    // Slots appear one after another once the scrim switch finishes; with a 600 ms
                    // first-pic delay, slot 0 appears at 600 ms and slot 3 at 750 ms.
                    long delayMillis = withAnimation ? getFirstPicDelay() + (50 * i) : 0;
                    getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }, delayMillis);
                }

                // The switcher is stepped only on the first show, so later calls just refresh slot
                // visibility.
                if (imageRollShown) {
                    cameraScrimContainer.showNext();
                    imageRollShown = false;
                }
            }
        });
    }

    @Override
    public void hideImageRoll() {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                // Acts only if the roll is showing; the slots are hidden at once, with no stagger.
                if (!imageRollShown) {
                    imageRollShown = true;
                    cameraScrimContainer.showPrevious();
                    for (int i = 0; i < imageRollHolder.getChildCount(); i++) {
                        imageRollHolder.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void setImageAt(final int index, final File file) {
        // Slot 0 waits for the scrim animation so it is not drawn underneath it; later slots
        // update immediately.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An index past the last slot is ignored for the roll, but index 0 still updates
                // the static image.
                if (imageViews.size() > index) {
                    ImageView view = imageViews.get(index);
                    loadImage(view, file);
                    // Scrolls just far enough to show the slot's right edge plus 5 px; for
                    // example, a 1000 px container and a right edge of 1200 scrolls to 205.
                    if (imageRollContainer.getWidth() < view.getRight()) {
                        imageRollContainer
                                .smoothScrollTo(view.getRight() + 5 - (imageRollContainer.getWidth()), 0);
                    }
                }
                if (index == 0) {
                    currentStaticImage = presenter.getImagePath(0);
                    loadStaticImage();
                }
            }
        }, index > 0 ? 0 : getFirstPicDelay());

    }

    private void loadStaticImage() {
        // An empty path skips loading; the image itself is read again from the presenter's slot 0.
        if (!TextUtils.isEmpty(currentStaticImage)) {
            Glide.with(this).load(presenter.getImagePath(0)).centerCrop().into(staticImageView);
        }
    }

    @Override
    public void resetPreview() {
        cameraController.resetPreview();
    }

    public void takePicture() {
        // Without permission the tap only triggers a request; the user has to tap again after
        // granting.
        if (PermissionsChecker.getInstance().hasPermission(PermissionType.CAMERA)) {
            cameraController.takePicture();
        } else {
            PermissionsChecker.requestCameraPermission(this, false);
        }
    }

    @Override
    public void setContinueButtonVisible(final boolean visible, final boolean pulse) {
        // Acts only when the visibility actually changes; the check runs now and the change after
        // the delay.
        if ((continueButton.getVisibility() == View.VISIBLE) != visible) {
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the button's space in the layout so nothing shifts.
                    continueButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    if (pulse) {
                        pulseContinueButton();
                    }
                }
            }, pulse ? getFirstPicDelay() + 300 : 0);

        }
    }

    private void pulseContinueButton() {
        // Pulses to 1.2, back to 1, to 1.1 and back to 1. The view's animator keeps duration,
        // interpolator and start delay between calls, so later steps reuse the 150 ms easing and
        // the delay must be reset to 0.
        continueButton.animate().scaleX(1.2f).scaleY(1.2f)
                .setDuration(150)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.animate().setStartDelay(0).scaleX(1f).scaleY(1f)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        continueButton.animate().scaleX(1.1f).scaleY(1.1f)
                                                .withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        continueButton.animate().scaleX(1f).scaleY(1f);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    @Override
    public void disableButtons() {
        // Run on the UI thread so the presenter can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                takePicButton.setEnabled(false);
                gotoGalleryButton.setEnabled(false);
            }
        });
    }

    @Override
    public void clearImageRoll() {
        // Clears only the pictures; slot visibility and the presenter's images stay. Unlike most
        // callbacks here it is not posted, so it touches views on the calling thread.
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void setTitleText(String title) {
        // setText fires the title watcher from setupFields, so the presenter receives the same
        // value through onTitleChanged.
        titleText.setText(title);
    }

    @Override
    public void setDescriptionText(final String description) {
        // Posted, unlike the title and price setters; the description watcher still forwards the
        // text to the presenter once it runs.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                descriptionText.setText(description);
            }
        });
    }

    @Override
    public void setPriceText(String price) {
        // Fires the price watcher, so presenter.onPriceChanged receives the same value.
        priceText.setText(price);
    }

    @Override
    public void setLocationText(String location) {
        locationText.setText(location);
    }

    private void openFullScreenPicture(int index) {
        // Only the slot index is passed; the full-screen screen gets the picture from that index.
        Intent intent = new Intent();
        intent.setClass(this, PostAdFullScreenPictureActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("imageIndex", index);
        intent.putExtra("args", bundle);

        startActivity(intent);
    }

    public int getControlsHeight() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        // The camera area is treated as a square as wide as the screen, so the controls get what
        // is left after it and a 90 dp allowance, but never less than 168 dp.
        int cameraSectionHeight = size.x;
        int minControl = dpToPx(168);

        int recommendedControlsHeight = size.y - cameraSectionHeight - dpToPx(90);

        return Math.max(minControl, recommendedControlsHeight);
    }

    public long getFirstPicDelay() {
        long delay;
        // The delay is the sum of the scrim switcher's in and out animation durations; for
        // example, 300 ms each gives 600 ms.
        Animation inAnimation = cameraScrimContainer.getInAnimation();
        Animation outAnimation = cameraScrimContainer.getOutAnimation();

        if (inAnimation != null && outAnimation != null) {
            long inDuration = inAnimation.getDuration();
            long outDuration = outAnimation.getDuration();
            delay = inDuration + outDuration;
        } else {
            // We do not expect to find ourselves here; fall back to a fixed delay
            Logger.d(logTag, "Unexpectedly found no animation in getFirstPicDelay, returning default delay of 666");
            // A fixed fallback is used when either animation is missing.
            delay = 666L;
        }

        return delay;
    }

    /**************** Soft keyboard handling *******************/

    @Override
    public void onSoftKeyboardClosed() {
        Logger.log(logTag, "softKeyboardClosed");
        // Closing the keyboard undoes the shrink applied by updateFormHeight.
        resetFormHeight();
    }

    /**
     * Let the form container fill its parent again.
     */
    private void resetFormHeight() {
        ViewGroup.LayoutParams params = formContainer.getLayoutParams();
        // MATCH_PARENT lets the form fill its parent again, and requestLayout applies the change
        // right away.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        formContainer.setLayoutParams(params);
        formContainer.requestLayout();
    }

    @Override
    public View getKeyboardRootView() {
        // The decor view spans the whole window, so its visible frame reflects the space taken by
        // the keyboard.
        return getWindow().getDecorView();
    }

    /**
     * Instruct the form container to fill up the space from the top of the screen to the top of
     * the keyboard, using the visible display frame of the window.
     */
    @Override
    public void updateFormHeight() {
        ViewGroup.LayoutParams params = formContainer.getLayoutParams();

        Rect r = new Rect();
        getKeyboardRootView().getWindowVisibleDisplayFrame(r);
        // The visible frame height plus the status bar height; for example, a frame from 72 to
        // 1000 with a 72 px status bar gives 1000 px.
        params.height = r.bottom - r.top + DisplayUtils.getStatusBarHeight();

        formContainer.setLayoutParams(params);
        formContainer.requestLayout();
    }

    public boolean isFromDraft() {
        return fromDraftNotification;
    }

    private void hideKeyboardAndReset() {
        // Only a focused view has a window token to hide the keyboard from; the form height is
        // reset in either case, without waiting for onSoftKeyboardClosed.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        resetFormHeight();
    }

    /**
     * Installed by onResume only when the texture was not yet available, so the camera opens as
     * soon as the surface exists.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener =
            new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    cameraController.openCamera(width, height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                    // Size changes only resize the preview; the camera stays open.
                    cameraController.updatePreviewSize(width, height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                    // Intentionally left empty to satisfy the interface
                }

            };

    /**
     * Compare two {@code Size}s based on their areas.
     */
    static class SizeComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Each slot gets its own listener with a fixed index, and empty slots ignore taps.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private final int position;

        PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (presenter.getImagePath(position) != null) {
                // Without storage permission the index is remembered so permissionCallback can
                // open the picture once access is granted.
                if (!PermissionsChecker.getInstance().hasPermission(PermissionType.STORAGE)) {
                    pendingImageIndex = position;
                    requestStoragePermission();
                } else {
                    openFullScreenPicture(position);
                }
            }
        }
    }

    /**
     * Only the slots created by addImageSlots, in creation order; setImageAt and clearImageRoll
     * index into this list.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private final PermissionsChecker.PermissionListener permissionCallback =
            new PermissionsChecker.PermissionListener() {

                @Override
                public void onPermissionGranted(PermissionType permissionType) {
                    switch (permissionType) {
                        case CAMERA:
                            // Posted so the camera opens on the UI thread; if the texture is not
                            // ready yet, onResume or the surface listener opens it later.
                            getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cameraTextureView.isAvailable()) {
                                        cameraController.openCamera(cameraTextureView.getWidth(), cameraTextureView.getHeight());
                                    }
                                }
                            });
                            break;
                        case STORAGE:
                            // A remembered slot opens full screen and is then cleared; otherwise
                            // the grant loads the images passed in the arguments.
                            if (pendingImageIndex != null) {
                                openFullScreenPicture(pendingImageIndex);
                                pendingImageIndex = null;
                            } else {
                                presenter.loadImagesFromArguments(getArguments());
                            }
                            break;
                    }
                }

                @Override
                public void onPermissionResult(PermissionType permissionType, boolean isOneOfMany) {
                    // Denial results and rationale requests both go to the shared helper; the
                    // rationale case always passes false for isOneOfMany.
                    permissionsHelper.handleDeniedPermission(SimplePostActivity.this, permissionType, isOneOfMany);
                }

                @Override
                public void onRationaleNeeded(PermissionType permissionType) {
                    permissionsHelper.handleDeniedPermission(SimplePostActivity.this, permissionType, false);
                }
            };

    private String getGaLabel() {
        // Returns null when the activity has no arguments bundle.
        if (getArguments() != null) {
            return getArguments().getString("defaultGaLabel");
        }
        return null;
    }
}
