/*
 * Tests the main screen's category cards, their configured layouts and icons, and the login and
 * logout flow. launch restarts TestBackend with the given config entries, optionally logs in, and
 * builds MainActivity. cards waits for the three categories and lays the list out so all three
 * view holders exist. icon reads, through Robolectric's shadow, the resource id a card's image was
 * created from.
 */
package net.midemex

import android.widget.TextView
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.midemex.adapter.CategoryAdapter
import net.midemex.ui.loginWithPhone.LoginWithPhoneActivity
import kotlinx.coroutines.runBlocking
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.MainMvpView
import net.midemex.ui.main.MainPresenter
import net.midemex.ui.main.calculateFrameBottom2ChildrenHeight
import net.midemex.ui.perfil.PerfilActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun launch(login: Boolean, vararg config: Pair<String, String?>): MainActivity {
        TestBackend.start { d -> config.forEach { d.config(it.first, it.second) } }
        if (login) TestBackend.login()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun cards(a: MainActivity): List<CategoryAdapter.ViewHolder> {
        val list = a.activityMainBinding.appBarMain.contentMain.categoryList
        waitUntil { list.adapter?.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0..2).map { list.findViewHolderForAdapterPosition(it) as CategoryAdapter.ViewHolder }
    }

    private fun CategoryAdapter.ViewHolder.icon() = shadowOf(imageCard.drawable).createdFromResId

    private fun assertLoginOpened(a: MainActivity) {
        waitUntil { a.isFinishing }
        assertEquals(LoginWithPhoneActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun showsTheCategoryCardsAndSelectsATappedOne() {
        val a = launch(true)
        val content = a.activityMainBinding.appBarMain.contentMain
        val cards = cards(a)
        assertEquals(listOf("Comum", "Executivo", "Moto"), cards.map { it.name.text.toString() })
        // Only Executivo's price carries a trailing asterisk, and only Moto shows its promotion
        // text.
        assertEquals(listOf("R$ 25,90", "R$ 38,50 *", "R$ 12,00"), cards.map { it.categoryPrice.text.toString() })
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), cards.map { it.promotionText.visibility })
        assertEquals("10% off until Sunday", cards[2].promotionText.text.toString())
        assertEquals(listOf(R.drawable.icon_taxi_orange, R.drawable.icon_taxi_black, R.drawable.icon_mototaxi), cards.map { it.icon() })
        assertEquals(View.VISIBLE, content.textEstimate.visibility)
        waitUntil { BottomSheetBehavior.from(content.frameBottom2).peekHeight > 0 }

        cards[1].itemView.performClick()
        assertEquals("Executivo", content.textSelectedCategory.text.toString())
        // Tapping a card selects it: its name is shown as the selection, and the other cards fade
        // to half opacity.
        assertEquals(listOf(0.5f, 1f, 0.5f), cards(a).map { it.card.alpha })

        // A card's info area opens a dialog with that category's description.
        cards[0].layoutInform.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Taxi for up to 4 people, fixed price.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        val adapter = content.categoryList.adapter as CategoryAdapter
        adapter.updateData(arrayListOf(adapter.getSelectedCategory()))
        // Giving the adapter new data resets the selection to -1, even when the new list holds the
        // selected category.
        assertEquals(-1, adapter.getSelectedCategoryIndex())

        // A list not measured yet ends the sheet sizing instead of looping.
        val presenter = MainPresenter<MainMvpView>(TestBackend.app.dataManager, a).apply { categoryAdapter = adapter }
        // The category container gets an exact height of zero, while the actions frame is laid out
        // 2000 pixels tall.
        content.categoryConteiner.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY))
        content.frameBottom2Actions.layout(0, 0, 100, 2000)
        runBlocking { calculateFrameBottom2ChildrenHeight(presenter, content.frameBottom2Actions, content.frameBottom2) }
        // With that layout the sizing stops and leaves minPeekingItens at 3.
        assertEquals(3, presenter.minPeekingItens)
    }

    @Test
    fun configurationPicksTheCardLayouts() {
        // Each pass restarts the backend with a card orientation and model. vertical makes the
        // card the row's root view, and complexo adds the boarding view and the _c icon.
        for ((o, m) in listOf("vertical" to "simples", "horizontal" to "complexo", "vertical" to "complexo")) {
            val card = cards(launch(true, "orientacao_card_categoria" to o, "modelo_card_categoria" to m))[0]
            assertEquals(o == "vertical", card.itemView === card.card)
            assertEquals(m == "complexo", card.boarding != null)
            assertEquals(if (m == "complexo") R.drawable.icon_taxi_orange_c else R.drawable.icon_taxi_orange, card.icon())
        }
    }

    @Test
    fun taxiColourConfigurationPicksTheTaxiIcon() {
        // red picks the red taxi icon, while pink and a null value both give the default taxi
        // icon.
        for ((colour, icon) in listOf("red" to R.drawable.icon_taxi_red, "pink" to R.drawable.icon_taxi, null to R.drawable.icon_taxi))
            assertEquals(icon, cards(launch(true, "cor_do_taxi" to colour))[0].icon())
    }

    @Test
    fun loginOpensWithoutAStoredLoginAndAfterTheProfileLogsOut() {
        // Without a stored login, the main screen finishes and opens the login screen.
        assertLoginOpened(launch(false))
        val a = launch(true)
        shadowOf(a).clickMenuItem(R.id.action_profile)
        val profile = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(PerfilActivity::class.java.name, profile.component!!.className)
        // Result code 55 from the profile screen logs the user out and opens the login screen
        // again.
        shadowOf(a).receiveResult(profile, 55, null)
        assertFalse(TestBackend.app.dataManager.isLoggedIn)
        assertLoginOpened(a)
    }
}
