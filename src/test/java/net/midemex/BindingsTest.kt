/*
 * Inflates five layouts through their generated binding classes. For each tested field, it checks
 * by identity that the field is the very view object findViewById returns from that binding's
 * root.
 */
package net.midemex

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import net.midemex.databinding.ActivityAddressEditBinding
import net.midemex.databinding.ActivityAddressNewBinding
import net.midemex.databinding.ActivityClassificatorsBinding
import net.midemex.databinding.ActivityCompanyProfileBinding
import net.midemex.databinding.ActivityCompletedBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun bindingsBindTheirLayoutsViews() {
        // The set-up activity only supplies the inflater's context; each binding is inflated
        // without a parent, as its own view tree.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)

        val edit = ActivityAddressEditBinding.inflate(inflater)
        // assertSame compares references, so an equal but separate view would fail.
        assertSame(edit.root.findViewById(R.id.form_nickname), edit.formNickname)
        assertSame(edit.root.findViewById(R.id.btnDefineAddress), edit.btnDefineAddress)

        val new = ActivityAddressNewBinding.inflate(inflater)
        assertSame(new.root.findViewById(R.id.list_near), new.listNear)

        val classificators = ActivityClassificatorsBinding.inflate(inflater)
        assertSame(classificators.root.findViewById(R.id.viewpager_classificators), classificators.viewpagerClassificators)

        val company = ActivityCompanyProfileBinding.inflate(inflater)
        // Here the binding's root is itself the field main, so that layout's top view carries the
        // id main.
        assertSame(company.root, company.main)
        assertSame(company.root.findViewById(R.id.edtEmail), company.edtEmail)

        val completed = ActivityCompletedBinding.inflate(inflater)
        assertSame(completed.root.findViewById(R.id.listFooter), completed.listFooter)
    }
}
