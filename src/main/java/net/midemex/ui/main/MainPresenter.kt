package net.midemex.ui.main

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.midemex.MvpApp
import net.midemex.adapter.CategoryAdapter
import net.midemex.data.DataManager
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.model.Category
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the main screen's bottom sheet with the ride categories and sizes the sheet and the map.
 */
class MainPresenter<V : MainMvpView>(dataManager: DataManager, val mActivity: MainActivity) :
    BasePresenter<V>(dataManager) {

    /**
     * Taken from the activity's application, so it is the same configuration MainActivity waited
     * on.
     */
    private val configService = (mActivity.application as MvpApp).configService

    /**
     * Null until setUpCategories runs; until then loaded categories go nowhere.
     */
    var categoryAdapter: CategoryAdapter? = null

    /**
     * How many rows of a vertical category list the collapsed sheet shows; lowered for good when
     * they do not fit its max height.
     */
    var minPeekingItens = 3

    /** "vertical" in the configuration lists the categories one a row, anything else side by side. */
    val categoryLayoutOrientation: CategoryLayoutOrientation
        get() = if (configService.getConfigWithName("orientacao_card_categoria") == "vertical")
            CategoryLayoutOrientation.VERTICAL else CategoryLayoutOrientation.HORIZONTAL

    /** The card model: "complexo" for the complex cards, anything else for the simple ones. */
    val categoryCardModel: String
        get() = configService.getConfigWithName("modelo_card_categoria") ?: ""

    /**
     * Builds the adapter and layout manager; call before loadCategories. Card width example:
     * 1080px wide at density 3 gives 1080 / 3 - 24 = 336px.
     */
    fun setUpCategories() {
        val contentMain = mActivity.activityMainBinding.appBarMain.contentMain
        // Read once, so the adapter and the layout manager always get the same orientation.
        val orientation = categoryLayoutOrientation
        // Side by side, three cards and their 4dp side paddings fill the screen's width.
        val adapter = CategoryAdapter(
            categoryCardModel, orientation, dataManager, mActivity,
            mActivity.resources.displayMetrics.run { widthPixels / 3 - (8 * density).toInt() }
        ) { _, _ ->
            categoryAdapter?.let { contentMain.textSelectedCategory.text = it.getSelectedCategory().name }
        }
        // The click callback reads the adapter through this field, which is set before any card
        // can be tapped.
        categoryAdapter = adapter
        // The last argument keeps the list in its natural, non-reversed order.
        contentMain.categoryList.layoutManager = LinearLayoutManager(
            mActivity,
            if (orientation == CategoryLayoutOrientation.HORIZONTAL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
            false
        )
        contentMain.categoryList.adapter = adapter
    }

    /**
     * Loads the categories of the user into the list; once it is laid out, the sheet's peek
     * height is set from it.
     */
    fun loadCategories() {
        val contentMain = mActivity.activityMainBinding.appBarMain.contentMain
        mActivity.lifecycleScope.launch {
            mActivity.clearEstimativeAndRoute()
            contentMain.progressBar.visibility = View.VISIBLE
            // The request carries the branch code and the logged user's id.
            val envelope = GenericModel().listaCategoria(
                mapOf("cdFilial" to configService.getCdFilial(), "cdPessoaUsuario" to dataManager.getDataLogin().id)
            )
            RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
                // On a network failure the progress hides and the list keeps whatever it showed
                // before.
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("LIST_CATEGORIES", t.message.toString())
                    contentMain.progressBar.visibility = View.GONE
                    Toast.makeText(mActivity, t.message.toString(), Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    // A missing body at any level, as with an HTTP error, gives an empty list
                    // rather than a crash.
                    val categories = ArrayList<Category>(response.body()?.body?.categoriesResponse?.categoriesResult.orEmpty())
                    contentMain.progressBar.visibility = View.GONE
                    categoryAdapter?.updateData(categories)
                    // The footnote explains the asterisk that an open, shown price gets.
                    mActivity.checkEstimativeText(categories.any {
                        it.isSetEstimate() && it.StMostraValor == "1" && it.StPrecoFechado == "0"
                    })
                    // Dispatchers.Main (not the scope's immediate one) runs it after the layout pass.
                    contentMain.categoryConteiner.doOnNextLayout {
                        mActivity.lifecycleScope.launch(Dispatchers.Main) {
                            calculateFrameBottom2ChildrenHeight(this@MainPresenter, contentMain.frameBottom2Actions, contentMain.frameBottom2)
                        }
                    }
                }
            })
        }
    }

    /**
     * Gives the map what the collapsed sheet leaves: root 1600px and peek 500px give a 1100px map.
     * The peek height must be set first.
     */
    fun resizeMap(activity: MainActivity) {
        val contentMain = activity.activityMainBinding.appBarMain.contentMain
        activity.mapHelper.resize(contentMain.root.height - BottomSheetBehavior.from(contentMain.frameBottom2).peekHeight)
    }
}
