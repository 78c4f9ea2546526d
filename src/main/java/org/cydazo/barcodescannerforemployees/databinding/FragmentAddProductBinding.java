/*
 * Binds the add-product layout, whose thirteen widgets include date pickers, radio choices and a
 * nested AbstractProductView from this app's views package. As in the other bindings, inflate
 * builds the tree and delegates to bind. bind locates every widget below a NestedScrollView root
 * and either returns a fully populated binding or throws naming the first missing ID. The
 * container layouts and the radio group are exposed alongside the input widgets, so callers can
 * read or change them as well as the inputs.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;
import org.cydazo.barcodescannerforemployees.views.AbstractProductView;

public final class FragmentAddProductBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView unchecked, so the layout's top element must be that
   * class or binding fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This field is typed as the app's own view class. The widget found under its ID must therefore
   * be an AbstractProductView, or the assignment in bind fails.
   */
  @NonNull
  public final AbstractProductView abstractProductView;

  @NonNull
  public final ConstraintLayout addProductConstraintLayout;

  @NonNull
  public final EditText amountTextEdit;

  @NonNull
  public final DatePicker dateOfProductionDatePicker;

  @NonNull
  public final TextView dateOfProductionTextView;

  @NonNull
  public final DatePicker expiryDatePicker;

  @NonNull
  public final RadioButton expiryDateRadio;

  @NonNull
  public final Button noBarcodeButton;

  /**
   * The radio group is exposed next to its two radio buttons, so callers can either query the
   * group's checked ID or test each button directly.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button saveProductButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final RadioButton shelfLifeRadio;

  @NonNull
  public final EditText shelfLifeTextEdit;

  /**
   * The constructor is reachable only from bind, which guarantees that all thirteen views passed
   * in are non-null.
   */
  private FragmentAddProductBinding(@NonNull NestedScrollView rootView,
      @NonNull AbstractProductView abstractProductView,
      @NonNull ConstraintLayout addProductConstraintLayout, @NonNull EditText amountTextEdit,
      @NonNull DatePicker dateOfProductionDatePicker,
      @NonNull TextView dateOfProductionTextView, @NonNull DatePicker expiryDatePicker,
      @NonNull RadioButton expiryDateRadio, @NonNull Button noBarcodeButton,
      @NonNull RadioGroup radioGroup, @NonNull Button saveProductButton, @NonNull Button scanButton,
      @NonNull RadioButton shelfLifeRadio, @NonNull EditText shelfLifeTextEdit) {
    this.rootView = rootView;
    this.abstractProductView = abstractProductView;
    this.addProductConstraintLayout = addProductConstraintLayout;
    this.amountTextEdit = amountTextEdit;
    this.dateOfProductionDatePicker = dateOfProductionDatePicker;
    this.dateOfProductionTextView = dateOfProductionTextView;
    this.expiryDatePicker = expiryDatePicker;
    this.expiryDateRadio = expiryDateRadio;
    this.noBarcodeButton = noBarcodeButton;
    this.radioGroup = radioGroup;
    this.saveProductButton = saveProductButton;
    this.scanButton = scanButton;
    this.shelfLifeRadio = shelfLifeRadio;
    this.shelfLifeTextEdit = shelfLifeTextEdit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is shorthand for inflating with no container and no attachment. The caller
    // must place the returned root into the hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent throws NullPointerException at addView, so
   * supply a parent whenever attaching.
   */
  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout-param generation. The attach flag is always
    // false here, so attachment happens at most once, in the next step.
    View root = inflater.inflate(R.layout.fragment_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after any addView, so a missing widget throws even though the root may
    // already sit in parent.
    return bind(root);
  }

  /**
   * bind can also be used on a root inflated elsewhere, provided it is a NestedScrollView holding
   * every ID listed below.
   */
  @NonNull
  public static FragmentAddProductBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Each lookup first stores its ID in id, so whichever break leaves the block, id holds the ID
    // that was not found. If amountTextEdit and radioGroup were both absent, only amountTextEdit
    // would be reported, because checking stops at the first failure.
    missingId: {
      id = R.id.abstractProductView;
      AbstractProductView abstractProductView = ViewBindings.findChildViewById(rootView, id);
      if (abstractProductView == null) {
        break missingId;
      }

      id = R.id.addProductConstraintLayout;
      ConstraintLayout addProductConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (addProductConstraintLayout == null) {
        break missingId;
      }

      id = R.id.amountTextEdit;
      EditText amountTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountTextEdit == null) {
        break missingId;
      }

      id = R.id.dateOfProductionDatePicker;
      DatePicker dateOfProductionDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateOfProductionDatePicker == null) {
        break missingId;
      }

      id = R.id.dateOfProductionTextView;
      TextView dateOfProductionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfProductionTextView == null) {
        break missingId;
      }

      id = R.id.expiryDatePicker;
      DatePicker expiryDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (expiryDatePicker == null) {
        break missingId;
      }

      id = R.id.expiryDateRadio;
      RadioButton expiryDateRadio = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateRadio == null) {
        break missingId;
      }

      id = R.id.noBarcodeButton;
      Button noBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (noBarcodeButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.saveProductButton;
      Button saveProductButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProductButton == null) {
        break missingId;
      }

      // This layout uses the camelCase ID scanButton, unlike the scan_button ID used by the
      // add-abstract-product binding.
      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.shelfLifeRadio;
      RadioButton shelfLifeRadio = ViewBindings.findChildViewById(rootView, id);
      if (shelfLifeRadio == null) {
        break missingId;
      }

      id = R.id.shelfLifeTextEdit;
      EditText shelfLifeTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (shelfLifeTextEdit == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded.
      return new FragmentAddProductBinding((NestedScrollView) rootView, abstractProductView,
          addProductConstraintLayout, amountTextEdit, dateOfProductionDatePicker,
          dateOfProductionTextView, expiryDatePicker, expiryDateRadio, noBarcodeButton, radioGroup,
          saveProductButton, scanButton, shelfLifeRadio, shelfLifeTextEdit);
    }
    // getResourceName converts the stored ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
