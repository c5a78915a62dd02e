/*
 * Inflates or wraps a layout whose root is a ConstraintLayout and resolves three required children
 * (two FrameLayouts and a TextView) into final fields. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order and fails on the first one absent.
 */
package com.fenlelia.got.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.got.R;

@SuppressWarnings("unused")
public final class GotContainerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout placeholderContainer;

  @NonNull
  public final TextView txtDebugLabel;

  private GotContainerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FrameLayout placeholderContainer,
      @NonNull TextView txtDebugLabel) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.placeholderContainer = placeholderContainer;
    this.txtDebugLabel = txtDebugLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GotContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GotContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root rather than
    // the parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.got_container_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GotContainerViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the id of that child.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming that child, so the
    // error reports exactly which view is missing. Success returns from inside the block.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_container;
      FrameLayout placeholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeholderContainer == null) {
        break missingId;
      }

      id = R.id.txt_debug_label;
      TextView txtDebugLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDebugLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new GotContainerViewBinding((ConstraintLayout) rootView, adContainer,
          placeholderContainer, txtDebugLabel);
    }
    // getResourceName yields the fully qualified resource name for the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
