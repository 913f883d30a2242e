package net.midemex.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.midemex.R

/**
 * One rating of a ride (title, question, stars, answer, comment and a "rate again" button); the
 * details screen fills its children by id.
 */
class ComponentRatingBloc(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        // Inflating with attach true makes this LinearLayout the parent of the layout's children,
        // which callers then look up by id.
        LayoutInflater.from(context).inflate(R.layout.component_rating_bloc, this, true)
    }
}
