/*
 * Shows ride categories as selectable cards in a RecyclerView, drawing each card's layout,
 * selection style, price, promotion, icon and info button from the Category data and app config.
 * `updateData` replaces the list and clears the selection. Binding then styles each row against
 * `selectedIndex`. A tap on a card calls `setSelectedItem`, which stores the index, notifies
 * `onClickListener` and rebinds every row so only one card looks selected.
 * `setSelectedItemOnScroll` moves the selection without the callback, and
 * `getSelectedCategory`/`getSelectedCategoryIndex` read it back.
 */
package net.midemex.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.OkDialog
import net.midemex.data.DataManager
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.model.Category
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

class CategoryAdapter(
    private val model: String,
    orientation: CategoryLayoutOrientation,
    private val dataManager: DataManager,
    private val activity: MainActivity,
    width: Int,
    private val onClickListener: (View, Int) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    /**
     * -1 means no category is selected; `updateData` resets it to this value, and binding compares
     * each position against it.
     */
    private var selectedIndex = -1
    private val configService: ConfigService
    private var categories = arrayListOf<Category>()
    private var width = 0
    /**
     * Holds the most recently bound holder; `setSelectedItem` fires `onClickListener` only once
     * this is non-null, that is after at least one row has been bound.
     */
    private var holder: CategoryAdapter.ViewHolder? = null
    private var orientation: CategoryLayoutOrientation = CategoryLayoutOrientation.HORIZONTAL

    init {
        configService = (activity.application as MvpApp).getConfigService()
        this.width = width
        this.orientation = orientation
    }

    class ViewHolder(
        itemView: View,
        val dataManager: DataManager,
        val activity: MainActivity
    ) : RecyclerView.ViewHolder(itemView) {

        // Nem todos os layouts de categoria possuem todas as views
        val name = itemView.findViewById<TextView>(R.id.category_name)
        val boarding = itemView.findViewById<TextView>(R.id.boarding_time)
        val card = itemView.findViewById<MaterialCardView>(R.id.cardCategory)
        var categoryPrice = itemView.findViewById<TextView>(R.id.category_price)
        var promotionText = itemView.findViewById<TextView>(R.id.promotionText)
        var layoutInform = itemView.findViewById<LinearLayout>(R.id.layoutInform)
        var imageCard = itemView.findViewById<ImageView>(R.id.imageCard)
        var cardInnerBackground = itemView.findViewById<MaterialCardView>(R.id.cardInnerBackground)

    }

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        // Only the exact string "complexo" selects the complex layouts; any other model value uses
        // the simple card layouts.
        val isComplexa: Boolean = (model == "complexo")
        var v: View? = null

        v = if (isComplexa) {
            LayoutInflater.from(layout.context)
                .inflate(R.layout.list_card_category_complex, layout, false)
        } else {
            LayoutInflater.from(layout.context).inflate(R.layout.list_card_category, layout, false)
        }

        // In vertical orientation the full-width variant of the same model replaces the view
        // inflated above, so the returned holder always wraps the layout matching both model and
        // orientation.
        if (orientation === CategoryLayoutOrientation.VERTICAL) {
            v = if (isComplexa) {
                LayoutInflater.from(layout.context)
                    .inflate(R.layout.list_card_category_complex_full_width, layout, false)
            } else {
                LayoutInflater.from(layout.context)
                    .inflate(R.layout.list_card_category_full_width, layout, false)
            }
        }
        return ViewHolder(v, dataManager, activity)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        this.holder = holder
        val isComplexa: Boolean = model == "complexo"
        val category = categories[position]

        /**
         * Faz com que o card da categoria ocupe a largura informada
         *
         * Aplica-se apenas na orientação horizontal
         */
        if (orientation === CategoryLayoutOrientation.HORIZONTAL) {
            // The width is applied in pixels, since `LayoutParams.width` is a pixel value, and
            // replaces the `MATCH_PARENT` set in the constructor.
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            params.width = width
            holder.card.layoutParams = params
        }

        holder.name?.text = category.name

        // The name view's id becomes the category code; the holder keeps its own reference to the
        // view, so later binds still reach it even though the layout id no longer matches.
        holder.name?.id = category.CdAtendimentoCategoria

        holder.boarding?.text =
            activity.resources.getString(R.string.board_on) + " ${category.NrEmbarqueMinuto} min"


        // Views are recycled, so each branch resets the properties the other branch changes. A
        // complex horizontal card gets a 2dp stroke and primary colours when selected, and no
        // stroke with a dark grey background when not. Other cards keep full alpha when selected,
        // and unselected simple cards are dimmed to 0.5 alpha on light grey.
        if (position == selectedIndex) {
            if (isComplexa && orientation === CategoryLayoutOrientation.HORIZONTAL) {
                holder.card.strokeWidth = Utils.convertDpToPixel(2f, activity)
                holder.card.setCardBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
                holder.boarding.setTextColor(activity.resources.getColor(R.color.textPrimaryColor))

            } else {
                holder.card.setAlpha(1.0f)
                if (!isComplexa) holder.card.setCardBackgroundColor(Color.WHITE)
            }
            holder.card.strokeColor = activity.resources.getColor(R.color.colorPrimary)
        } else {
            if (isComplexa && orientation === CategoryLayoutOrientation.HORIZONTAL) {
                holder.card.strokeWidth = 0
                holder.card.setCardBackgroundColor(activity.resources.getColor(R.color.dark_gray))
                holder.boarding.setTextColor(Color.WHITE)

            } else {
                holder.card.strokeColor = Color.TRANSPARENT
                if (!isComplexa) {
                    holder.card.setAlpha(0.5f)
                    holder.card.setCardBackgroundColor(activity.resources.getColor(R.color.light_gray))
                }
            }
        }

        // Falls back to "R$" when the `moeda_padrao` config entry is absent.
        val currencyName =
            configService.getConfigWithName("moeda_padrao") ?: "R$"

        // The price shows only when the estimate is neither "0,00" nor empty and `StMostraValor`
        // is "1"; in every other case the view is hidden with GONE, so it takes no space.
        if (category.VlEstimado != "0,00" && category.VlEstimado != "" && category.StMostraValor == "1") {

            holder.categoryPrice.visibility = View.VISIBLE
            holder.categoryPrice?.let { categoryPriceView ->
                val categoryPriceText = category.VlEstimado
                var categoryPriceFullText = "$currencyName $categoryPriceText"
                // A trailing asterisk marks a price that is not fixed; for example currency "R$",
                // value "12,50" and `StPrecoFechado` "0" give "R$ 12,50 *".
                if (category.StPrecoFechado == "0") {
                    categoryPriceFullText += " *"
                }
                categoryPriceView.text = categoryPriceFullText
            }
        } else {
            holder.categoryPrice?.visibility = View.GONE
        }

        // Mostra o preço promocional da categoria
        if (!isComplexa) {
            // INVISIBLE rather than GONE keeps the promotion slot's space, so simple cards keep
            // the same height with or without a promotion.
            if (category.hasPromotion()) {
                holder.promotionText.visibility = View.VISIBLE
                holder.promotionText.text = category.clearPromotionPrice()
            } else {
                holder.promotionText.visibility = View.INVISIBLE
            }
        }

        val imgName = category.DsImagemNome
        // Image names containing "_off" are resolved by name at runtime, with "_c" appended for
        // complex cards; for example "car_off" becomes "car_off_c". Every other name goes through
        // the fixed icon mapping below.
        if (imgName.contains("_off")) {
            val drawable = Utils.getImageIdentifier(
                activity,
                if (isComplexa) category.DsImagemNome + "_c" else category.DsImagemNome
            )
            holder.imageCard.setImageResource(drawable)
        } else {
            val colorTaxi: String? = configService.getConfigWithName("cor_do_taxi");

            var setIconTaxi = R.drawable.icon_taxi
            // Complex cards get icon_taxi_c and simple cards icon_taxi, as the "_c" rule elsewhere.
            val defaultIconTaxi = if (isComplexa) R.drawable.icon_taxi_c else R.drawable.icon_taxi
            val defaultBlackTaxi =
                if (isComplexa) R.drawable.icon_taxi_black_c else R.drawable.icon_taxi_black
            val defaultBlackTaxiC = R.drawable.icon_taxi_black_c

            // When `cor_do_taxi` is absent, `setIconTaxi` keeps the plain `icon_taxi` for either
            // model. An unrecognised colour falls to the model-specific default.
            if (colorTaxi != null) {
                when (colorTaxi) {
                    "red" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_red_c else R.drawable.icon_taxi_red
                    }
                    "blue" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_blue_c else R.drawable.icon_taxi_blue
                    }
                    "black" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_black_c else R.drawable.icon_taxi_black
                    }
                    "green" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_green_c else R.drawable.icon_taxi_green
                    }
                    "white" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_white_c else R.drawable.icon_taxi_white
                    }
                    "orange" -> {
                        setIconTaxi =
                            if (isComplexa) R.drawable.icon_taxi_orange_c else R.drawable.icon_taxi_orange
                    }
                    else -> {
                        setIconTaxi = defaultIconTaxi
                    }
                }
            }

            // Names not listed here leave imageCard empty.
            when (imgName) {
                "ion-model-s" -> {
                    holder.imageCard.setImageResource(setIconTaxi)
                }
                "ion-star" -> {
                    holder.imageCard.setImageResource(defaultBlackTaxi)
                }
                "moto_icon" -> {
                    holder.imageCard.setImageResource(R.drawable.icon_mototaxi)
                }
                "icon_private_car" -> {
                    holder.imageCard.setImageResource(if (isComplexa) defaultBlackTaxiC else R.drawable.icon_private_car)
                }
                "icon_tow_truck" -> {
                    holder.imageCard.setImageResource(R.drawable.icon_tow_truck)
                }
                "icon_taxi_delivery" -> {
                    holder.imageCard.setImageResource(if (isComplexa) R.drawable.icon_taxi_delivery_c else R.drawable.icon_taxi_delivery)
                }
                else -> holder.imageCard.setImageDrawable(null)
            }
        }

        /**Coloca o aviso de valor estimado caso a categoria seja estimada e o preço não seja fechado */
        var dsCategoriaDescritivo = category.DsCategoriaDescritivo ?: ""

        // The estimate notice plus "<br><br>" is put in front of the description only if not
        // already present, so rebinding does not stack it. When the category is not estimated or
        // its price is fixed, that exact prefix is stripped out instead.
        if (category.isSetEstimate() && category.StPrecoFechado == "0") {
            if (!dsCategoriaDescritivo.contains(activity.resources.getString(R.string.estimate_text))) {
                dsCategoriaDescritivo =
                    "${activity.resources.getString(R.string.estimate_text)}<br><br>$dsCategoriaDescritivo"
            }
        } else {
            dsCategoriaDescritivo = dsCategoriaDescritivo.replace(
                activity.resources.getString(R.string.estimate_text) + "<br><br>",
                ""
            )
        }

        // The info button appears only for a non-empty description and opens it in a dialog;
        // INVISIBLE keeps its space in the layout.
        if (dsCategoriaDescritivo != "") {
            holder.layoutInform.visibility = View.VISIBLE
            holder.layoutInform.setOnClickListener {
                openDialogInform(dsCategoriaDescritivo)
            }
        } else {
            holder.layoutInform.visibility = View.INVISIBLE
        }

        // Capturing `position` is enough here, because every selection change calls
        // `notifyDataSetChanged`, which rebinds all rows and refreshes these listeners.
        holder.itemView.setOnClickListener {
            setSelectedItem(position);
        }

        // Measures the item with no size limits so its natural size is available as the measured
        // width and height after binding.
        holder.itemView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        );

    }

    /**
     * An out-of-range index wraps to 0, and the listener receives that clamped value. Unlike the
     * scroll variant, this one fires the listener.
     */
    fun setSelectedItem(selectedIndex: Int) {
        // Only indexes at or past the end are clamped; with 5 categories, 5 or 7 become 0 and 3
        // stays 3.
        this.selectedIndex = when {
            selectedIndex >= categories.size -> 0
            else -> selectedIndex
        }

        if (holder != null) {
            onClickListener.invoke(holder!!.itemView, this.selectedIndex)
        }

        // Rebinding all rows removes the selected styling from the previously selected card and
        // applies it to the new one.
        notifyDataSetChanged()
    }

    /**
     * Applies the same clamping as `setSelectedItem`, then redraws the rows.
     */
    fun setSelectedItemOnScroll(selectedIndex: Int) {
        this.selectedIndex = when {
            selectedIndex >= categories.size -> 0
            else -> selectedIndex
        }
        notifyDataSetChanged()
    }

    /**
     * Throws when selectedIndex is -1.
     */
    fun getSelectedCategory(): Category {
        return categories[selectedIndex];
    }

    /**
     * Returns -1 while nothing is selected, for example right after `updateData`.
     */
    fun getSelectedCategoryIndex(): Int {
        return selectedIndex;
    }

    /**
     * The list is replaced in place, and the selection is cleared, since its index may now point
     * at a different category.
     */
    fun updateData(newCategories: ArrayList<Category>) {
        // The selection is cleared before the contents change, so no bind runs with an index that
        // belonged to the old list.
        selectedIndex = -1
        this.categories.clear()
        this.categories.addAll(newCategories)
        notifyDataSetChanged()
    }

    /**
     * Opens an OK dialog titled with the attention string, shows the description (which may carry
     * "<br>" markup) and uses the "entendi" string as the button label; the dialog is shown under
     * the tag "ok_dialog".
     */
    private fun openDialogInform(message: String) {
        val formText = activity.layoutInflater.inflate(R.layout.form_text, null)
        val tvText = formText.findViewById<TextView>(R.id.textViewForm)
        Utils.textViewHtml(tvText, message)

        OkDialog.newInstance(
            activity.getString(R.string.attention), message,
            activity.getString(R.string.entendi)
        ).show(activity.supportFragmentManager, "ok_dialog")
    }
}
