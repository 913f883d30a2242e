/*
 * Binds the activity_document layout: inflate builds the view tree and bind looks up its eight
 * required children by id, storing them with the LinearLayout root in final fields. The first id
 * not found ends the lookup and is reported by name in a NullPointerException, so a returned
 * binding holds no null view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnTakePicture;

  @NonNull
  public final Button btnTakePictureAgain;

  @NonNull
  public final TextInputEditText edtCpf;

  @NonNull
  public final ImageView ivDocument;

  @NonNull
  public final LinearLayout ltTakePicture;

  @NonNull
  public final LinearLayout ltTookedPicture;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private: instances come only from bind, once every lookup has succeeded.
   */
  private ActivityDocumentBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinish, @NonNull Button btnTakePicture, @NonNull Button btnTakePictureAgain, @NonNull TextInputEditText edtCpf, @NonNull ImageView ivDocument, @NonNull LinearLayout ltTakePicture, @NonNull LinearLayout ltTookedPicture, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnTakePicture = btnTakePicture;
    this.btnTakePictureAgain = btnTakePictureAgain;
    this.edtCpf = edtCpf;
    this.ivDocument = ivDocument;
    this.ltTakePicture = ltTakePicture;
    this.ltTookedPicture = ltTookedPicture;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root itself, since an
    // attaching inflate returns the parent; the root is added by hand below and then passed to
    // bind.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this labeled block with id still set to that view's id,
    // which the code after the block turns into a name.
    missingId: {
      id = R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnTakePicture;
      Button btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.btnTakePictureAgain;
      Button btnTakePictureAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePictureAgain == null) {
        break missingId;
      }

      id = R.id.edtCpf;
      // The lookup's result is cast to the declared type, so a view of another class under this id
      // fails with ClassCastException.
      TextInputEditText edtCpf = ViewBindings.findChildViewById(rootView, id);
      if (edtCpf == null) {
        break missingId;
      }

      id = R.id.ivDocument;
      ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      id = R.id.ltTakePicture;
      LinearLayout ltTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (ltTakePicture == null) {
        break missingId;
      }

      id = R.id.ltTookedPicture;
      LinearLayout ltTookedPicture = ViewBindings.findChildViewById(rootView, id);
      if (ltTookedPicture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching the type of rootView.
      return new ActivityDocumentBinding((LinearLayout) rootView, btnFinish, btnTakePicture, btnTakePictureAgain, edtCpf, ivDocument, ltTakePicture, ltTookedPicture, toolbar);
    }
    // getResourceName gives a name of the form package:id/edtCpf, naming the first missing view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
