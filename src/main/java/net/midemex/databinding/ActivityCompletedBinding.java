/*
 * Gives typed access to the activity_completed layout, whose LinearLayout root holds ten required
 * views, including two spinners, a list, a progress bar and a ComponentListFooter. Both inflate
 * overloads end in bind, which finds the views in a fixed order. Bind fails on the first absent
 * view with a NullPointerException carrying its resource name. Otherwise it builds a holder whose
 * fields never change after construction.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import net.midemex.R;
import net.midemex.components.ComponentListFooter;

public final class ActivityCompletedBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnFilters;

  @NonNull
  public final Spinner dateSpinner;

  @NonNull
  public final FrameLayout frame;

  /**
   * A ComponentListFooter found by ID like the rest; bind assigns it to this type, so the view at
   * listFooter must be of that class.
   */
  @NonNull
  public final ComponentListFooter listFooter;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes ten views plus the root; bind is the only caller and has ruled out null for each.
   */
  private ActivityCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFilters, @NonNull Spinner dateSpinner, @NonNull FrameLayout frame,
      @NonNull ComponentListFooter listFooter, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull Spinner statusSpinner, @NonNull TextView textStatus,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnFilters = btnFilters;
    this.dateSpinner = dateSpinner;
    this.frame = frame;
    this.listFooter = listFooter;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.statusSpinner = statusSpinner;
    this.textStatus = textStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root; bind depends on that,
    // since it casts the root to LinearLayout.
    View root = inflater.inflate(R.layout.activity_completed, parent, false);
    // When true, parent must not be null; the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The same lookups also work on a tree obtained some other way, such as one already attached,
   * provided its root is a LinearLayout.
   */
  @NonNull
  public static ActivityCompletedBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its resource name.
    int id;
    // Every failed check jumps out of this block; id was set just before the failing lookup, which
    // is how the error knows what to name.
    missingId: {
      id = R.id.btnFilters;
      MaterialButton btnFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnFilters == null) {
        break missingId;
      }

      id = R.id.dateSpinner;
      Spinner dateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateSpinner == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.listFooter;
      ComponentListFooter listFooter = ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      // progress_bar is the ID name while the field is progressBar; an error message would use the
      // ID name.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusSpinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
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

      // Only reached once no lookup returned null.
      return new ActivityCompletedBinding((LinearLayout) rootView, btnFilters, dateSpinner, frame,
          listFooter, listLayout, listRecyclerview, progressBar, statusSpinner, textStatus, toolbar);
    }
    // Example: with dateSpinner absent, btnFilters passes, dateSpinner fails, and the message ends
    // in id/dateSpinner; later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
