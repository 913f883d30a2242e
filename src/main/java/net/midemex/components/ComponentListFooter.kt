/*
 * A text view whose updateTotalItens sets its text to the total_itens string with the given total
 * formatted in.
 */
package net.midemex.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import net.midemex.R

class ComponentListFooter(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun updateTotalItens(total: String) {
        text = context.getString(R.string.total_itens, total)
    }
}
