/*
 * A dialog that lets the user choose the camera or the gallery as an image source. The caller's
 * Listener and title are stored in the constructor, which also binds cancel and dismiss listeners.
 * onCreate inflates the layout without a title bar, wires a click listener to each source view and
 * sets the title. It then hides the camera option and its divider on devices without a camera.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.elnelix.ca.R;

public class SelectImageSourceDialog extends Dialog
{
  private TextView cameraSourceView;
  private View dividerView;
  /**
   * Package-private, unlike the other fields, so it can be reached from other classes in this
   * package.
   */
  Listener listener;
  private String title;

  public SelectImageSourceDialog(Context context, String title, Listener listener)
  {
    super(context, R.style.ClassifiedsDialogStyle);
    this.listener = listener;
    this.title = title;
    // Runs in the constructor, so cancel and dismiss listeners are in place before the dialog is
    // first shown.
    bindListeners();
  }

  private void applyTitle()
  {
    ((TextView)findViewById(R.id.select_image_source_dialog_title)).setText(this.title);
  }

  private void bindListeners()
  {
    setOnCancelListener(new DialogCancelListener(this));
    setOnDismissListener(new DialogDismissListener(this));
  }

  private void hideCameraOption()
  {
    // 8 is View.GONE; the divider is hidden too, so no separator is left after the gallery option.
    this.cameraSourceView.setVisibility(8);
    this.dividerView.setVisibility(8);
  }

  private void updateSourceOptions()
  {
    if (!ActivityUtils.hasCamera(getContext()))
      hideCameraOption();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setCancelable(true);
    // Feature 1 is Window.FEATURE_NO_TITLE; Android requires it to be requested before
    // setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.select_image_source_dialog);
    TextView gallerySourceView = (TextView)findViewById(R.id.gallery_source);
    this.dividerView = findViewById(R.id.image_source_divider);
    this.cameraSourceView = ((TextView)findViewById(R.id.camera_source));
    this.cameraSourceView.setOnClickListener(new CameraSourceClickListener(this));
    gallerySourceView.setOnClickListener(new GallerySourceClickListener(this));
    // Both calls look up views, so they must run after setContentView and after cameraSourceView
    // is assigned.
    applyTitle();
    updateSourceOptions();
  }

  public interface Listener
  {
    void onCancelled();

    void onImageSourceSelected(SelectImageSourceDialog.ImageSource imageSource);
  }

  public enum ImageSource
  {
    CAMERA,
    GALLERY
  }
}
