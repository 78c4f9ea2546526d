package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
public final class ActivityAddCategoryBinding implements ViewBinding {
  /**
   * Binds the add category layout. rootView and main refer to the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container for the activity.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * The field for the name of the category to be created
   */
  @NonNull
  public final EditText newCategoryName;

  /**
   * The button to save the category
   */
  @NonNull
  public final Button saveButton;

  private ActivityAddCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull EditText newCategoryName,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.main = main;
    this.newCategoryName = newCategoryName;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root itself, not a child, so it is taken by cast with no lookup and can never
      // be the reported missing ID. A root of another type throws ClassCastException here, before
      // any lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The name field is checked before the save button, so if both are absent the error names
      // newCategoryName.
      id = R.id.newCategoryName;
      EditText newCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (newCategoryName == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivityAddCategoryBinding((ConstraintLayout) rootView, main, newCategoryName,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
