/*
 * Gives typed access to the account settings layout: inflate builds the view tree from
 * R.layout.activity_account_settings and passes it to bind, which looks up two text fields and two
 * buttons by id and stores them with the root ConstraintLayout. Both the inflate path and the bind
 * path run the same checks, so a layout lacking any of the four views fails at once with a
 * NullPointerException naming that view.
 */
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
public final class ActivityAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field for changing the user's password 
   */
  @NonNull
  public final EditText newPasswordTextEdit;

  /**
   * The field to enter the new username 
   */
  @NonNull
  public final EditText newUsernameTextEdit;

  /**
   * The button to save the new password 
   */
  @NonNull
  public final Button savePasswordButton;

  /**
   * The button to save the new username 
   */
  @NonNull
  public final Button saveUsernameButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityAccountSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText newPasswordTextEdit, @NonNull EditText newUsernameTextEdit,
      @NonNull Button savePasswordButton, @NonNull Button saveUsernameButton) {
    this.rootView = rootView;
    this.newPasswordTextEdit = newPasswordTextEdit;
    this.newUsernameTextEdit = newUsernameTextEdit;
    this.savePasswordButton = savePasswordButton;
    this.saveUsernameButton = saveUsernameButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent only supplies layout parameters here; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was not found; the first missing view stops the remaining lookups.
    missingId: {
      id = R.id.newPasswordTextEdit;
      EditText newPasswordTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextEdit == null) {
        break missingId;
      }

      id = R.id.newUsernameTextEdit;
      EditText newUsernameTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (newUsernameTextEdit == null) {
        break missingId;
      }

      id = R.id.savePasswordButton;
      Button savePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordButton == null) {
        break missingId;
      }

      id = R.id.saveUsernameButton;
      Button saveUsernameButton = ViewBindings.findChildViewById(rootView, id);
      if (saveUsernameButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAccountSettingsBinding((ConstraintLayout) rootView, newPasswordTextEdit,
          newUsernameTextEdit, savePasswordButton, saveUsernameButton);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
