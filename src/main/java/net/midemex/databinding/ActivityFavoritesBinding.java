/*
 * Binds the activity_favorites layout, whose root is a CoordinatorLayout: bind finds the app bar,
 * add button, list, status text and toolbar by id and keeps them in final fields. inflate only
 * inflates and optionally attaches before handing the root to bind.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.midemex.R;

public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only through bind, after all five children were found.
   */
  private ActivityFavoritesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull FloatingActionButton btnAdd, @NonNull RecyclerView listRecyclerview, @NonNull TextView textStatus, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAdd = btnAdd;
    this.listRecyclerview = listRecyclerview;
    this.textStatus = textStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent by hand, so root stays the layout's
    // own root, which bind and its cast need.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, leaving id at the view that was not
    // found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      FloatingActionButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // The id is list_recyclerview in the layout; the field drops the underscore as
      // listRecyclerview.
      id = R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout root is a CoordinatorLayout.
      return new ActivityFavoritesBinding((CoordinatorLayout) rootView, appbar, btnAdd, listRecyclerview, textStatus, toolbar);
    }
    // Turns the failing id into its resource name for the exception message, e.g. one ending in
    // id/btnAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
