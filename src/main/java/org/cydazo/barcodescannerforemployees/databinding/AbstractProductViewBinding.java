package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

/**
 * <p>A view binding class that provides direct access to the views in
 * the corresponding layout. Use the different static inflate methods
 * to create a new instance of the binding or bind an already inflated
 * view.
 */
public final class AbstractProductViewBinding implements ViewBinding {
  /**
   * Holds one view per ID of the abstract product layout. Every field is set once in the
   * constructor and is never null, because bind throws before construction if any view is absent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view that displays the category of the abstract product 
   */
  @NonNull
  public final TextView categoryView;

  /**
   * The container for the abstract product. 
   */
  @NonNull
  public final ConstraintLayout productLayout;

  /**
   * The view that displays the name of the abstract product 
   */
  @NonNull
  public final TextView productNameView;

  /**
   * The view that displays the net weight of the product 
   */
  @NonNull
  public final TextView productNetWeightView;

  /**
   * The image view that displays the product's picture 
   */
  @NonNull
  public final ImageView productPicture;

  /**
   * The view that displays the unit of the abstract product 
   */
  @NonNull
  public final TextView unitView;

  private AbstractProductViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryView, @NonNull ConstraintLayout productLayout,
      @NonNull TextView productNameView, @NonNull TextView productNetWeightView,
      @NonNull ImageView productPicture, @NonNull TextView unitView) {
    this.rootView = rootView;
    this.categoryView = categoryView;
    this.productLayout = productLayout;
    this.productNameView = productNameView;
    this.productNetWeightView = productNetWeightView;
    this.productPicture = productPicture;
    this.unitView = unitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbstractProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbstractProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view by hand because the inflater, when asked to attach, returns
    // the parent rather than the new root, and bind needs the root. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.abstract_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbstractProductViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first missing view in check
    // order.
    int id;
    missingId: {
      id = R.id.categoryView;
      TextView categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.productLayout;
      ConstraintLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.productNameView;
      TextView productNameView = ViewBindings.findChildViewById(rootView, id);
      if (productNameView == null) {
        break missingId;
      }

      id = R.id.productNetWeightView;
      TextView productNetWeightView = ViewBindings.findChildViewById(rootView, id);
      if (productNetWeightView == null) {
        break missingId;
      }

      id = R.id.productPicture;
      ImageView productPicture = ViewBindings.findChildViewById(rootView, id);
      if (productPicture == null) {
        break missingId;
      }

      id = R.id.unitView;
      TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AbstractProductViewBinding((LinearLayout) rootView, categoryView, productLayout,
          productNameView, productNetWeightView, productPicture, unitView);
    }
    // Gives a full name such as "org.cydazo.barcodescannerforemployees:id/unitView" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
