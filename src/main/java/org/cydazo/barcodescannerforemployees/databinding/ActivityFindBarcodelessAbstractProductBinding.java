/*
 * Binds the layout for finding an abstract product without a barcode: a ConstraintLayout root with
 * one NestedScrollView, content, that bind looks up by id. inflate always ends in bind. When the
 * content view is missing, bind throws a NullPointerException carrying the full resource name of
 * that id.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
public final class ActivityFindBarcodelessAbstractProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container for the content
   */
  @NonNull
  public final NestedScrollView content;

  /**
   * Only bind calls this, after the lookup has returned a non-null content.
   */
  private ActivityFindBarcodelessAbstractProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindBarcodelessAbstractProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindBarcodelessAbstractProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below so that bind always receives the inflated root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_find_barcodeless_abstract_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindBarcodelessAbstractProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // The generic lookup is cast to the variable's type, so a view with this id that is not a
      // NestedScrollView fails with ClassCastException.
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ActivityFindBarcodelessAbstractProductBinding((ConstraintLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
