/*
 * Holds typed references to the views of the activity_ride_more_options layout: a LinearLayout
 * root with a RecyclerView and a MaterialToolbar beneath it. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or call bind on a view tree they
 * already have. bind looks up each child by id and builds the instance only when every one is
 * found, so once an instance exists its public fields are set.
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

import com.google.android.material.appbar.MaterialToolbar;

import net.midemex.R;

public final class ActivityRideMoreOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerRideOptions;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityRideMoreOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerRideOptions, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerRideOptions = recyclerRideOptions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideMoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from that
    // parent; attaching is done by hand below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_ride_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideMoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerRideOptions;
      RecyclerView recyclerRideOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRideOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityRideMoreOptionsBinding((LinearLayout) rootView, recyclerRideOptions, toolbar);
    }
    // Reached only through a break, while id still holds the lookup that failed, so the message
    // names the first missing view in lookup order, e.g. the toolbar when the recycler was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
