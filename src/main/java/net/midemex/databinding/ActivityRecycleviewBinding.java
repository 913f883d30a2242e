/*
 * Binds activity_recycleview: bind finds its app bar, list footer, list and toolbar by id, in that
 * order, and returns them with the LinearLayout root; the first missing one ends the search with a
 * NullPointerException naming it.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import net.midemex.R;
import net.midemex.components.ComponentListFooter;

public final class ActivityRecycleviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as ComponentListFooter, so the layout must use that class under listFooter or the cast
   * in bind fails.
   */
  @NonNull
  public final ComponentListFooter listFooter;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityRecycleviewBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar, @NonNull ComponentListFooter listFooter, @NonNull RecyclerView listRecyclerview, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.listFooter = listFooter;
    this.listRecyclerview = listRecyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here so the view returned is the layout's root; attaching, when asked for, is
    // done on the next lines instead.
    View root = inflater.inflate(R.layout.activity_recycleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecycleviewBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out of the block with id naming the view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.listFooter;
      ComponentListFooter listFooter = ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }

      // Layout id list_recyclerview; the field name drops the underscore.
      id = R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRecycleviewBinding((LinearLayout) rootView, appbar, listFooter, listRecyclerview, toolbar);
    }
    // Resolves the missing id to its full resource name so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
