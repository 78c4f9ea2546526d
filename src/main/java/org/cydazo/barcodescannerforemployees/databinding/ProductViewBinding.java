/*
 * Wraps the product_view layout: a LinearLayout root with nine required children (seven TextViews,
 * a ConstraintLayout and an ImageView), each exposed as a final field. Either inflate method
 * builds the view tree and passes its root to bind. bind looks up every child by id in a fixed
 * order and only then calls the private constructor. If any child is missing, no instance is made
 * and an exception names the first absent id. The root is cast to LinearLayout, so bind needs a
 * root view of that type.
 */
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

public final class ProductViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView categoryView;

  @NonNull
  public final TextView dateSpan;

  @NonNull
  public final TextView freshnessPercentTextView;

  @NonNull
  public final ConstraintLayout productLayout;

  @NonNull
  public final TextView productNameView;

  @NonNull
  public final TextView productNetWeightView;

  @NonNull
  public final ImageView productPicture;

  @NonNull
  public final TextView unitView;

  private ProductViewBinding(@NonNull LinearLayout rootView, @NonNull TextView amountView,
      @NonNull TextView categoryView, @NonNull TextView dateSpan,
      @NonNull TextView freshnessPercentTextView, @NonNull ConstraintLayout productLayout,
      @NonNull TextView productNameView, @NonNull TextView productNetWeightView,
      @NonNull ImageView productPicture, @NonNull TextView unitView) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.categoryView = categoryView;
    this.dateSpan = dateSpan;
    this.freshnessPercentTextView = freshnessPercentTextView;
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
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the addView below is the one place the view is added; passing
    // parent still lets the root get layout params that fit it.
    View root = inflater.inflate(R.layout.product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id before searching, so on a miss the break leaves id naming that
    // view. Example: if amountView is found but categoryView is not, control exits at the second
    // check with id equal to R.id.categoryView, and the later checks never run.
    missingId: {
      id = R.id.amountView;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.categoryView;
      TextView categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.dateSpan;
      TextView dateSpan = ViewBindings.findChildViewById(rootView, id);
      if (dateSpan == null) {
        break missingId;
      }

      id = R.id.freshnessPercentTextView;
      TextView freshnessPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (freshnessPercentTextView == null) {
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

      // Reached only when all nine lookups returned non-null views.
      return new ProductViewBinding((LinearLayout) rootView, amountView, categoryView, dateSpan,
          freshnessPercentTextView, productLayout, productNameView, productNetWeightView,
          productPicture, unitView);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable; the
    // exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
