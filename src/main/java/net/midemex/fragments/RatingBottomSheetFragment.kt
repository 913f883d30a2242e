/*
 * Shows a rating_form in a bottom sheet so a ride's rating can be edited, prefilled from a
 * RideDetailModel. onCreateView sets the title and hands the form to bindRatingForm, which keeps
 * the chosen star count in a local variable shared by the star listeners and the send listener.
 * Sending posts the rating through avaliarCorrida and calls back only when the result is accepted;
 * the sheet then dismisses itself before running onDone. bindRatingForm sits in the companion
 * object and needs no fragment instance, only an activity and the form view.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.model.RideDetailModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rates a ride again (the ride rating, type "C"), starting from its current stars and comment;
 * onDone runs once the backend has stored the rating.
 */
class RatingBottomSheetFragment(
    private val hostActivity: Activity,
    private val cdCorrida: Int,
    private val details: RideDetailModel,
    private val onDone: () -> Unit
) : BottomSheetDialogFragment() {

    companion object {
        /**
         * Order matters: index i maps to a rating of i + 1, so starInput1 gives one star and
         * starInput5 five.
         */
        private val starIds = listOf(R.id.starInput1, R.id.starInput2, R.id.starInput3, R.id.starInput4, R.id.starInput5)

        /**
         * Wires a rating_form: a star sets the rating (send is enabled from one star on) and send
         * posts the ride rating with the comment; onSent runs when the backend accepts it.
         */
        fun bindRatingForm(activity: Activity, form: View, cdCorrida: Int, stars: Int, comment: String?, onSent: () -> Unit) {
            val starButtons = starIds.map { form.findViewById<ImageButton>(it) }
            val commentField = form.findViewById<EditText>(R.id.ratingComment)
            val sendButton = form.findViewById<Button>(R.id.btnSendRating)
            var rating = 0

            // Fills stars below count and outlines the rest; e.g. select(3) fills indices 0 to 2,
            // outlines 3 and 4, stores 3 and enables send. A count above five fills all five but
            // keeps the raw count as the rating; zero or less outlines all and disables send.
            fun select(count: Int) {
                rating = count
                starButtons.forEachIndexed { i, star ->
                    star.setImageResource(if (i < count) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)
                }
                sendButton.isEnabled = count > 0
            }

            starButtons.forEachIndexed { i, star -> star.setOnClickListener { select(i + 1) } }
            // The initial count comes from the caller; 0 leaves send disabled until a star is
            // tapped.
            select(stars)
            // A null comment leaves the field empty.
            commentField.setText(comment)

            sendButton.setOnClickListener {
                // rating and the comment are read when send is tapped, so the latest star choice
                // and edits are what get posted.
                val params = mapOf(
                    "cdCorrida" to cdCorrida,
                    "cdPessoaUsuario" to (activity.application as MvpApp).dataManager.dataLogin.id,
                    "tipo" to "C",
                    "nrAvaliacao" to rating,
                    "dsAvaliacao" to commentField.text.toString()
                )
                RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().avaliarCorrida(params))
                    .enqueue(object : Callback<GenericResponseEnvelope> {
                        override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                            Toast.makeText(activity, t.message, Toast.LENGTH_LONG).show()
                        }

                        override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                            val result = response.body()?.body?.rateRideResponse?.rateRideResult
                            // Only a non-null result whose status differs from "0" counts as
                            // success, so a null status also calls onSent; a missing body or
                            // status "0" shows the result's msg or, failing that, the HTTP reason
                            // phrase.
                            if (result != null && result.status != "0") {
                                onSent()
                            } else {
                                Toast.makeText(activity, result?.msg ?: response.message(), Toast.LENGTH_LONG).show()
                            }
                        }
                    })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = inflater.inflate(R.layout.rating_form, container, false)
        form.findViewById<TextView>(R.id.ratingTitle).text = getString(R.string.rating_title, details.nrCodCorrida)
        // nrAvaliacao is a string; null or non-numeric text starts at zero stars, while e.g. "4"
        // preselects four.
        bindRatingForm(hostActivity, form, cdCorrida, details.nrAvaliacao?.toIntOrNull() ?: 0, details.dsAvaliacao) {
            // dismiss runs before onDone, so the host's callback runs with the sheet already
            // closing.
            dismiss()
            onDone()
        }
        return form
    }
}
