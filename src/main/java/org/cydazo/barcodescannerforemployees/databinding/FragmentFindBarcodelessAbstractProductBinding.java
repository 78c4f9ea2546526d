/*
 * Binds a layout that exposes no named children, only its NestedScrollView root. bind does no
 * lookups; it checks the root for null, casts it and wraps it. Callers get the view back through
 * getRoot.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import org.cydazo.barcodescannerforemployees.R;

public final class FragmentFindBarcodelessAbstractProductBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentFindBarcodelessAbstractProductBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBarcodelessAbstractProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBarcodelessAbstractProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_barcodeless_abstract_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBarcodelessAbstractProductBinding bind(@NonNull View rootView) {
    // With no child views to find, this null check is the only validation. A non-null view of
    // another class fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFindBarcodelessAbstractProductBinding((NestedScrollView) rootView);
  }
}
