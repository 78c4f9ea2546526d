/*
 * Binds the storage layout, whose root is a ConstraintLayout holding a GridLayout for content, a
 * filter-reset button, a ScrollView, a sort label and a Spinner. inflate creates the view tree and
 * hands it to bind, which finds all five children by ID. A binding is returned only when every
 * child exists; otherwise a NullPointerException names the first absent ID.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentStorageBinding implements ViewBinding {
  /**
   * Unlike the shelf binding, this root is a ConstraintLayout, so getRoot returns that type and
   * bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout contentGridLayout;

  @NonNull
  public final Button dropFiltersButton;

  /**
   * The field name follows the layout ID scrollView2, which is the ID the lookup in bind uses.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final Spinner spinner;

  private FragmentStorageBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout contentGridLayout, @NonNull Button dropFiltersButton,
      @NonNull ScrollView scrollView2, @NonNull TextView sortByTextView, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.contentGridLayout = contentGridLayout;
    this.dropFiltersButton = dropFiltersButton;
    this.scrollView2 = scrollView2;
    this.sortByTextView = sortByTextView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so layout params match the container while
    // adding happens once, below.
    View root = inflater.inflate(R.layout.fragment_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root may already be attached when a missing-view
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentStorageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in the order contentGridLayout, dropFiltersButton, scrollView2, sortByTextView,
    // spinner. At a break, id holds the ID that failed, and the IDs after it go unchecked.
    missingId: {
      id = R.id.contentGridLayout;
      GridLayout contentGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentGridLayout == null) {
        break missingId;
      }

      id = R.id.dropFiltersButton;
      Button dropFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (dropFiltersButton == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // This is reached only when all five lookups returned views.
      return new FragmentStorageBinding((ConstraintLayout) rootView, contentGridLayout,
          dropFiltersButton, scrollView2, sortByTextView, spinner);
    }
    // getResourceName converts the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
