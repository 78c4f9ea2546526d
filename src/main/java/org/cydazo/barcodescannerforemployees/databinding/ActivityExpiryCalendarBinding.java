/*
 * Binds the expiry calendar activity layout, a NestedScrollView root, and hands its included part
 * to FragmentExpiryDatesBinding, which is reached through includeContent. Both inflate methods
 * lead to bind. bind fails with a NullPointerException naming R.id.include_content when that view
 * is absent.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

/**
 * <p>A view binding class that provides direct access to the views in
 * the corresponding layout. Use the different static inflate methods
 * to create a new instance of the binding or bind an already inflated
 * view.
 */
public final class ActivityExpiryCalendarBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The content of the activity
   */
  @NonNull
  public final FragmentExpiryDatesBinding includeContent;

  private ActivityExpiryCalendarBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentExpiryDatesBinding includeContent) {
    this.rootView = rootView;
    this.includeContent = includeContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpiryCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpiryCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout parameters for the root from
    // parent; the root is attached only below, when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expiry_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpiryCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id first lets the error path after the block report this exact id.
      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // Any exception from the nested bind passes through unchanged, so the caller sees the
      // included layout's failure.
      FragmentExpiryDatesBinding binding_includeContent = FragmentExpiryDatesBinding.bind(includeContent);

      return new ActivityExpiryCalendarBinding((NestedScrollView) rootView, binding_includeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
