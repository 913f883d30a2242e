/*
 * Gives typed references to the eleven child views of content_main, whose root is a
 * CoordinatorLayout. It can be inflated on its own or, as AppBarMainBinding does, bound to an
 * existing subtree found by id. bind looks the ids up in a fixed order and either returns a
 * binding holding all of them or throws, so code holding an instance can use any field without
 * null checks.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.midemex.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout here, unlike the LinearLayout roots of the other bindings, and
   * getRoot returns it with that type so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView cardDestination;

  @NonNull
  public final FrameLayout categoryConteiner;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final FrameLayout dragGroup;

  @NonNull
  public final MaterialCardView frameBottom2;

  @NonNull
  public final LinearLayout frameBottom2Actions;

  /**
   * Declared as a plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View frameBottom2Space;

  /**
   * Typed as TextView; the lookup's result is cast to that type, so the layout must use a TextView
   * or a subclass under this id.
   */
  @NonNull
  public final TextView map;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textEstimate;

  @NonNull
  public final TextView textSelectedCategory;

  private ContentMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView cardDestination, @NonNull FrameLayout categoryConteiner,
      @NonNull RecyclerView categoryList, @NonNull FrameLayout dragGroup,
      @NonNull MaterialCardView frameBottom2, @NonNull LinearLayout frameBottom2Actions,
      @NonNull View frameBottom2Space, @NonNull TextView map, @NonNull ProgressBar progressBar,
      @NonNull TextView textEstimate, @NonNull TextView textSelectedCategory) {
    this.rootView = rootView;
    this.cardDestination = cardDestination;
    this.categoryConteiner = categoryConteiner;
    this.categoryList = categoryList;
    this.dragGroup = dragGroup;
    this.frameBottom2 = frameBottom2;
    this.frameBottom2Actions = frameBottom2Actions;
    this.frameBottom2Space = frameBottom2Space;
    this.map = map;
    this.progressBar = progressBar;
    this.textEstimate = textEstimate;
    this.textSelectedCategory = textSelectedCategory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates content_main standalone; when attachToParent is true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; the first one that returns null ends the block and decides
      // which id the exception names.
      id = R.id.cardDestination;
      MaterialCardView cardDestination = ViewBindings.findChildViewById(rootView, id);
      if (cardDestination == null) {
        break missingId;
      }

      id = R.id.categoryConteiner;
      FrameLayout categoryConteiner = ViewBindings.findChildViewById(rootView, id);
      if (categoryConteiner == null) {
        break missingId;
      }

      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.dragGroup;
      FrameLayout dragGroup = ViewBindings.findChildViewById(rootView, id);
      if (dragGroup == null) {
        break missingId;
      }

      id = R.id.frameBottom2;
      MaterialCardView frameBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2 == null) {
        break missingId;
      }

      id = R.id.frameBottom2Actions;
      LinearLayout frameBottom2Actions = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2Actions == null) {
        break missingId;
      }

      id = R.id.frameBottom2Space;
      View frameBottom2Space = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom2Space == null) {
        break missingId;
      }

      id = R.id.map;
      TextView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textEstimate;
      TextView textEstimate = ViewBindings.findChildViewById(rootView, id);
      if (textEstimate == null) {
        break missingId;
      }

      id = R.id.textSelectedCategory;
      TextView textSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedCategory == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout fails with ClassCastException if bind is given a root of
      // another type, for instance a different view found by this id in a parent layout.
      return new ContentMainBinding((CoordinatorLayout) rootView, cardDestination,
          categoryConteiner, categoryList, dragGroup, frameBottom2, frameBottom2Actions,
          frameBottom2Space, map, progressBar, textEstimate, textSelectedCategory);
    }
    // id holds whichever lookup failed; e.g. if cardDestination through dragGroup are found but
    // frameBottom2 is not, the message names frameBottom2's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
