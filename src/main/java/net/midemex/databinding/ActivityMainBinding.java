/*
 * Binds activity_main, a FrameLayout root whose only bound child is an included app_bar_main
 * layout; bind finds the include by its id and wraps it in its own AppBarMainBinding, reachable
 * here as appBarMain.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view, so callers reach the app bar's views through it.
   */
  @NonNull
  public final AppBarMainBinding appBarMain;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarMainBinding appBarMain) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
      id = R.id.appBarMain;
      // The include's id replaces the id of app_bar_main's root, so that root is found by it.
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // AppBarMainBinding.bind does its own lookups and throws for any child missing inside the
      // include, so a failure may come from there.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // The cast requires activity_main's root to be a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, binding_appBarMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
