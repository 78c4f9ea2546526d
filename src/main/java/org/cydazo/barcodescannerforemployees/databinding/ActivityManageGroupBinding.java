/*
 * Gives typed access to the three required children of the activity_manage_group layout: a content
 * container and two buttons. inflate builds the layout, adds the root to a parent only when asked,
 * and hands it to bind. bind finds each child by id and throws at the first one missing, naming
 * its id.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class ActivityManageGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupsContent;

  @NonNull
  public final Button leaveButton;

  @NonNull
  public final Button renameButton;

  private ActivityManageGroupBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout groupsContent, @NonNull Button leaveButton, @NonNull Button renameButton) {
    this.rootView = rootView;
    this.groupsContent = groupsContent;
    this.leaveButton = leaveButton;
    this.renameButton = renameButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says; the parent still supplies the
    // root's layout parameters. The addView below attaches the root and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_manage_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still set to that
    // lookup's id.
    missingId: {
      id = R.id.groupsContent;
      LinearLayout groupsContent = ViewBindings.findChildViewById(rootView, id);
      if (groupsContent == null) {
        break missingId;
      }

      id = R.id.leaveButton;
      Button leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.renameButton;
      Button renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityManageGroupBinding((ConstraintLayout) rootView, groupsContent, leaveButton, renameButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
