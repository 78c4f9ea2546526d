/*
 * Binds the fullscreen layout, a FrameLayout root holding one ImageView, fullscreenImageView.
 * inflate builds the tree, and bind finds the image view by id, throwing a NullPointerException
 * with the id's full resource name when it is absent.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

/**
 * <p>A view binding class that provides direct access to the views in
 * the corresponding layout. Use the different static inflate methods
 * to create a new instance of the binding or bind an already inflated
 * view.
 */
public final class ActivityFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under R.id.fullscreenImageView and never null once bind has returned.
   */
  @NonNull
  public final ImageView fullscreenImageView;

  private ActivityFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fullscreenImageView) {
    this.rootView = rootView;
    this.fullscreenImageView = fullscreenImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so that the error path can name this view if it is missing.
      id = R.id.fullscreenImageView;
      ImageView fullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new ActivityFullscreenBinding((FrameLayout) rootView, fullscreenImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
