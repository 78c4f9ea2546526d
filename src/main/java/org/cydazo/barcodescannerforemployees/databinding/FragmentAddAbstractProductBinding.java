/*
 * Wraps the add-abstract-product layout and exposes its eleven widgets as final fields, so callers
 * read them without repeated lookups. Both inflate overloads lead into bind. bind searches the
 * root for every widget and throws if any is absent, so a binding that is returned has every field
 * non-null. getRoot hands back the scroll-view root for a fragment or container to display.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentAddAbstractProductBinding implements ViewBinding {
  /**
   * This is the top of the tree. bind casts the passed view to NestedScrollView, so a root of any
   * other class fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText barcodeTextEdit;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText netWeight;

  @NonNull
  public final CheckBox noBarcodeCheckBox;

  @NonNull
  public final EditText productName;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final Button takePictureButton;

  @NonNull
  public final Spinner unitTypeSpinner;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which passes
   * in views it has already checked.
   */
  private FragmentAddAbstractProductBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText barcodeTextEdit, @NonNull Spinner categorySpinner,
      @NonNull TextView categoryTextView, @NonNull ImageView imageView, @NonNull EditText netWeight,
      @NonNull CheckBox noBarcodeCheckBox, @NonNull EditText productName,
      @NonNull Button saveButton, @NonNull Button scanButton, @NonNull Button takePictureButton,
      @NonNull Spinner unitTypeSpinner) {
    this.rootView = rootView;
    this.barcodeTextEdit = barcodeTextEdit;
    this.categorySpinner = categorySpinner;
    this.categoryTextView = categoryTextView;
    this.imageView = imageView;
    this.netWeight = netWeight;
    this.noBarcodeCheckBox = noBarcodeCheckBox;
    this.productName = productName;
    this.saveButton = saveButton;
    this.scanButton = scanButton;
    this.takePictureButton = takePictureButton;
    this.unitTypeSpinner = unitTypeSpinner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes in the XML are not applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build matching layout params without adding
    // the view. Attachment then happens once, just below, and only when asked for.
    View root = inflater.inflate(R.layout.fragment_add_abstract_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddAbstractProductBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // id is reassigned before each lookup, so at a break it names the view that failed. For
    // example, if only categorySpinner is absent, id equals R.id.categorySpinner and the message
    // names that resource. Later views are not checked, so only the first gap in this order is
    // reported.
    missingId: {
      id = R.id.barcodeTextEdit;
      EditText barcodeTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextEdit == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.categoryTextView;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.netWeight;
      EditText netWeight = ViewBindings.findChildViewById(rootView, id);
      if (netWeight == null) {
        break missingId;
      }

      id = R.id.noBarcodeCheckBox;
      CheckBox noBarcodeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noBarcodeCheckBox == null) {
        break missingId;
      }

      id = R.id.productName;
      EditText productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The layout ID is scan_button, while the field is scanButton. The lookup depends on that
      // exact spelling.
      id = R.id.scan_button;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.takePictureButton;
      Button takePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (takePictureButton == null) {
        break missingId;
      }

      id = R.id.unitTypeSpinner;
      Spinner unitTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitTypeSpinner == null) {
        break missingId;
      }

      return new FragmentAddAbstractProductBinding((NestedScrollView) rootView, barcodeTextEdit,
          categorySpinner, categoryTextView, imageView, netWeight, noBarcodeCheckBox, productName,
          saveButton, scanButton, takePictureButton, unitTypeSpinner);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the error names
    // the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
