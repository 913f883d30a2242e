/*
 * Gives typed access to the views of activity_user_email_validation: btnContinue, btnResend, the
 * edtCode input field and a toolbar, all under a LinearLayout root. Instances come only from bind,
 * directly or through inflate, because the constructor is private. bind checks the four ids one by
 * one and stops at the first that is absent, so either every field is set or no binding is
 * returned at all.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

public final class ActivityUserEmailValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final TextInputEditText edtCode;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityUserEmailValidationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull Button btnResend, @NonNull TextInputEditText edtCode,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnResend = btnResend;
    this.edtCode = edtCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserEmailValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEmailValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is added at most once, by the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_user_email_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserEmailValidationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.edtCode;
      // The lookup's result is cast to TextInputEditText at this assignment, so a view of an
      // unrelated class under this id fails with ClassCastException rather than null.
      TextInputEditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityUserEmailValidationBinding((LinearLayout) rootView, btnContinue,
          btnResend, edtCode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
