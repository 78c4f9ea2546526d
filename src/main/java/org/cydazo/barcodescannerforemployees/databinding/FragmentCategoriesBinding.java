/*
 * Binds the categories layout, a FrameLayout root that holds one LinearLayout found by ID. The
 * root itself also serves as the fragmentStorage field. inflate builds the tree and defers to
 * bind, which throws naming the ID when categoriesLayout cannot be found.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout categoriesLayout;

  @NonNull
  public final FrameLayout fragmentStorage;

  private FragmentCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout categoriesLayout, @NonNull FrameLayout fragmentStorage) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.fragmentStorage = fragmentStorage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Only categoriesLayout is looked up, so it is the only ID this block can report as missing.
    missingId: {
      id = R.id.categoriesLayout;
      LinearLayout categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }

      // fragmentStorage is taken from the root, not from a lookup. It therefore refers to the same
      // FrameLayout that getRoot returns and can never be the missing view.
      FrameLayout fragmentStorage = (FrameLayout) rootView;

      return new FragmentCategoriesBinding((FrameLayout) rootView, categoriesLayout,
          fragmentStorage);
    }
    // getResourceName turns the stored ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
