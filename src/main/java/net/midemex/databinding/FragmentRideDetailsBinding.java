/*
 * Holds typed references to the 27 child views of fragment_ride_details under a LinearLayout root:
 * three ComponentRatingBloc widgets, two buttons, an image, three LinearLayout groups and eighteen
 * TextViews. A fragment obtains an instance by calling inflate, which inflates the layout and
 * passes its root to bind, or by calling bind on a view it already holds. bind resolves every id
 * in one labeled block and any miss jumps to a shared error path, so an instance either has all 27
 * fields set or is never created. The fields are final and public, so callers read the views
 * directly and nothing here reassigns them.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;
import net.midemex.components.ComponentRatingBloc;

/**
 * View binding for the details tab of a ride. The classifier slots (classificador*) and the
 * loading/status views are looked up by id elsewhere, so they have no field here.
 */
public final class FragmentRideDetailsBinding implements ViewBinding {
  /**
   * Private, with getRoot as its only accessor, typed LinearLayout so callers get the root without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three rating blocs share the ComponentRatingBloc type; the lookup casts each found view to
   * it at assignment, so a view of another class under these ids throws ClassCastException instead
   * of yielding null.
   */
  @NonNull
  public final ComponentRatingBloc blocRatingC;

  @NonNull
  public final ComponentRatingBloc blocRatingM;

  @NonNull
  public final ComponentRatingBloc blocRatingV;

  @NonNull
  public final Button btnCancelRide;

  @NonNull
  public final Button buttonNewRating;

  @NonNull
  public final TextView driverCarModel;

  @NonNull
  public final TextView driverCompany;

  @NonNull
  public final LinearLayout driverData;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final TextView driverPlate;

  @NonNull
  public final TextView driverPrefix;

  @NonNull
  public final LinearLayout ltDriverPhone;

  @NonNull
  public final LinearLayout newRating;

  @NonNull
  public final TextView noDriver;

  @NonNull
  public final TextView passengerName;

  @NonNull
  public final TextView passengerPhone;

  @NonNull
  public final TextView paymentForm;

  @NonNull
  public final TextView paymentValue;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final TextView rideDate;

  @NonNull
  public final TextView rideDateInfo;

  @NonNull
  public final TextView rideDestiny;

  @NonNull
  public final TextView rideInit;

  @NonNull
  public final TextView rideReference;

  @NonNull
  public final TextView textCnpj;

  private FragmentRideDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentRatingBloc blocRatingC, @NonNull ComponentRatingBloc blocRatingM,
      @NonNull ComponentRatingBloc blocRatingV, @NonNull Button btnCancelRide,
      @NonNull Button buttonNewRating, @NonNull TextView driverCarModel,
      @NonNull TextView driverCompany, @NonNull LinearLayout driverData,
      @NonNull ImageView driverImage, @NonNull TextView driverName, @NonNull TextView driverPhone,
      @NonNull TextView driverPlate, @NonNull TextView driverPrefix,
      @NonNull LinearLayout ltDriverPhone, @NonNull LinearLayout newRating,
      @NonNull TextView noDriver, @NonNull TextView passengerName, @NonNull TextView passengerPhone,
      @NonNull TextView paymentForm, @NonNull TextView paymentValue, @NonNull TextView radioName,
      @NonNull TextView rideDate, @NonNull TextView rideDateInfo, @NonNull TextView rideDestiny,
      @NonNull TextView rideInit, @NonNull TextView rideReference, @NonNull TextView textCnpj) {
    this.rootView = rootView;
    this.blocRatingC = blocRatingC;
    this.blocRatingM = blocRatingM;
    this.blocRatingV = blocRatingV;
    this.btnCancelRide = btnCancelRide;
    this.buttonNewRating = buttonNewRating;
    this.driverCarModel = driverCarModel;
    this.driverCompany = driverCompany;
    this.driverData = driverData;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.driverPlate = driverPlate;
    this.driverPrefix = driverPrefix;
    this.ltDriverPhone = ltDriverPhone;
    this.newRating = newRating;
    this.noDriver = noDriver;
    this.passengerName = passengerName;
    this.passengerPhone = passengerPhone;
    this.paymentForm = paymentForm;
    this.paymentValue = paymentValue;
    this.radioName = radioName;
    this.rideDate = rideDate;
    this.rideDateInfo = rideDateInfo;
    this.rideDestiny = rideDestiny;
    this.rideInit = rideInit;
    this.rideReference = rideReference;
    this.textCnpj = textCnpj;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is attached nowhere, so
    // the caller must place it, e.g. by returning it from a fragment's onCreateView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater derive layout params from it;
    // the explicit addView then attaches, and throws NullPointerException if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.fragment_ride_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after the block can still read the last
    // id tried.
    int id;
    // The labeled block works as a forward jump: each break skips the remaining lookups and the
    // constructor call and lands on the throw below, while the block itself can only end by
    // returning.
    missingId: {
      // Lookups follow field order, so with several views missing the exception reports the
      // earliest in this sequence, e.g. blocRatingC before textCnpj.
      id = R.id.blocRatingC;
      ComponentRatingBloc blocRatingC = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingC == null) {
        break missingId;
      }

      id = R.id.blocRatingM;
      ComponentRatingBloc blocRatingM = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingM == null) {
        break missingId;
      }

      id = R.id.blocRatingV;
      ComponentRatingBloc blocRatingV = ViewBindings.findChildViewById(rootView, id);
      if (blocRatingV == null) {
        break missingId;
      }

      id = R.id.btnCancelRide;
      Button btnCancelRide = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRide == null) {
        break missingId;
      }

      id = R.id.buttonNewRating;
      Button buttonNewRating = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewRating == null) {
        break missingId;
      }

      id = R.id.driverCarModel;
      TextView driverCarModel = ViewBindings.findChildViewById(rootView, id);
      if (driverCarModel == null) {
        break missingId;
      }

      id = R.id.driverCompany;
      TextView driverCompany = ViewBindings.findChildViewById(rootView, id);
      if (driverCompany == null) {
        break missingId;
      }

      id = R.id.driverData;
      LinearLayout driverData = ViewBindings.findChildViewById(rootView, id);
      if (driverData == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverPhone;
      TextView driverPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverPhone == null) {
        break missingId;
      }

      id = R.id.driverPlate;
      TextView driverPlate = ViewBindings.findChildViewById(rootView, id);
      if (driverPlate == null) {
        break missingId;
      }

      id = R.id.driverPrefix;
      TextView driverPrefix = ViewBindings.findChildViewById(rootView, id);
      if (driverPrefix == null) {
        break missingId;
      }

      id = R.id.ltDriverPhone;
      LinearLayout ltDriverPhone = ViewBindings.findChildViewById(rootView, id);
      if (ltDriverPhone == null) {
        break missingId;
      }

      id = R.id.newRating;
      LinearLayout newRating = ViewBindings.findChildViewById(rootView, id);
      if (newRating == null) {
        break missingId;
      }

      id = R.id.noDriver;
      TextView noDriver = ViewBindings.findChildViewById(rootView, id);
      if (noDriver == null) {
        break missingId;
      }

      id = R.id.passengerName;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      id = R.id.passengerPhone;
      TextView passengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhone == null) {
        break missingId;
      }

      id = R.id.paymentForm;
      TextView paymentForm = ViewBindings.findChildViewById(rootView, id);
      if (paymentForm == null) {
        break missingId;
      }

      id = R.id.paymentValue;
      TextView paymentValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentValue == null) {
        break missingId;
      }

      id = R.id.radioName;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.rideDate;
      TextView rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.rideDateInfo;
      TextView rideDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rideDateInfo == null) {
        break missingId;
      }

      id = R.id.rideDestiny;
      TextView rideDestiny = ViewBindings.findChildViewById(rootView, id);
      if (rideDestiny == null) {
        break missingId;
      }

      id = R.id.rideInit;
      TextView rideInit = ViewBindings.findChildViewById(rootView, id);
      if (rideInit == null) {
        break missingId;
      }

      id = R.id.rideReference;
      TextView rideReference = ViewBindings.findChildViewById(rootView, id);
      if (rideReference == null) {
        break missingId;
      }

      id = R.id.textCnpj;
      TextView textCnpj = ViewBindings.findChildViewById(rootView, id);
      if (textCnpj == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentRideDetailsBinding((LinearLayout) rootView, blocRatingC, blocRatingM,
          blocRatingV, btnCancelRide, buttonNewRating, driverCarModel, driverCompany, driverData,
          driverImage, driverName, driverPhone, driverPlate, driverPrefix, ltDriverPhone, newRating,
          noDriver, passengerName, passengerPhone, paymentForm, paymentValue, radioName, rideDate,
          rideDateInfo, rideDestiny, rideInit, rideReference, textCnpj);
    }
    // getResourceName turns the failing integer id back into its package:type/entry name, so the
    // message points at the view in the layout resource rather than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
