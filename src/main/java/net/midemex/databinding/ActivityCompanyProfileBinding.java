/*
 * Gives typed access to the activity_company_profile layout. It holds an app bar, a toolbar, a
 * text field with its layout and a button, plus the root RelativeLayout exposed a second time as
 * main. Inflate builds the tree and calls bind, which resolves five children in order and throws
 * naming the first one missing.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityCompanyProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputEditText edtEmail;

  /**
   * Not looked up like the others: bind assigns rootView itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityCompanyProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnContinue,
      @NonNull TextInputEditText edtEmail, @NonNull RelativeLayout main,
      @NonNull TextInputLayout textInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnContinue = btnContinue;
    this.edtEmail = edtEmail;
    this.main = main;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root, not parent, because attachToRoot is false; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.activity_company_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Of the six fields, five come from lookups that can fail; main cannot fail a lookup because it
   * is the root.
   */
  @NonNull
  public static ActivityCompanyProfileBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      // main is the root itself, and the child lookups search only beneath rootView, so it is cast
      // directly rather than looked up. A root of another type throws ClassCastException here,
      // before textInputLayout is searched.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // main and the first argument are the same object, cast twice.
      return new ActivityCompanyProfileBinding((RelativeLayout) rootView, appbar, btnContinue,
          edtEmail, main, textInputLayout, toolbar);
    }
    // If edtEmail were missing, the name would end in id/edtEmail and neither textInputLayout nor
    // toolbar would be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
