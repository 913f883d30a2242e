/*
 * Binds the activity_terms_of_use layout: two buttons and a WebView under a LinearLayout root,
 * exposed as final fields. The one-argument inflate delegates to the three-argument one with no
 * parent, which inflates and then hands the root to bind. bind resolves btnAccept, btnReject and
 * wvTermsOfUse in that order and throws NullPointerException naming the first id it cannot find,
 * so a built instance holds all three views.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final WebView wvTermsOfUse;

  private ActivityTermsOfUseBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull WebView wvTermsOfUse) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.wvTermsOfUse = wvTermsOfUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere;
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfUseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.wvTermsOfUse;
      WebView wvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (wvTermsOfUse == null) {
        break missingId;
      }

      return new ActivityTermsOfUseBinding((LinearLayout) rootView, btnAccept, btnReject,
          wvTermsOfUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text with the full resource name that getResourceName returns
    // for the failing id, so the missing view is identified by name rather than by number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
