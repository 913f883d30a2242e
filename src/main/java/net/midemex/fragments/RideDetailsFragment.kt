/*
 * Shows one ride's details fetched from a remote service and offers cancel, rating and map actions
 * on them. newInstance writes the ride, a rating flag and a phone-visibility choice into the
 * arguments bundle, and onCreate reads them back. onCreate then shows a loading indicator and
 * calls getRideDetails, whose Retrofit callback passes the nested result to setDetails. setDetails
 * fills fixed views through the binding, and fills five numbered classifier slots by looking up
 * model fields and view ids by name at runtime. Rating blocks, the rating bottom sheet and a
 * successful return from the rating screen reload the details by calling getRideDetails again,
 * while a successful cancel finishes the host activity.
 */
package net.midemex.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.ComponentRatingBloc
import net.midemex.databinding.FragmentRideDetailsBinding
import net.midemex.enums.ClassificatorFormat
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.model.GenericModel
import net.midemex.model.RideDetailModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.map.MapActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds state that is read once from the arguments; binding is assigned in onCreateView, and
 * setDetails and the click handlers write through it.
 */
class RideDetailsFragment : Fragment() {

    private lateinit var binding: FragmentRideDetailsBinding
    private val TAG = "TAG_RIDE_DETAILS"
    /**
     * Only cdCorrida and stSituacao are read from this object; every displayed value comes from
     * the service result instead.
     */
    private lateinit var ride: RidesModel
    /**
     * Gates whether setDetails fills the rating blocks and the newRating prompt.
     */
    private var canRating: Boolean = false
    /**
     * Read only in onCreateView to show or hide ltDriverPhone.
     */
    private lateinit var driverPhoneType: DriverPhoneVisibility

    /**
     * newInstance writes these keys and onCreate reads them, so both sides must use the same
     * names.
     */
    companion object {
        private const val ARG_RIDE_JSON = "arg_ride_json"          // RidesModel -> Gson
        private const val ARG_CAN_RATING = "arg_can_rating"        // Boolean
        private const val ARG_DRIVER_PHONE_TYPE = "arg_driver_phone_type" // enum -> name

        /**
         * The ride is stored as a Gson JSON string and the enum by its name, so onCreate can
         * rebuild them with fromJson and valueOf; a fragment created without this bundle throws in
         * onCreate.
         */
        fun newInstance(
            ride: RidesModel,
            canRating: Boolean,
            driverPhoneType: DriverPhoneVisibility
        ): RideDetailsFragment {

            return RideDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_RIDE_JSON, Gson().toJson(ride))
                    putBoolean(ARG_CAN_RATING, canRating)
                    putString(ARG_DRIVER_PHONE_TYPE, driverPhoneType.name)
                }
            }
        }
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, which is why the
     * network callbacks check isAdded before calling this.
     */
    internal fun getHostActivity(): Activity = requireActivity()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast instead of running with no ride.
        val args = arguments ?: throw IllegalStateException("RideDetailsFragment sem argumentos")
        val rideJson = args.getString(ARG_RIDE_JSON)
        ride = Gson().fromJson(rideJson, RidesModel::class.java)
        canRating = args.getBoolean(ARG_CAN_RATING)
        val dpv = args.getString(ARG_DRIVER_PHONE_TYPE)
        // A missing name falls back to SHOW, while an unknown name makes valueOf throw
        // IllegalArgumentException.
        driverPhoneType = DriverPhoneVisibility.valueOf(dpv ?: DriverPhoneVisibility.SHOW.name)
        // The loading indicator must be shown on the main thread, so the IO coroutine switches to
        // Main first; getRideDetails only enqueues the request, and its result arrives later in
        // the callback.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                Utils.loading(getHostActivity())
            }
            getRideDetails()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRideDetailsBinding.inflate(inflater, container, false)
        // Request code 34 is matched in onActivityResult, where result code 35 closes the host
        // activity.
        binding.btnCancelRide.setOnClickListener {
            val switchActivityIntent = Intent(getHostActivity(), CancelActivity::class.java)
            switchActivityIntent.putExtra("idRide", ride.cdCorrida)
            startActivityForResult(switchActivityIntent, 34)
        }

        ///  Driver phone
        binding.ltDriverPhone.visibility =
            if (driverPhoneType == DriverPhoneVisibility.SHOW) View.VISIBLE else View.GONE

        return  binding.root;
    }



    /**
     * Builds the request parameters, wraps them in an envelope with getCorridaDetalhe and enqueues
     * it; each reload path in this fragment goes through here.
     */
    @SuppressLint("SetTextI18n")
    internal fun getRideDetails() {
        val app = getHostActivity().application as MvpApp
        val dataManager = app.dataManager
        val configService = app.configService

        val login = dataManager.dataLogin
        val configLink = configService.getConfigWithName("link_perfil")
        // Without a link_perfil config, the fixed portal URL is used instead.
        val perfilLink = configLink ?: "https://portal.example"
        val situacao = ride.stSituacao

        // Only the language code is passed on, and Utils.getCountryCode turns it into
        // cdPaisTraducao.
        val locale = Utils.getCurrentLocale(getHostActivity().applicationContext).language.toString()

        val params = mapOf(
            "cdPessoaUsuario" to  login.id,
            "cdPessoaCliente" to  login.pessoaCliente,
            "cdPessoaAutorizado" to  login.pessoaAutorizado,
            "cdTipoOrigem" to  6,
            "cdCorrida" to  ride.cdCorrida,
            "cdFilial" to  configService.getCdFilial(),
            "dsDNS" to  perfilLink.replace("http://", "").replace("https://", ""),
            "stSituacao" to situacao,
            "cdPaisTraducao" to  Utils.getCountryCode(locale),
            "dsUsuario" to  login.email
        )
        val envelope = GenericModel().getCorridaDetalhe(params)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)

        call.enqueue(object : Callback<GenericResponseEnvelope> {

            // The stack is logged first, even after the user has left; the isAdded check must come
            // before getHostActivity, which would throw once detached.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.stackTrace.contentDeepToString())
                if (!isAdded) return
                Utils.noData(getHostActivity())
            }
            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                // The user may have left the screen before the answer came.
                if (!isAdded) return
                // A body without the nested result falls through to noData.
                val resultRide = response.body()?.body?.rideDetailsResponse?.rideDetailsResult
                // Retrofit gives a null body for non-2xx responses, so HTTP errors also reach
                // noData; loaded runs only after setDetails has filled the views.
                if (resultRide != null) {
                    setDetails(resultRide)
                    Utils.loaded(getHostActivity())
                }else{
                    Utils.noData(getHostActivity())
                }

            }

        })

    }

    @SuppressLint("SetTextI18n")
    private fun setDetails(result: RideDetailModel) {



        // For nrCodCorrida 123 and dsDataAtual "10:00" the header reads "# 123 / 10:00".
        val codCorrida = "# " + result.nrCodCorrida + " / " + result.dsDataAtual;
        binding.rideDateInfo.text = codCorrida;

        binding.radioName.text = result.dsEstabelecimentoNome

        binding.textCnpj.text = result.nrEstabelecimentoCNPJ

        binding.passengerPhone.text = result.nrTelefone

        binding.passengerName.text = result.dsNomePassageiro

        binding.rideInit.text = result.dsEnderecoOrigem

        binding.rideReference.text = result.dsReferenciaOrigem

        binding.rideDestiny.text = result.dsEnderecoDestino

        binding.rideDate.text = result.dsData

        // The service marks a ride with no driver by the company text "N/D"; only then is noDriver
        // shown instead of the driver block.
        if (result.dsMotoEmpresa == "N/D") {
            binding.noDriver.visibility = View.VISIBLE
            binding.driverData.visibility = View.GONE
        } else {
            binding.noDriver.visibility = View.GONE
            binding.driverData.visibility = View.VISIBLE
            binding.driverCompany.text = result.dsMotoEmpresa
            binding.driverPrefix.text = result.dsMotoPrefixo
            binding.driverName.text = result.dsMotoNome
            binding.driverPhone.text = result.dsMotoTelefone
            binding.driverCarModel.text = result.dsMotoVeiculoModelo
            binding.driverPlate.text = result.dsMotoVeiculoPlaca
            // The placeholder shows while the photo loads, and the image is scaled to fit inside
            // 350x350.
            Picasso.get().load(result.dsURLFotoMoto)
                .placeholder(R.drawable.icon_profile2).resize(350, 350).centerInside()
                .into(binding.driverImage)
        }

        binding.paymentForm.text = result.dsFormaPagamento

        binding.paymentValue.text = result.vlCorrida

        // For each slot i from 1 to 5, dsClassificador{i}, cdTipoCampoFormato{i},
        // dsClassificador{i}L and dsClassificador{i}E are read by reflection, so all must exist on
        // the model or getFieldValue throws; missing view ids are skipped silently.
        for (i in 1..5) {

            var idLabel = ""       //Título original, sem ":"

            var itemObj = getFieldValue(result, "dsClassificador$i")
            var itemTipo = getFieldValue(result, "cdTipoCampoFormato$i")

            // Slot i is shown only when dsClassificador{i} is non-empty; the extra block below is
            // checked on its own, so it can appear even when the main value is empty, and its
            // label then falls back to " extra:".
            if (itemObj.isNotEmpty()) {

                idLabel = getFieldValue(result, "dsClassificador${i}L")

                setClassificador("classificador$i", true, "");        //Mostra o item
                setClassificador("classificador${i}Campo", false, "$idLabel:"); //Label do Cxx

                // An address value ends with "(latlng:lat,lng)"; with "Main St
                // (latlng:-23.5,-46.6)" the view shows "Main St ", and the click handler cuts lat
                // "-23.5" between the first ":" and the first ",", and lng "-46.6" between that
                // "," and the final character.
                val poslatlng = itemObj.indexOf("(latlng:")
                if (itemTipo == ClassificatorFormat.ADDRESS.type.toString() && poslatlng > -1) {
                    //Extrai dados de lat-lng, caso tenha
                    val enderecoLatlng = itemObj.substring(poslatlng)
                    itemObj = itemObj.substring(0, poslatlng)
                    setClassificador("classificador${i}Valor", false, itemObj);    //Valor do Cxx
                    setClickEvent("classificador${i}Valor", View.OnClickListener {
                        /* lat */
                        val lat = enderecoLatlng.substring(
                            enderecoLatlng.indexOf(":") + 1,
                            enderecoLatlng.indexOf(",")
                        )
                        /* lng */
                        val lng = enderecoLatlng.substring(
                            enderecoLatlng.indexOf(",") + 1,
                            (enderecoLatlng.length) - 1
                        )
                        // openMap handles unparsable coordinates by showing a toast.
                        openMap(lat, lng)
                    });
                    // Only slots with coordinates get the link look, so users can tell which
                    // values open the map.
                    setLinkStyle("classificador${i}Valor");
                } else {
                    setClassificador("classificador${i}Valor", false, itemObj); //Valor do Cxx
                }
            }

            var itemObjExtra = getFieldValue(result, "dsClassificador${i}E")


            if (itemObjExtra.isNotEmpty()) {

                setClassificador("classificador${i}Extra", true, ""); //Mostra o bloco classificadorCExtra
                setClassificador("classificador${i}CampoExtra", false, "$idLabel extra:"); //Label do CxxE
                setClassificador("classificador${i}ValorExtra", false, itemObjExtra); //Valor do CxxE
            }
        }



        // When canRating is false, the blocs and the newRating prompt keep their layout
        // visibility.
        if (canRating) {

            var hasRatings: Boolean = false;

            // Each block appears only for a non-empty rating other than "0"; the suffix "C" reads
            // the unsuffixed fields, while "M" and "V" read the fields ending in M and V.
            if (!result.nrAvaliacao.isNullOrEmpty() && result.nrAvaliacao != "0") {
                hasRatings = true;
                setRatingBlocData(
                    result,
                    binding.blocRatingC,
                    getHostActivity().getString(R.string.race_rating),
                    "C"
                );
            }

            if (!result.nrAvaliacaoM.isNullOrEmpty() && result.nrAvaliacaoM != "0") {
                hasRatings = true;
                setRatingBlocData(
                    result,
                    binding.blocRatingM,
                    getHostActivity().getString(R.string.driver_rating),
                    "M"
                );
            }

            if (!result.nrAvaliacaoV.isNullOrEmpty() && result.nrAvaliacaoV != "0") {
                hasRatings = true;
                setRatingBlocData(
                    result,
                    binding.blocRatingV,
                    getHostActivity().getString(R.string.vehicle_rating),
                    "V"
                );
            }

            // The prompt to rate is offered only when no block was filled.
            binding.newRating.visibility = if (hasRatings) View.GONE else View.VISIBLE
        }

        // The listener is set whether or not canRating is true; request code 18 with result 19
        // reloads the details in onActivityResult.
        binding.buttonNewRating.setOnClickListener {
            val idRide = result.cdCorrida
            val switchActivityIntent = Intent(getHostActivity(), RatingActivity::class.java)
            switchActivityIntent.putExtra("idRide", idRide.toInt())
            switchActivityIntent.putExtra("objectDetails", result)
            startActivityForResult(switchActivityIntent, 18)
        }

        // This only ever hides the button, so its starting visibility comes from the layout.
        if (result.stCancela != "1") {
            binding.btnCancelRide.visibility = View.GONE
        }

    }

    /**
     * Fills one rating bloc from the fields selected by type and wires its button to open the
     * rating bottom sheet.
     */
    private fun setRatingBlocData(
        result: RideDetailModel,
        bloc: ComponentRatingBloc,
        title: String, type: String,
    ) {
        bloc.visibility = View.VISIBLE

        bloc.findViewById<TextView>(R.id.titleBloc).text = title

        bloc.findViewById<TextView>(R.id.noteBloc).text = getDsTipoAvaliacaoNivel(result, type)

        bloc.findViewById<TextView>(R.id.answerBloc).text = getDsAvaliacaoResposta(result, type)

        bloc.findViewById<TextView>(R.id.commentBloc).text = getDsAvaliacao(result, type)

        bloc.findViewById<TextView>(R.id.questionBloc).text = getDsPergunta(result, type)


        // The re-rate button is visible only when both stPermiteReavaliacao and stAvaliaCorrida
        // are "1".
        if (result.stPermiteReavaliacao == "1") {
            bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.VISIBLE

            if (result.stAvaliaCorrida != "1") {
                bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE
            }
        } else {
            bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE
        }

        // Star k is filled when ratingNumber is at least k, so 3 fills stars 1 to 3 and outlines 4
        // and 5; values above 5 fill all stars.
        val ratingNumber = getNrAvaliacao(result, type);

        bloc.findViewById<ImageButton>(R.id.ratingStart1).setImageResource(
            if (ratingNumber > 0) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
        )
        bloc.findViewById<ImageButton>(R.id.ratingStart2).setImageResource(
            if (1 < ratingNumber) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
        );
        bloc.findViewById<ImageButton>(R.id.ratingStart3).setImageResource(
            if (2 < ratingNumber) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
        );
        bloc.findViewById<ImageButton>(R.id.ratingStart4).setImageResource(
            if (3 < ratingNumber) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
        );
        bloc.findViewById<ImageButton>(R.id.ratingStart5).setImageResource(
            if (4 < ratingNumber) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
        );

        bloc.findViewById<Button>(R.id.buttonBloc).setOnClickListener {

            // The closing lambda runs the same loading-and-reload sequence as onCreate, so the
            // screen shows the new rating.
            val bottomSheetRating = RatingBottomSheetFragment(
                this.getHostActivity(),
                result.cdCorrida.toInt(),
                result,
            ) {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        Utils.loading(getHostActivity())
                    }
                    getRideDetails()
                }
            }
            bottomSheetRating.show(childFragmentManager, bottomSheetRating.tag)
        }

    }

    /**
     * "V" and "M" pick the suffixed field, and any other type, including "C", picks the unsuffixed
     * one; a null field becomes "".
     */
    private fun getDsTipoAvaliacaoNivel(result: RideDetailModel, type: String): String {
        return when (type) {
            "V" -> result.dsTipoAvaliacaoNivelV ?: ""
            "M" -> result.dsTipoAvaliacaoNivelM ?: ""
            else -> result.dsTipoAvaliacaoNivel ?: ""
        }
    }

    private fun getDsAvaliacaoResposta(result: RideDetailModel, type: String): String {
        return when (type) {
            "V" -> result.dsAvaliacaoRespostaV ?: ""
            "M" -> result.dsAvaliacaoRespostaM ?: ""
            else -> result.dsAvaliacaoResposta ?: ""
        }
    }

    private fun getDsAvaliacao(result: RideDetailModel, type: String): String {
        return when (type) {
            "V" -> result.dsAvaliacaoV ?: ""
            "M" -> result.dsAvaliacaoM ?: ""
            else -> result.dsAvaliacao ?: ""
        }
    }

    private fun getDsPergunta(result: RideDetailModel, type: String): String {
        return when (type) {
            "V" -> result.dsPerguntaV ?: ""
            "M" -> result.dsPerguntaM ?: ""
            else -> result.dsPergunta ?: ""
        }
    }

    /**
     * A null rating counts as 0, while a non-numeric string makes toInt throw
     * NumberFormatException.
     */
    private fun getNrAvaliacao(result: RideDetailModel, type: String): Int {
        return when (type) {
            "V" -> result.nrAvaliacaoV?.toInt() ?: 0
            "M" -> result.nrAvaliacaoM?.toInt() ?: 0
            else -> result.nrAvaliacao?.toInt() ?: 0
        }
    }

    /**
     * getDeclaredField sees only fields declared on the model's own class, and throws
     * NoSuchFieldException for an absent name; a null value is returned as "".
     */
    private fun getFieldValue(result: RideDetailModel, fieldName: String): String {
        val field = result.javaClass.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(result)?.toString() ?: ""
    }

    /**
     * With setVisible true, the view is treated as a LinearLayout, made visible, and text is
     * ignored; otherwise text is set on the TextView.
     */
    private fun setClassificador(field: String, setVisible: Boolean, text: String) {

        // getIdentifier returns 0 for an unknown name, the lookup then finds nothing, and the call
        // does nothing.
        val id = getItemId(field)

        if (setVisible) {
            get(id, LinearLayout::class.java, getHostActivity())?.also { layout ->
                layout.visibility = View.VISIBLE
            }
            return
        }

        get(id, TextView::class.java, getHostActivity())?.also { textField: TextView ->
            textField.text = text
        }
    }

    private fun setClickEvent(field: String, onClick: View.OnClickListener) {

        val id = getItemId(field)

        get(id, TextView::class.java, getHostActivity())?.also { textField: TextView ->
            textField.setOnClickListener(onClick)
        }
    }

    /**
     * Colors the text with linkColor and adds the underline flag with a bitwise OR, so existing
     * paint flags are kept.
     */
    private fun setLinkStyle(field: String) {

        val id = getItemId(field)

        get(id, TextView::class.java, getHostActivity())?.also { textField: TextView ->
            textField.setTextColor(
                ContextCompat.getColor(
                    getHostActivity(),
                    R.color.linkColor
                )
            )
        }

        get(id, TextView::class.java, getHostActivity())?.also { textField: TextView ->
            textField.setPaintFlags(textField.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        }
    }

    /**
     * Searches the host activity's whole view hierarchy, not just this fragment's binding root,
     * and returns null when no view has the id.
     */
    private fun <T : View?> get(
        id: Int,
        viewClass: Class<out T>?,
        activity: Activity
    ): T? {
        return activity.findViewById<T>(id)
    }

    /**
     * Resolves a view id from its resource name in the app's own package, returning 0 when none
     * matches.
     */
    private fun getItemId(label: String): Int {
        return getHostActivity().resources.getIdentifier(
            label,
            "id",
            getHostActivity().packageName,
        )
    }

    // when cancel or rating success
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // A successful cancel (result 35) passes result 15 with updateMenu to the host's caller
        // and finishes the host, since the ride no longer needs to be shown.
        if (requestCode == 34) {
            if (resultCode == 35) {
                val returnIntent = Intent()
                returnIntent.putExtra("updateMenu", true)
                val activity = getHostActivity()
                activity.setResult(15, returnIntent)
                activity.finish()
            }

        } else if (requestCode == 18 && resultCode == 19) {
            // Same loading-and-reload sequence as onCreate, run after the rating screen reports
            // success with 19.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    Utils.loading(getHostActivity())
                }
                getRideDetails()
            }
        }
    }

    private fun openMap(lat: String, lng: String) {
        try {
            val intent = Intent(getHostActivity(), MapActivity::class.java)
            intent.putExtra("lat", lat.toDouble())
            intent.putExtra("lng", lng.toDouble())
            startActivity(intent)
        } catch (_: Exception) {
            Toast.makeText(
                getHostActivity(),
                R.string.map_coord_error, Toast.LENGTH_LONG
            ).show();
        }
    }

}
