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
public final class ActivityGroupBinding implements ViewBinding {
  /**
   * Binds the group layout: name and password fields plus create and join buttons, all required.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The button to create a new group
   */
  @NonNull
  public final Button createGroupButton;

  /**
   * The field to enter the name of the group
   */
  @NonNull
  public final EditText groupNameTextEdit;

  /**
   * The field to enter the password of the group
   */
  @NonNull
  public final EditText groupPasswordTextEdit;

  /**
   * The button to join a group
   */
  @NonNull
  public final Button joinGroupButton;

  private ActivityGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button createGroupButton, @NonNull EditText groupNameTextEdit,
      @NonNull EditText groupPasswordTextEdit, @NonNull Button joinGroupButton) {
    this.rootView = rootView;
    this.createGroupButton = createGroupButton;
    this.groupNameTextEdit = groupNameTextEdit;
    this.groupPasswordTextEdit = groupPasswordTextEdit;
    this.joinGroupButton = joinGroupButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the new root, not the parent. addView then attaches
    // it when asked. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // Lookups run create button, name field, password field, then join button. The first absent
    // one stops the block and its ID is reported, so if all four are absent the error names
    // createGroupButton.
    int id;
    missingId: {
      id = R.id.createGroupButton;
      Button createGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (createGroupButton == null) {
        break missingId;
      }

      id = R.id.groupNameTextEdit;
      EditText groupNameTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextEdit == null) {
        break missingId;
      }

      id = R.id.groupPasswordTextEdit;
      EditText groupPasswordTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupPasswordTextEdit == null) {
        break missingId;
      }

      id = R.id.joinGroupButton;
      Button joinGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupButton == null) {
        break missingId;
      }

      return new ActivityGroupBinding((ConstraintLayout) rootView, createGroupButton,
          groupNameTextEdit, groupPasswordTextEdit, joinGroupButton);
    }
    // The message carries the full resource name, for example
    // "org.cydazo.barcodescannerforemployees:id/joinGroupButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
