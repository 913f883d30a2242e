/*
 * Collects a document number and a camera photo of the document, then hands both back to the
 * calling activity. onCreate wires up the presenter and services, sets up the number field by
 * locale and shows the take-picture layout. Either picture button validates the number, checks
 * permissions and launches the camera, which writes into a file from createImageFile. When the
 * camera returns, the file at photoPath is decoded into the preview and the taken-picture layout
 * is shown. The finish button returns photoPath and the typed number under result code 46;
 * photoPath is the state these steps share.
 */
package net.midemex.ui.document

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityDocumentBinding
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.util.Mask
import net.midemex.util.Utils

class DocumentActivity : AppCompatActivity(), DocumentMvpView {
    private lateinit var mDocumentPresenter: DocumentPresenter<DocumentMvpView>
    private val mCurrentActivity: DocumentActivity = this
    private lateinit var dataManager: DataManager
    private lateinit var dialog: ProgressDialog
    private lateinit var configService: ConfigService
    private lateinit var userService: UserService
    /**
     * Absolute path of the file the camera writes into; createImageFile sets it just before the
     * camera starts.
     */
    private var photoPath = ""
    lateinit var binding: ActivityDocumentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string on a fresh start, which onActivityResult treats as having
        // no picture.
        photoPath = savedInstanceState?.getString("photoPath") ?: ""
        binding = ActivityDocumentBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).getConfigService()
        userService = UserService(dataManager, configService)

        mDocumentPresenter = DocumentPresenter(
            (application as MvpApp).getDataManager(),
            (application as MvpApp).getConfigService()
        )
        mDocumentPresenter.onAttach(this)
        dialog = ProgressDialog(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val language = Utils.getCurrentLocale(this).toString()

        // The match is a case-sensitive substring search, so a locale such as es_AR gets free text
        // capped at 18 characters. Every other locale gets digits shaped by the mask, so typing
        // 12345678901 shows 123.456.789-01.
        if (language.indexOf("es", 0, ignoreCase = false) > -1) {
            binding.edtCpf.inputType = InputType.TYPE_CLASS_TEXT
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = LengthFilter(18)
            binding.edtCpf.filters = filterArray
        } else {
            binding.edtCpf.inputType = InputType.TYPE_CLASS_NUMBER
            val mask = "###.###.###-##"
            binding.edtCpf.addTextChangedListener(Mask.mask(mask, binding.edtCpf))
        }

        binding.btnTakePicture.setOnClickListener {
            if (formIsValid()) {
                takeAPicture()
            }
        }

        binding.btnTakePictureAgain.setOnClickListener {
            if (formIsValid()) {
                takeAPicture()
            }
        }

        // photoPath is empty until a picture file has been created.
        binding.btnFinish.setOnClickListener {
            val returnIntent = Intent()
            returnIntent.putExtra("pathImgDocument", photoPath)
            returnIntent.putExtra("nrDocument", binding.edtCpf.text.toString())

            // Finishing does not call formIsValid again, so the number is returned exactly as it
            // stands in the field.
            setResult(46, returnIntent)
            finish()
        }

        showTakePictureLayout()

        binding.edtCpf.requestFocus()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than a cancel reaches the switch, but only request code 26 is acted
        // on.
        if (resultCode == RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            26 -> {
                // The path is read here after the camera returns; a recreated activity gets it
                // back from its saved state.
                if (photoPath.isEmpty()) {
                    return
                }
                binding.ivDocument.setImageBitmap(BitmapFactory.decodeFile(photoPath))
                showTookedPictureLayout()
            }
        }
    }

    private fun formIsValid(): Boolean {
        val minNumberOfCharacters = 5
        val maxNumberOfCharacters = 20

        // The length counts mask separators, so a complete masked number such as 123.456.789-01
        // counts as 14 and passes, while four typed characters fail.
        if (binding.edtCpf.text.toString().length < minNumberOfCharacters || binding.edtCpf.text.toString().length > maxNumberOfCharacters) {
            binding.edtCpf.error = resources.getString(R.string.invalid_cpf)
            return false
        }
        return true
    }

    private fun takeAPicture() {
        val dangerousPermissions: MutableList<String> = java.util.ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                mCurrentActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            dangerousPermissions.add(Manifest.permission.CAMERA)
        }
        if (ContextCompat.checkSelfPermission(
                mCurrentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            dangerousPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // If either permission is missing, only the permission request is made and the camera does
        // not start. The camera is launched only on a tap where both permissions are already
        // granted.
        if (dangerousPermissions.size > 0) {
            ActivityCompat.requestPermissions(
                mCurrentActivity, dangerousPermissions.toTypedArray(),
                Utils.CAMERA_REQUEST
            )
        } else {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // An IOException leaves the screen as it was, without starting the camera.
            val photoFile = try {
                createImageFile()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            val photoURI = FileProvider.getUriForFile(
                this,
                "net.midemex.coopernit.provider",
                photoFile!!
            )
            // These grants let the camera app open the FileProvider URI and write the full-size
            // image into the file. That is why the picture is later read from photoPath rather
            // than from the returned intent.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent, 26)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(java.util.Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a generated string between the prefix and the suffix. This gives
        // two pictures taken within the same second separate files in the app's own pictures
        // directory.
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        photoPath = image.absolutePath

        return image
    }

    private fun showTakePictureLayout() {
        binding.ltTakePicture.visibility = View.VISIBLE
        binding.ltTookedPicture.visibility = View.GONE
    }

    /**
     * Exactly one of the two layouts is visible at a time; this one shows the preview that
     * onActivityResult has just set.
     */
    private fun showTookedPictureLayout() {
        binding.ltTookedPicture.visibility = View.VISIBLE
        binding.ltTakePicture.visibility = View.GONE
    }
}
