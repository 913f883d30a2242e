/*
 * Launches the app against a running backend and follows it to the first screen it settles on. It
 * then prints that screen's visible texts and saves the screen as a 1080 by 1920 picture.
 */
package net.midemex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.midemex.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the backend stand-in with stubs/data.json and prosody running, the launcher
 * started; prints the texts of the first screen it shows and saves target/start.png.
 * Run with `mvn test -Dtest=AppStart` (not part of the test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // waitFor blocks until the script exits, so its start work is done before the backend and
        // the activity come up.
        ProcessBuilder("bash", "stubs/xmpp.sh", "start").inheritIO().start().waitFor()
        TestBackend.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Either the main screen finishes and hands over to another activity, or it stays and its
        // progress bar goes away.
        waitUntil { main.isFinishing || main.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        val next = shadowOf(main).nextStartedActivity
        // When main has finished, the activity it started is built from the recorded intent, so
        // the output shows the screen a user would land on.
        val screen: Activity = if (main.isFinishing && next != null)
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        else main
        val root = screen.window.decorView
        // Exact measure specs and the layout call fix the window at 1080 by 1920, the size of the
        // bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("Screen: " + screen.javaClass.simpleName)
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun printTexts(view: View) {
        // An invisible or gone view ends the walk for its whole subtree, and blank texts are
        // skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
