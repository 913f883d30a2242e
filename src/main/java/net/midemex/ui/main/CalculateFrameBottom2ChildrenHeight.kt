/*
 * Computes the bottom sheet's peek height from the current heights of the action row, drag group,
 * destination card, progress bar and category list, then sets it on the sheet's
 * BottomSheetBehavior. When the list is not horizontal and has more items than minPeekingItens,
 * the category part shows that many rows plus a fifth of one more. Rows are then dropped while the
 * total exceeds the sheet's maxHeight, which lowers the presenter's minPeekingItens. The views
 * must already be laid out, because the code reads height and measuredHeight. The map is resized
 * afterwards in a task posted to the main thread.
 */
package net.midemex.ui.main

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.google.android.material.card.MaterialCardView
import net.midemex.enums.CategoryLayoutOrientation

internal suspend fun calculateFrameBottom2ChildrenHeight(
        presenter: MainPresenter<*>,
        frameBottom2Actions: LinearLayout,
        frameBottom2: MaterialCardView
) {

    val contentMain = presenter.mActivity.activityMainBinding.appBarMain.contentMain
    val dragGroup = contentMain.dragGroup
    val cardDestination = contentMain.cardDestination
    val categoryConteiner = contentMain.categoryConteiner
    val frameBottom2Space = contentMain.frameBottom2Space

    var frameBottomChild2PeekingHeight = frameBottom2Actions.height + dragGroup.height

    // The spacer is given the action row's current height and the full parent width.
    frameBottom2Space.layoutParams =
            LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    frameBottom2Actions.height)

    if (cardDestination.visibility == View.VISIBLE)
        // Top and bottom margins are added only when the card's layout params carry margins;
        // otherwise each counts as 0.
        frameBottomChild2PeekingHeight += cardDestination.height + ((cardDestination.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((cardDestination.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

    if (contentMain.progressBar.visibility == View.VISIBLE)
        frameBottomChild2PeekingHeight += contentMain.progressBar.height

    presenter.categoryAdapter?.let { adapter ->

        val innerHeight =
                when {

                    adapter.itemCount > presenter.minPeekingItens
                            && presenter.categoryLayoutOrientation != CategoryLayoutOrientation.HORIZONTAL
                    -> {
                        // Example: a measuredHeight of 600 with 6 items gives 100 per row, so with
                        // minPeekingItens 3 the list adds 300 + 20 = 320.
                        val individualHeight = categoryConteiner.measuredHeight / adapter.itemCount
                        (individualHeight * presenter.minPeekingItens + individualHeight * 0.20).toInt()
                    }

                    else
                    -> {
                        // Horizontal lists, and lists with no more than minPeekingItens items,
                        // count their full measured height.
                        categoryConteiner.measuredHeight
                    }
                }

        frameBottomChild2PeekingHeight += innerHeight

        // Drops one row at a time until the sheet fits its max height; minPeekingItens is lowered
        // for good. It stops when the rows have no height (an empty or not yet measured list).
        while (frameBottomChild2PeekingHeight > from(frameBottom2).maxHeight
            && adapter.itemCount > 0 && categoryConteiner.measuredHeight >= adapter.itemCount) {
            frameBottomChild2PeekingHeight -= (categoryConteiner.measuredHeight / adapter.itemCount);
            presenter.minPeekingItens = (presenter.minPeekingItens - 1)
        }
    }


    from(frameBottom2).peekHeight = frameBottomChild2PeekingHeight

    // Posting defers resizeMap to a later main-thread pass, after the new peek height has been
    // set.
    Handler(Looper.getMainLooper()).post {
        presenter.resizeMap(presenter.mActivity);
    }
}
