/*
 * Shows the user's favorites list, loaded through FavoritesPresenter, and opens
 * AddFavoriteActivity to add a new entry. onCreate attaches the presenter and reads the launch
 * extras. It then pads the views by the system bar insets and triggers the first load. The list is
 * loaded again only when the add screen returns result code 5 for request 4.
 */
package net.midemex.ui.favorites

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityFavoritesBinding
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity

class FavoritesActivity : AppCompatActivity(), FavoritesMvpView {
    /**
     * Set from the launching intent in onCreate, defaulting to true, and type to an empty string,
     * when the extras are absent.
     */
    var showPopup = true
    var type : String = ""
    private lateinit var dataManager: DataManager
    private lateinit var mFavoritesPresenter: FavoritesPresenter<FavoritesMvpView>
    lateinit var binding: ActivityFavoritesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoritesBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // setPadding takes raw pixels, so 28 is not scaled by screen density; the inset listener
        // later replaces the bottom value.
        binding.listRecyclerview.setPadding(28, 28 , 28, 28)
        dataManager = (application as MvpApp).dataManager
        mFavoritesPresenter = FavoritesPresenter(dataManager)
        mFavoritesPresenter.onAttach(this)
        showPopup = intent.getBooleanExtra("showPopup", true)
        type = intent.getStringExtra("type") ?: ""

        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)

        // Set actionbar's title
        actionBar?.title = getString(R.string.favorites)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.listRecyclerview.updatePadding(bottom = insets.bottom)
            // With clipping off, list items can scroll into the bottom padding area instead of
            // being cut off at its edge.
            binding.listRecyclerview.clipToPadding = false
            binding.appbar.updatePadding(top = insets.top)
            // The status text sits below the app bar, so its margin needs the bar's measured
            // height. Before the first layout that height is not final, so the update waits for
            // doOnLayout. For example, a 24 px top inset and a 56 px bar give an 80 px margin.
            if (binding.appbar.isLaidOut && !binding.appbar.isLayoutRequested) {
                binding.textStatus.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top + binding.appbar.height }
            } else {
                binding.appbar.doOnLayout {
                    binding.textStatus.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top + binding.appbar.height }
                }
            }
            binding.btnAdd.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }

        binding.btnAdd.setOnClickListener {
            openAddFavorito()
        }

        getFavorites()
    }
    private fun getFavorites(){
        mFavoritesPresenter.getFavorites(this)
    }

    private fun openAddFavorito() {
        val intent = Intent(this, AddFavoriteActivity::class.java)
        intent.putExtra("type", "new")
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Any other result code, including a cancel, leaves the current list as it is.
            4 -> when (resultCode) {
                5 -> getFavorites()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
