/*
 * Gives typed access to the views of the activity_login layout. inflate builds the layout,
 * optionally adds its root to a parent, and passes the root to bind. bind looks up each of the
 * seven required children by id and builds the binding only when all of them are present. A
 * missing child stops the lookup at once and raises an exception that names its resource, so a
 * layout that loses or renames one of these ids fails when the screen is built rather than later.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot; the public fields are the named
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button offlineButton;

  @NonNull
  public final EditText passwordTextEdit;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final EditText serverTextEdit;

  @NonNull
  public final EditText usernameTextEdit;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner languageSpinner, @NonNull Button loginButton, @NonNull Button offlineButton, @NonNull EditText passwordTextEdit, @NonNull Button registerButton, @NonNull EditText serverTextEdit, @NonNull EditText usernameTextEdit) {
    this.rootView = rootView;
    this.languageSpinner = languageSpinner;
    this.loginButton = loginButton;
    this.offlineButton = offlineButton;
    this.passwordTextEdit = passwordTextEdit;
    this.registerButton = registerButton;
    this.serverTextEdit = serverTextEdit;
    this.usernameTextEdit = usernameTextEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout parameters
    // from that parent, and the root is added by hand below. When attachToParent is true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.languageSpinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.offlineButton;
      Button offlineButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineButton == null) {
        break missingId;
      }

      id = R.id.passwordTextEdit;
      EditText passwordTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextEdit == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.serverTextEdit;
      EditText serverTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (serverTextEdit == null) {
        break missingId;
      }

      id = R.id.usernameTextEdit;
      EditText usernameTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextEdit == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, languageSpinner, loginButton, offlineButton, passwordTextEdit, registerButton, serverTextEdit, usernameTextEdit);
    }
    // Turns the id into its full resource name, of the form package:type/entry, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
