/*
 * Gives typed access to the views of the activity_main layout, whose root is a DrawerLayout.
 * inflate builds the layout, and bind checks six required children in order, from the calendar
 * button to the toolbar. The first child that is missing aborts the binding with an exception
 * naming its id. The drawer itself is not looked up as a child: the root view fills both the
 * private root and the public drawerLayout field, so the two always refer to the same object.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.cydazo.barcodescannerforemployees.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView, set from the cast root in bind rather than found by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExtendedFloatingActionButton expiryCalendarFab;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ExtendedFloatingActionButton newElementFab;

  @NonNull
  public final TabLayout tabTablayout;

  @NonNull
  public final ViewPager tabViewpager;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull ExtendedFloatingActionButton expiryCalendarFab, @NonNull NavigationView navView, @NonNull ExtendedFloatingActionButton newElementFab, @NonNull TabLayout tabTablayout, @NonNull ViewPager tabViewpager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.expiryCalendarFab = expiryCalendarFab;
    this.navView = navView;
    this.newElementFab = newElementFab;
    this.tabTablayout = tabTablayout;
    this.tabViewpager = tabViewpager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching is done below when asked. In
    // that case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException even when all the children exist.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // From here on, each lookup stores its id first, so a break leaves id naming the child that
      // was not found.
      id = R.id.expiryCalendarFab;
      ExtendedFloatingActionButton expiryCalendarFab = ViewBindings.findChildViewById(rootView, id);
      if (expiryCalendarFab == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.new_element_fab;
      ExtendedFloatingActionButton newElementFab = ViewBindings.findChildViewById(rootView, id);
      if (newElementFab == null) {
        break missingId;
      }

      id = R.id.tab_tablayout;
      TabLayout tabTablayout = ViewBindings.findChildViewById(rootView, id);
      if (tabTablayout == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager tabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, expiryCalendarFab, navView, newElementFab, tabTablayout, tabViewpager, toolbar);
    }
    // Reached only through a break; the resource name, of the form package:type/entry, makes the
    // exception say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
