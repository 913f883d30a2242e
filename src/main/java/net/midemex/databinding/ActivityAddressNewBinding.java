/*
 * Gives typed access to the ten required child views of the activity_address_new layout, whose
 * root is a LinearLayout. An inflate overload creates the view tree, optionally adds it to a
 * parent, and passes the root to bind. Bind resolves every view or fails with a
 * NullPointerException naming the first absent ID. The resulting object only holds references and
 * keeps no other state.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.midemex.R;

public final class ActivityAddressNewBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button btnDefine;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final MaterialButton goToFavorites;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listNear;

  @NonNull
  public final MaterialButton markDestinationMap;

  @NonNull
  public final ProgressBar progressBarAdd;

  @NonNull
  public final LinearLayout recyclerLayout;

  @NonNull
  public final TextView textStatusAdd;

  private ActivityAddressNewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button btnDefine, @NonNull FrameLayout frameSearch,
      @NonNull MaterialButton goToFavorites, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listNear, @NonNull MaterialButton markDestinationMap,
      @NonNull ProgressBar progressBarAdd, @NonNull LinearLayout recyclerLayout,
      @NonNull TextView textStatusAdd) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnDefine = btnDefine;
    this.frameSearch = frameSearch;
    this.goToFavorites = goToFavorites;
    this.listLayout = listLayout;
    this.listNear = listNear;
    this.markDestinationMap = markDestinationMap;
    this.progressBarAdd = progressBarAdd;
    this.recyclerLayout = recyclerLayout;
    this.textStatusAdd = textStatusAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: null parent and no attaching, so the root gets no layout
   * parameters from a container.
   */
  @NonNull
  public static ActivityAddressNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the root take layout parameters suited to parent while inflate
    // still returns the root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_address_new, parent, false);
    // A null parent with attachToParent true throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search beneath rootView in field order; if backButton and textStatusAdd were both
   * absent, only backButton would be reported.
   */
  @NonNull
  public static ActivityAddressNewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its resource name.
    int id;
    // A null result breaks out to the code after the block with id still set to the failed lookup.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnDefine;
      Button btnDefine = ViewBindings.findChildViewById(rootView, id);
      if (btnDefine == null) {
        break missingId;
      }

      // Every lookup assigns a view typed as its field; a view with this ID of a class other than
      // FrameLayout would throw ClassCastException rather than the missing-view error.
      id = R.id.frameSearch;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = R.id.goToFavorites;
      MaterialButton goToFavorites = ViewBindings.findChildViewById(rootView, id);
      if (goToFavorites == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_near;
      RecyclerView listNear = ViewBindings.findChildViewById(rootView, id);
      if (listNear == null) {
        break missingId;
      }

      id = R.id.markDestinationMap;
      MaterialButton markDestinationMap = ViewBindings.findChildViewById(rootView, id);
      if (markDestinationMap == null) {
        break missingId;
      }

      id = R.id.progressBarAdd;
      ProgressBar progressBarAdd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAdd == null) {
        break missingId;
      }

      id = R.id.recycler_layout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.textStatusAdd;
      TextView textStatusAdd = ViewBindings.findChildViewById(rootView, id);
      if (textStatusAdd == null) {
        break missingId;
      }

      // Reached only after all ten views were found; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityAddressNewBinding((LinearLayout) rootView, backButton, btnDefine,
          frameSearch, goToFavorites, listLayout, listNear, markDestinationMap, progressBarAdd,
          recyclerLayout, textStatusAdd);
    }
    // Turns the numeric ID into its readable resource name so the error shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
