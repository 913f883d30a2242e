/*
 * Lets a user edit their profile name, phone number with country code and photo, or delete their
 * account, then reports the outcome to the host activity through a result code and finishes it.
 * onCreate registers three result launchers (camera, photo picker, SMS validation), which androidx
 * requires before the fragment is started. onCreateView reads configuration, wires the views and
 * fills the form only after the country list arrives. Each server call shows a progress dialog and
 * picks the V2 or original UserService method by comparing authModel with
 * UserAuthModel.PHONE.type. Logins of type "anonimo" are saved locally through the data manager
 * instead, and their delete button is hidden.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputEditText
import com.hbb20.CountryCodePicker
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.enums.SmsValidationInitiator
import net.midemex.enums.UserAuthModel
import net.midemex.helpers.ImageProcessor
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CountryModel
import net.midemex.model.LoginModel
import net.midemex.model.PersonalDataModel
import net.midemex.model.ReturnModel
import net.midemex.service.UserService
import net.midemex.ui.main.MainActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Utils

/**
 * Takes the activity and services as constructor arguments, so its host builds it anew instead of
 * letting the framework recreate it after process death or a configuration change.
 */
class PersonalInfFragment(
    @JvmField val activity: Activity,
    private val userData: PersonalDataModel,
    private val userService: UserService
) : Fragment() {
    private val TAG = "TAG_PERSONAL_FRAG"
    /**
     * Stays "v1" unless the "modelo_auth_usuario" config overrides it in onCreateView; updateData,
     * setImageBitmap and deleteAccount read it to choose between the V2 and original service
     * calls.
     */
    var authModel : String = "v1"
    /**
     * Starts as a detached view built on the activity so the property is never null, and
     * onCreateView swaps in the layout's image view; setImage and setImageBitmap draw into
     * whichever instance is assigned at that moment.
     */
    var profileImage = CircularImageView(activity)
    private lateinit var formName: TextInputEditText
    private lateinit var dddCCP: CountryCodePicker
    private lateinit var formCellphoneNumber: TextInputEditText
    private lateinit var btnDeleteAccount: Button
    /**
     * Holds the last verdict of the picker's validity listener. That listener is attached only
     * when the country list is non-empty, so otherwise this stays false and isValidFullNumber
     * alone guards checkFields.
     */
    var errorPhone = false
    /**
     * All three launchers are lateinit and assigned in onCreate, so any click handler that
     * launches one depends on onCreate having run first.
     */
    private lateinit var takePictureLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectPictureLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var smsValidationLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Passes its arguments straight to the constructor and puts nothing in a Bundle, so this
        // data lives only in this instance.
        fun newInstance(
            activity: Activity,
            userData: PersonalDataModel,
            userService: UserService
        ): PersonalInfFragment {
            return PersonalInfFragment(activity, userData, userService)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accepts any result except a cancel. The "data" extra of an image-capture intent without
        // an output URI holds a small Bitmap; anything else is ignored without a message.
        takePictureLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_CANCELED) {
                val extras = result.data?.extras
                val data = extras?.get("data")
                if (data is Bitmap) {
                    setImageBitmap(data)
                }
            }
        }
        // The picker returns null when the user backs out, and let then skips all processing.
        selectPictureLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri: Uri? ->
            uri?.let {
                // Runs in lifecycleScope, so the work is cancelled if the fragment is destroyed
                // first. The callback gives either a photo to upload or a message to show.
                lifecycleScope.launch {
                    ImageProcessor.processImage(null, uri, activity.contentResolver, 60) { photo, errorMessage ->
                        if (photo != null) {
                            setImageBitmap(photo)
                        } else {
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // Only RESULT_LEFT is handled: the user is told, the host receives RESULT_LOGOUT and
        // closes. Any other result, success included, leaves this screen open.
        smsValidationLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if(result.resultCode == UserSmsValidationActivity.RESULT_LEFT){
                Toast.makeText(context, getString(R.string.logout_app_canceled_phone_validation), Toast.LENGTH_LONG).show()
                val returnIntent = Intent()
                activity.setResult(MainActivity.RESULT_LOGOUT, returnIntent)
                activity.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_personal_inf, container, false)
        profileImage = v.findViewById(R.id.profileImage)
        formName = v.findViewById(R.id.form_name)
        formCellphoneNumber = v.findViewById(R.id.form_cellphone_number)
        dddCCP = v.findViewById(R.id.dddCCP)
        // Links the phone field to the picker, so validity is judged against the selected
        // country's numbering.
        dddCCP.registerCarrierNumberEditText(formCellphoneNumber)
        val application = activity.application as MvpApp
        val configService = application.configService

        val configAuthModel = configService.getConfigWithName("modelo_auth_usuario")
        // A missing config keeps the "v1" default.
        if (configAuthModel != null){
            authModel = configAuthModel
        }

        var cdPaisIdioma = configService.getConfigWithName("lingua_padrao")
        // A null config falls back to "55"; an empty value skips the picker setup. getCountryList
        // may replace this default again once the list loads.
        if (cdPaisIdioma == null) cdPaisIdioma = "55"
        if (cdPaisIdioma != ""){
            dddCCP.setDefaultCountryUsingNameCode(Utils.getCountryNameCode(cdPaisIdioma))
            dddCCP.resetToDefaultCountry()
        }
        btnDeleteAccount = v.findViewById(R.id.btnDeleteAccount)
        val btnUpdate: Button = v.findViewById(R.id.btnUpdate)
        val frameImage: FrameLayout = v.findViewById(R.id.frameImage)
        val anonimousText: TextView = v.findViewById(R.id.anonimousText)
        val dataLogin = (activity.application as MvpApp).dataManager.dataLogin

        // Filling the form inside this callback runs after getCountryList has called
        // resetToDefaultCountry, so the setCountryForPhoneCode below is not overwritten by that
        // reset. The callback also runs when the list is empty.
        getCountryList {
            // The stored photo URL is loaded for every login type when it is non-null.
            userData.dsURLFoto?.let { setImage(it) }
            if (dataLogin.tipoLogin == "anonimo") {
                frameImage.visibility = View.GONE
                anonimousText.visibility = View.VISIBLE
                formName.setText(dataLogin.nome)
                formCellphoneNumber.setText(dataLogin.celular)
            } else {
                if(authModel == UserAuthModel.PHONE.type){
                    formName.setText(dataLogin.nome)
                    formCellphoneNumber.setText(dataLogin.celular)
                    // pais is parsed with toInt, so a non-numeric value throws here.
                    dddCCP.setCountryForPhoneCode(dataLogin.pais.toInt())
                } else{
                    formName.setText(userData.dsNome)
                    formCellphoneNumber.setText(userData.nrTelefone)
                }
            }
        }
        if(dataLogin.tipoLogin == "anonimo")
            btnDeleteAccount.visibility = View.GONE

        btnUpdate.setOnClickListener { checkFields(dataLogin) }
        btnDeleteAccount.setOnClickListener {
            // context is null once the fragment is detached, and then the click does nothing.
            if(context == null) return@setOnClickListener
            Utils.showConfirmDialog(
                    requireContext(),
                    getString(R.string.attention),
                    getString(R.string.are_you_sure_delete_account),
                    {
                        // Disabled so a second tap can't send another request; the deleteAccount
                        // callback enables it again on either outcome.
                        btnDeleteAccount.isEnabled = false
                        deleteAccount()
                    }) {}
        }
        profileImage.setOnClickListener { clickImageChange() }
        return v
    }

    /**
     * Builds a comma-separated list of every dsSigla, e.g. entries "US" and "PT" give "US,PT,".
     * The default is the last entry whose cdPais equals userData.cdPaisIdioma, and with no match
     * it stays empty.
     */
    private fun getCountryList(callback: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch{
            userService.getCountryList { model ->
                if (!model.dataList.isEmpty()) {
                    var countryList = ""
                    var defaultCountry = ""
                    for (countryItem in model.dataList) {
                        // Each item is cast, so any element that is not a CountryModel throws.
                        val countryModel = countryItem as CountryModel
                        countryList += countryModel.dsSigla + ","
                        if (userData.cdPaisIdioma == countryModel.cdPais) {
                            defaultCountry = countryModel.dsSigla
                        }
                    }
                    dddCCP.setDefaultCountryUsingNameCode(defaultCountry)
                    dddCCP.setCountryPreference(countryList)
                    dddCCP.resetToDefaultCountry()
                    dddCCP.setPhoneNumberValidityChangeListener { isValidNumber ->
                        errorPhone = !isValidNumber
                        // The error is shown only once something has been typed, so an empty field
                        // is not flagged while the user edits; checkFields reports an empty field
                        // itself.
                        if (!isValidNumber) {
                            if (formCellphoneNumber.text.toString().length > 0)
                                formCellphoneNumber.error =
                                    activity.resources.getString(R.string.incorrect_format)
                        }
                    }
                }
                // Called whether or not the list had entries, so the form is always filled.
                callback()
            }
        }
    }

    /**
     * Offers two buttons: the first opens the camera, the second the gallery picker.
     */
    private fun clickImageChange(){
        Utils.showViewDialog(
            activity,
            activity.resources.getString(R.string.change_image),
            activity.resources.getString(R.string.to_change_image),
            null,
            null,
            activity.resources.getString(R.string.take_picture),
            activity.resources.getString(R.string.select_gallery), { takeAPicture() }
        ) { selectPicture() }
    }

    private fun takeAPicture() {
        // Without permission it only asks and returns; onRequestPermissionsResult calls this again
        // after a grant.
        if (!Utils.canTakePicture(activity)) {
            Utils.askCameraPermission(activity)
            return
        }
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).let { takePictureIntent ->
            takePictureLauncher.launch(takePictureIntent)
        }
    }

    private fun selectPicture() {
        selectPictureLauncher.launch(
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
        )
    }

    private fun setImage(path: String) {
        // Scaled into a 350×350 box, keeping its proportions. The memory cache is neither read nor
        // written, so a new photo stored at the same URL is fetched fresh.
        Picasso.get()
            .load(path)
            .placeholder(R.drawable.icon_profile2)
            .resize(350, 350)
            .centerInside()
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .into(profileImage)
    }

    /**
     * Checks run in order and stop at the first failure: empty name, empty phone, then an invalid
     * number. Only a form that passes all three reaches the local or server save.
     */
    private fun checkFields(user: LoginModel) {
        if (formName.text.toString().length == 0) {
            formName.error = getString(R.string.field_required)
            return
        }
        if (formCellphoneNumber.text.toString().length == 0) {
            formCellphoneNumber.error = getString(R.string.field_required)
            return
        }
        if (errorPhone || !dddCCP.isValidFullNumber) {
            formCellphoneNumber.error = activity.resources.getString(R.string.incorrect_format)

        } else {
            if (user.tipoLogin == "anonimo") {
                updateAnonimousData(user)
            } else {
                updateData()
            }
        }

    }

    /**
     * Writes the form values into the given LoginModel, hands it to the data manager, and closes
     * the host with result code 25 without any server call.
     */
    private fun updateAnonimousData(user: LoginModel) {
        val application = activity.application as MvpApp
        val dataManager = application.dataManager
        user.pais = dddCCP.selectedCountryCode
        user.celular = formCellphoneNumber.text.toString()
        user.nome = formName.text.toString()
        dataManager.setDataLogin(user)

        Toast.makeText(
            activity,
            activity.resources.getString(R.string.profile_updated),
            Toast.LENGTH_SHORT
        ).show()
        val returnIntent = Intent()
        activity.setResult(25, returnIntent)
        activity.finish()
    }

    /**
     * Sends name, phone and the picker's country code. On success with data "2" it opens SMS
     * validation and keeps the screen open; any other success shows the message and finishes with
     * 25; a failure shows a dialog and stays.
     */
    private fun updateData() {
        val waitDialog = ProgressDialog.progressDialog(activity)
        waitDialog.show()
        val params = mapOf(
            "name" to formName.text.toString(),
            "phonenumber" to formCellphoneNumber.text.toString(),
            "country" to dddCCP.selectedCountryCode
        )
        val callback = { it: ReturnModel ->
            waitDialog.dismiss()
            if (it.success) {
                if (it.data.equals("2"))
                    openSmsValidationActivity()
                else {
                    Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                    val returnIntent = Intent()
                    activity.setResult(25, returnIntent)
                    activity.finish()
                }
            } else {
                Utils.showBasicDialog(
                    activity,
                    this@PersonalInfFragment.activity.getString(R.string.attention),
                    it.message
                ) {}
            }
        }
        if(authModel == UserAuthModel.PHONE.type){
            userService.savePerfilDataV2(activity, params, callback)
        }else{
            userService.savePerfilData(activity, params, callback)
        }
    }

    /**
     * Tags the request as coming from PROFILE and passes the logged-in user's uuid; the result
     * returns through smsValidationLauncher.
     */
    fun openSmsValidationActivity(){
        val application = activity.application as MvpApp
        val user = application.dataManager.dataLogin
        val intent = Intent(activity, UserSmsValidationActivity::class.java)
        intent.putExtra("initiator", SmsValidationInitiator.PROFILE)
        intent.putExtra("userId", user.uuid)
        smsValidationLauncher.launch(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only takeAPicture asks for the camera, so a grant retries it.
        if (requestCode == Utils.CAMERA_REQUEST || requestCode == 1114) {
            // An empty grantResults array, as from an interrupted request, is treated as a
            // refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeAPicture()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 58 with RESULT_LEFT gets the same logout handling as smsValidationLauncher.
        // It returns early because that result may carry no data.
        if(requestCode == 58 && resultCode == UserSmsValidationActivity.RESULT_LEFT){
            Toast.makeText(context, getString(R.string.logout_app_canceled_phone_validation), Toast.LENGTH_LONG).show()
            val returnIntent = Intent()
            activity.setResult(MainActivity.RESULT_LOGOUT, returnIntent)
            activity.finish()
            return
        }
        // For the other codes, a cancel or a missing intent ends handling here.
        if (data == null || resultCode == Activity.RESULT_CANCELED) return;
        when (requestCode) {
            26 -> {
                val extras = data.extras
                // The "data" extra is force-unwrapped and cast, so a result without a Bitmap there
                // throws.
                val photo: Bitmap = extras!!["data"] as Bitmap
                setImageBitmap(photo)
            }

            27 -> {
                val selectedImage: Uri = data.data!!
                try {
                    val photo =
                        MediaStore.Images.Media.getBitmap(activity.contentResolver, selectedImage)
                    setImageBitmap(photo)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The new image is shown before the upload, so after a failed upload the screen still shows
     * it. A success shows the server message and finishes the host with 25, and a failure shows a
     * dialog.
     */
    internal fun setImageBitmap(photo: Bitmap) {
        profileImage.setImageBitmap(photo)
        // Encoded on every path, though only the original service call below uses the string.
        val img64: String = Utils.bitmapToBase64(photo)
        val waitDialog = ProgressDialog.progressDialog(activity)
        waitDialog.show()
        val callback = { it : ReturnModel ->
            waitDialog.dismiss()
            if (it.success) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                val returnIntent = Intent()
                activity.setResult(25, returnIntent)
                activity.finish()
            } else {
                Utils.showBasicDialog(activity, activity.getString(R.string.attention), it.message) {}
            }
        }
        if(authModel == UserAuthModel.PHONE.type){
            // The V2 call uploads a file: the bitmap is written as JPEG at quality 100 to one
            // fixed cache file, which each upload overwrites.
            var file = File(this@PersonalInfFragment.context?.cacheDir, "profilePic.jpg");
            file.createNewFile();
            var fos: FileOutputStream = file.outputStream()
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush();
            fos.close();
            userService.changeImageProfileV2(activity, file, callback)
        }else{
            userService.changeImageProfile(activity, img64, callback)
        }
    }

    /**
     * Success sends RESULT_LOGOUT to the host and closes it, while a failure shows the server
     * message and keeps the screen.
     */
    private fun deleteAccount() {
        val alias = Utils.getCurrentLocale(activity.applicationContext).language
        val cdPais = Utils.getCountryCode(alias)
        val waitDialog = ProgressDialog.progressDialog(activity)
        waitDialog.show()
        val callback: (ReturnModel) -> Unit = {
            btnDeleteAccount.isEnabled = true
            waitDialog.dismiss()
            if (it.success) {
                val returnIntent = Intent()
                activity.setResult(MainActivity.RESULT_LOGOUT, returnIntent)
                activity.finish()
            } else {
                Utils.showBasicDialog(
                    activity,
                    activity.getString(R.string.attention),
                    it.message
                ) {}
            }
        }
        if(authModel == UserAuthModel.PHONE.type){
            userService.deleteAccountV2(activity, callback)
        }else{
            userService.deleteAccount(activity, callback)
        }
    }
}
