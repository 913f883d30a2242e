/*
 * Binds activity_ride_details: bind looks up the tab row, toolbar and view pager by id and stores
 * them with the LinearLayout root; inflate inflates the layout, optionally adds it to a parent,
 * and passes the root on to bind.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityRideDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabsRide;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The androidx ViewPager class, so the layout must use that class under viewpagerRide.
   */
  @NonNull
  public final ViewPager viewpagerRide;

  /**
   * Private; bind is the only caller, after all three lookups succeed.
   */
  private ActivityRideDetailsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabsRide,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewpagerRide) {
    this.rootView = rootView;
    this.tabsRide = tabsRide;
    this.toolbar = toolbar;
    this.viewpagerRide = viewpagerRide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ride_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go tabsRide, toolbar, viewpagerRide; the first one returning null breaks out with id
    // set to it.
    missingId: {
      id = R.id.tabsRide;
      TabLayout tabsRide = ViewBindings.findChildViewById(rootView, id);
      if (tabsRide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpagerRide;
      ViewPager viewpagerRide = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerRide == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityRideDetailsBinding((LinearLayout) rootView, tabsRide, toolbar,
          viewpagerRide);
    }
    // The exception message carries the resource name of the missing id, e.g. one ending in
    // id/tabsRide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
