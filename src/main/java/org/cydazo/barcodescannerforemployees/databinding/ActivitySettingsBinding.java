/*
 * Gives typed access to the activity_settings layout: cancel and save buttons, a current-group row
 * with a spinner, and a seek bar. inflate builds the layout without attaching it, attaches the
 * root by hand when asked, and calls bind. bind checks the five children in declaration order and
 * throws at the first one not found, naming its resource. As a result, none of the public fields
 * is ever null in a built binding.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Both currentGroupSetting and currentGroupSpinner are required, so a layout variant that leaves
   * out the group setting cannot be bound.
   */
  @NonNull
  public final LinearLayout currentGroupSetting;

  @NonNull
  public final Spinner currentGroupSpinner;

  @NonNull
  public final SeekBar imageCompressionFactorSeekBar;

  @NonNull
  public final Button saveButton;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton, @NonNull LinearLayout currentGroupSetting, @NonNull Spinner currentGroupSpinner, @NonNull SeekBar imageCompressionFactorSeekBar, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentGroupSetting = currentGroupSetting;
    this.currentGroupSpinner = currentGroupSpinner;
    this.imageCompressionFactorSeekBar = imageCompressionFactorSeekBar;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters; a true attachToParent
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the exception after a break names the exact child that is
    // missing.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentGroupSetting;
      LinearLayout currentGroupSetting = ViewBindings.findChildViewById(rootView, id);
      if (currentGroupSetting == null) {
        break missingId;
      }

      id = R.id.currentGroupSpinner;
      Spinner currentGroupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (currentGroupSpinner == null) {
        break missingId;
      }

      id = R.id.imageCompressionFactorSeekBar;
      SeekBar imageCompressionFactorSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (imageCompressionFactorSeekBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, cancelButton, currentGroupSetting, currentGroupSpinner, imageCompressionFactorSeekBar, saveButton);
    }
    // Gives a message of the form package:id/saveButton when, for example, the save button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
