/*
 * Gives typed access to fourteen required child views of the activity_classificators layout,
 * rooted in a RelativeLayout. Inflate creates the tree, attaches it to a parent only when asked,
 * then delegates to bind. Bind resolves the views one at a time in a fixed order. It either
 * returns a fully populated binding or throws for the first view it cannot find. Callers read the
 * public fields directly and use getRoot for the top view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityClassificatorsBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a root that is not a RelativeLayout fails there with
   * ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnCallCab;

  @NonNull
  public final Button btnChangeAuth;

  @NonNull
  public final FloatingActionButton btnRemoveTab;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPrev;

  @NonNull
  public final LinearLayout containerTabBar;

  @NonNull
  public final FrameLayout flValidatingCoupon;

  @NonNull
  public final LinearLayout llClassificators;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Shares its type with appbar; the two are told apart only by their IDs, appbar and
   * secondary_appbar.
   */
  @NonNull
  public final AppBarLayout secondaryAppbar;

  @NonNull
  public final TabLayout tabsClassificators;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewpagerClassificators;

  /**
   * Called only from bind once all fourteen lookups succeeded, so no argument is null.
   */
  private ActivityClassificatorsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnCallCab, @NonNull Button btnChangeAuth,
      @NonNull FloatingActionButton btnRemoveTab, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPrev, @NonNull LinearLayout containerTabBar,
      @NonNull FrameLayout flValidatingCoupon, @NonNull LinearLayout llClassificators,
      @NonNull ProgressBar progressBar, @NonNull AppBarLayout secondaryAppbar,
      @NonNull TabLayout tabsClassificators, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewpagerClassificators) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCallCab = btnCallCab;
    this.btnChangeAuth = btnChangeAuth;
    this.btnRemoveTab = btnRemoveTab;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.containerTabBar = containerTabBar;
    this.flValidatingCoupon = flValidatingCoupon;
    this.llClassificators = llClassificators;
    this.progressBar = progressBar;
    this.secondaryAppbar = secondaryAppbar;
    this.tabsClassificators = tabsClassificators;
    this.toolbar = toolbar;
    this.viewpagerClassificators = viewpagerClassificators;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters on the layout's root element are not applied
   * until the view is added somewhere.
   */
  @NonNull
  public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout's root even when a parent is given; parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_classificators, parent, false);
    // Attaching is done separately so bind sees the root; with a null parent this line throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it contains this layout's views under
   * rootView.
   */
  @NonNull
  public static ActivityClassificatorsBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block groups all fourteen lookups; a break skips the constructor and falls
    // through to the error path with id still naming the failed lookup.
    missingId: {
      // The order of these steps decides which ID is reported: appbar is checked first, so if it
      // and toolbar were both absent the message names appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnCallCab;
      Button btnCallCab = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCab == null) {
        break missingId;
      }

      id = R.id.btnChangeAuth;
      Button btnChangeAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAuth == null) {
        break missingId;
      }

      id = R.id.btnRemoveTab;
      FloatingActionButton btnRemoveTab = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTab == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      ImageButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      // Each assignment narrows the found view to the field's type; a view with this ID that is
      // not a LinearLayout throws ClassCastException instead of the missing-view error.
      id = R.id.containerTabBar;
      LinearLayout containerTabBar = ViewBindings.findChildViewById(rootView, id);
      if (containerTabBar == null) {
        break missingId;
      }

      id = R.id.flValidatingCoupon;
      FrameLayout flValidatingCoupon = ViewBindings.findChildViewById(rootView, id);
      if (flValidatingCoupon == null) {
        break missingId;
      }

      id = R.id.llClassificators;
      LinearLayout llClassificators = ViewBindings.findChildViewById(rootView, id);
      if (llClassificators == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondary_appbar;
      AppBarLayout secondaryAppbar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAppbar == null) {
        break missingId;
      }

      id = R.id.tabs_classificators;
      TabLayout tabsClassificators = ViewBindings.findChildViewById(rootView, id);
      if (tabsClassificators == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager_classificators;
      ViewPager2 viewpagerClassificators = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerClassificators == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root cast is the last check performed.
      return new ActivityClassificatorsBinding((RelativeLayout) rootView, appbar, btnCallCab,
          btnChangeAuth, btnRemoveTab, buttonNext, buttonPrev, containerTabBar, flValidatingCoupon,
          llClassificators, progressBar, secondaryAppbar, tabsClassificators, toolbar,
          viewpagerClassificators);
    }
    // getResourceName yields the package:type/entry form, for example ending in
    // id/tabs_classificators if that tab layout were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
