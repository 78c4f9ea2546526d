/*
 * Binds a small layout used for one group member: a LinearLayout root holding a single TextView.
 * inflate builds the tree, optionally adds it to a parent, and calls bind. bind finds the text
 * view by ID and throws naming that ID when it is absent.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

public final class GroupMemberViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userNameTextView;

  private GroupMemberViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_member_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // With one lookup, a break can only mean userNameTextView is missing, so that is the only ID
    // this method ever reports.
    missingId: {
      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other class fails with
      // ClassCastException.
      return new GroupMemberViewBinding((LinearLayout) rootView, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
