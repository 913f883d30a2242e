/*
 * Shows the networks screen as tabs: NetworkTabsAdapter supplies the page fragments to the
 * ViewPager, and the TabLayout builds its tabs from that adapter. The up arrow only finishes the
 * activity.
 */
package net.midemex.ui.network

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import net.midemex.R
import net.midemex.adapter.NetworkTabsAdapter

class NetworkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs' fragments take constructor arguments: they are built anew, not restored.
        super.onCreate(null)
        setContentView(R.layout.activity_tabs)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.networks)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The adapter builds its fragments in supportFragmentManager; with no saved state passed
        // on, they are always created fresh.
        viewPager.adapter = NetworkTabsAdapter(supportFragmentManager, this)
        // Must follow setting the adapter, because setupWithViewPager takes the tabs and their
        // titles from it.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
