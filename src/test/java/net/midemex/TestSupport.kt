package net.midemex

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.midemex.model.LoginModel
import net.midemex.stub.BackendStub
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the backend stand-in with the README's data file, changed by the test, and reloads the
 * app's configuration from it.
 */
object TestBackend {
    private var stub: BackendStub? = null
    private var count = 0

    val app get() = RuntimeEnvironment.getApplication() as MvpApp

    fun start(change: (JsonObject) -> Unit = {}): BackendStub {
        // Stops the previous backend so that port 8089 is free again.
        stub?.stop()
        val data = JsonParser.parseString(File("stubs/data.json").readText()).asJsonObject
        change(data)
        // The counter gives each start its own file within the process.
        val file = File("target/tmp/backend-${count++}.json")
        file.parentFile.mkdirs()
        file.writeText(data.toString())
        // The app's configured backend address must point at this fixed port.
        val started = BackendStub.start(8089, file.toPath())
        stub = started
        // Clearing the cached configuration forces load() to fetch from the new backend.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit()
        app.configService.load()
        // url_ws_app_passageiro appearing marks the configuration load as done.
        waitUntil { app.configService.getConfigWithName("url_ws_app_passageiro") != null }
        return started
    }

    /**
     * Stores the stub's user at the index as the logged-in user, with the terms accepted.
     */
    fun login(index: Int = 0, tipoLogin: String = "telefone"): LoginModel {
        // Requires start() first; the user is read from the running backend's data.
        val user = stub!!.data().getAsJsonArray("users")[index]
        val login = Gson().fromJson(user, LoginModel::class.java).apply { this.tipoLogin = tipoLogin }
        app.dataManager.setDataLogin(login)
        app.dataManager.setLoggedIn()
        app.dataManager.setSeeTermsOfUse(false)
        return login
    }
}

/**
 * Sets a configuration entry of the data file (null removes it).
 */
fun JsonObject.config(name: String, value: String?) {
    val config = getAsJsonArray("config")
    // Removes every entry with that name, so duplicates collapse into one.
    config.removeAll { it.asJsonObject["dsNome"].asString == name }
    if (value != null) config.add(JsonObject().apply { addProperty("dsNome", name); addProperty("dsValor", value) })
}

/**
 * Runs the main looper until the condition holds (network answers arrive on it), or fails.
 */
fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    // Wall-clock time, since backend answers come from real threads.
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        // Runs what those answers posted to the main looper before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Gives the background threads time between checks.
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMillis ms")
}
