/*
 * Gives typed access to the views of the activity_address_edit layout. Both inflate overloads
 * build the layout and pass its root to bind. Bind looks up nine required children in a fixed
 * order and hands them to the private constructor, or throws on the first one missing. All public
 * fields are final and set once, so a binding that exists always holds every view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityAddressEditBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts it to FrameLayout, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDefineAddress;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextInputEditText formAddress;

  @NonNull
  public final TextInputLayout formAddressLayout;

  @NonNull
  public final TextInputEditText formNickname;

  @NonNull
  public final TextInputEditText formNumber;

  @NonNull
  public final TextInputEditText formReference;

  @NonNull
  public final TextInputLayout layoutNickname;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that bind, which has already checked each argument against null, is the only way to
   * build one.
   */
  private ActivityAddressEditBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDefineAddress, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText formAddress, @NonNull TextInputLayout formAddressLayout,
      @NonNull TextInputEditText formNickname, @NonNull TextInputEditText formNumber,
      @NonNull TextInputEditText formReference, @NonNull TextInputLayout layoutNickname,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDefineAddress = btnDefineAddress;
    this.checkbox = checkbox;
    this.formAddress = formAddress;
    this.formAddressLayout = formAddressLayout;
    this.formNickname = formNickname;
    this.formNumber = formNumber;
    this.formReference = formReference;
    this.layoutNickname = layoutNickname;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows layout parameters from parent and
    // returns the layout's own root; with true it would return parent, and bind would be handed
    // parent instead.
    View root = inflater.inflate(R.layout.activity_address_edit, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree holding this layout; each lookup is cast to the field's type, so a
   * matching ID on a view of another class throws ClassCastException.
   */
  @NonNull
  public static ActivityAddressEditBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before every lookup, so when a null result breaks out of this block it still
    // holds the ID that was not found.
    missingId: {
      id = R.id.btnDefineAddress;
      Button btnDefineAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnDefineAddress == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.form_address;
      TextInputEditText formAddress = ViewBindings.findChildViewById(rootView, id);
      if (formAddress == null) {
        break missingId;
      }

      id = R.id.form_address_layout;
      TextInputLayout formAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (formAddressLayout == null) {
        break missingId;
      }

      id = R.id.form_nickname;
      TextInputEditText formNickname = ViewBindings.findChildViewById(rootView, id);
      if (formNickname == null) {
        break missingId;
      }

      id = R.id.form_number;
      TextInputEditText formNumber = ViewBindings.findChildViewById(rootView, id);
      if (formNumber == null) {
        break missingId;
      }

      id = R.id.form_reference;
      TextInputEditText formReference = ViewBindings.findChildViewById(rootView, id);
      if (formReference == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      TextInputLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAddressEditBinding((FrameLayout) rootView, btnDefineAddress, checkbox,
          formAddress, formAddressLayout, formNickname, formNumber, formReference, layoutNickname,
          toolbar);
    }
    // getResourceName gives the full package:type/entry name; if form_nickname were missing, the
    // message ends in id/form_nickname and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
