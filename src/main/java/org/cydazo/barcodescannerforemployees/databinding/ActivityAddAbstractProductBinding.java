/*
 * Binds the add-abstract-product activity layout, whose root is a NestedScrollView, and exposes
 * its included part as a nested FragmentAddAbstractProductBinding. bind finds the view under
 * R.id.include_content and binds that subtree with the fragment binding, so the fragment's own
 * views are reached through includeContent and not through fields here.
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
public final class ActivityAddAbstractProductBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The content of the activity
   */
  @NonNull
  public final FragmentAddAbstractProductBinding includeContent;

  private ActivityAddAbstractProductBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentAddAbstractProductBinding includeContent) {
    this.rootView = rootView;
    this.includeContent = includeContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below adds the root only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_add_abstract_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAbstractProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // Exceptions from the nested bind, such as a view missing inside the included layout, are
      // not caught and reach the caller unchanged.
      FragmentAddAbstractProductBinding binding_includeContent = FragmentAddAbstractProductBinding.bind(includeContent);

      return new ActivityAddAbstractProductBinding((NestedScrollView) rootView,
          binding_includeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
