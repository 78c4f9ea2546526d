package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import org.cydazo.barcodescannerforemployees.R;

/**
 * <p>A view binding class that provides direct access to the views in
 * the corresponding layout. Use the different static inflate methods
 * to create a new instance of the binding or bind an already inflated
 * view.
 */
public final class ActivityExpiryCalendarGroupBinding implements ViewBinding {
  /**
   * rootView and content are the same NestedScrollView. The layout has no child views to look up.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The container for the activity.
   */
  @NonNull
  public final NestedScrollView content;

  private ActivityExpiryCalendarGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpiryCalendarGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpiryCalendarGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_expiry_calendar_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpiryCalendarGroupBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-ID path, so a null root is rejected explicitly with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a NestedScrollView throws ClassCastException here.
    NestedScrollView content = (NestedScrollView) rootView;

    return new ActivityExpiryCalendarGroupBinding((NestedScrollView) rootView, content);
  }
}
