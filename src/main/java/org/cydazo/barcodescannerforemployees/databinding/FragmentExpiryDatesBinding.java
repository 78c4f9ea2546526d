/*
 * Binds the expiry-dates layout: a FrameLayout root containing a ConstraintLayout, a ScrollView
 * and a LinearLayout, each found by ID. inflate creates the tree, optionally adds it to a parent,
 * and hands it to bind. bind returns a binding only when all three views exist and otherwise
 * throws naming the first missing one.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentExpiryDatesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Callers that fill the screen with entries would add their rows to this LinearLayout, which
   * sits inside the ScrollView.
   */
  @NonNull
  public final LinearLayout datesLinearLayout;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ScrollView scrollView;

  private FragmentExpiryDatesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout datesLinearLayout, @NonNull ConstraintLayout layout,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.datesLinearLayout = datesLinearLayout;
    this.layout = layout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpiryDatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpiryDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to the parent without adding
    // it; addView below does the actual attaching.
    View root = inflater.inflate(R.layout.fragment_expiry_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpiryDatesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in the order datesLinearLayout, layout, scrollView. If layout were missing, id
    // would hold R.id.layout when the block is left, and scrollView would not be checked.
    missingId: {
      id = R.id.datesLinearLayout;
      LinearLayout datesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLinearLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another class fails with
      // ClassCastException.
      return new FragmentExpiryDatesBinding((FrameLayout) rootView, datesLinearLayout, layout,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
