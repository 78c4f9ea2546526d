/*
 * Gives typed access to the add-product activity layout: a NestedScrollView root holding one
 * included layout, bound as a FragmentAddProductBinding. inflate creates the tree and passes it to
 * bind. Here bind needs only R.id.include_content to be present; the included layout's own views
 * are checked by FragmentAddProductBinding.bind.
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
public final class ActivityAddProductBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The content of the activity
   */
  @NonNull
  public final FragmentAddProductBinding includeContent;

  private ActivityAddProductBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentAddProductBinding includeContent) {
    this.rootView = rootView;
    this.includeContent = includeContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root, not from parent, even when the root has been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The included view becomes the root of the nested binding, so changes made through
      // includeContent act on this layout's tree.
      FragmentAddProductBinding binding_includeContent = FragmentAddProductBinding.bind(includeContent);

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new ActivityAddProductBinding((NestedScrollView) rootView, binding_includeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
