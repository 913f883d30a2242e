/*
 * Shows the share lists as tabs: ShareListAdapter builds the pages from the shared DataManager,
 * the ViewPager hosts them and the TabLayout takes its tabs from that adapter. The up arrow only
 * finishes the activity.
 */
package net.midemex.ui.share

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.ShareListAdapter

class ShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs' fragments take constructor arguments: they are built anew, not restored.
        super.onCreate(null)
        setContentView(R.layout.activity_tabs)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.share_title)

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The DataManager is handed to the adapter so its pages read the logged-in user's data
        // themselves.
        viewPager.adapter = ShareListAdapter(supportFragmentManager, this, (application as MvpApp).dataManager)
        // Must follow setting the adapter, since setupWithViewPager builds the tabs from it.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
