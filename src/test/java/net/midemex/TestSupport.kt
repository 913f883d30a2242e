package net.midemex

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.midemex.stub.BackendStub
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the backend stand-in with the README's data file, changed by the test, and reloads the
 * app's configuration from it.
 */
object TestBackend {
    private var stub: BackendStub? = null
    private var count = 0

    fun start(change: (JsonObject) -> Unit = {}): BackendStub {
        stub?.stop()
        val data = JsonParser.parseString(File("stubs/data.json").readText()).asJsonObject
        change(data)
        val file = File("target/tmp/backend-${count++}.json")
        file.parentFile.mkdirs()
        file.writeText(data.toString())
        val started = BackendStub.start(8089, file.toPath())
        stub = started
        val app = RuntimeEnvironment.getApplication() as MvpApp
        app.getSharedPreferences("config", 0).edit().clear().commit()
        app.configService.load()
        waitUntil { app.configService.getConfigWithName("url_ws_app_passageiro") != null }
        return started
    }
}

/**
 * Runs the main looper until the condition holds (network answers arrive on it), or fails.
 */
fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMillis ms")
}
