/*
 * Binds the shelf layout: a FrameLayout root with a GridLayout for content, a ScrollView, a sort
 * label and a Spinner. inflate builds the tree, optionally attaches it, and passes it to bind.
 * bind resolves all four children by ID and throws naming the first missing one, so callers can
 * use every field without null checks.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentShelfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This GridLayout comes from the AndroidX gridlayout library, not android.widget, so the widget
   * in the layout must be of that class.
   */
  @NonNull
  public final GridLayout contentGridLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final Spinner spinner;

  private FragmentShelfBinding(@NonNull FrameLayout rootView,
      @NonNull GridLayout contentGridLayout, @NonNull ScrollView scrollView,
      @NonNull TextView sortByTextView, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.contentGridLayout = contentGridLayout;
    this.scrollView = scrollView;
    this.sortByTextView = sortByTextView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching; it still uses parent to build layout
    // params.
    View root = inflater.inflate(R.layout.fragment_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Order matters for error reporting: contentGridLayout, scrollView, sortByTextView, then
    // spinner. For example, if both sortByTextView and spinner are absent, the message names
    // sortByTextView only.
    missingId: {
      id = R.id.contentGridLayout;
      GridLayout contentGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentGridLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // The root is cast to FrameLayout, so a different root class fails with ClassCastException.
      return new FragmentShelfBinding((FrameLayout) rootView, contentGridLayout, scrollView,
          sortByTextView, spinner);
    }
    // getResourceName maps the stored ID to its full name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
