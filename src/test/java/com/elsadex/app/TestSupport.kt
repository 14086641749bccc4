/*
 * Helpers for Robolectric tests. They drive the main looper until a condition holds, point the
 * parse client at a mock server, build a successful answer, and set the all-files-access app-op.
 */
package com.elsadex.app

import android.app.AppOpsManager
import android.app.Application
import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Runs the main looper until [done] holds, for work that ends on other threads. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    // Fails with IllegalStateException once the deadline passes while done is still false.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs the main looper's queued callbacks, which otherwise stay pending under Robolectric.
        shadowOf(Looper.getMainLooper()).idle()
        // Gives background threads time to post their results.
        Thread.sleep(10)
    }
}

/** Points RetrofitClient, the parse API's client, at [server]. */
fun useParseApi(server: MockWebServer) {
    // RetrofitClient reads this property whenever api is accessed, so only clients built after
    // this call use the server.
    System.setProperty("spjx.api.base", server.url("/").toString())
}

/** A successful parse API answer around [data]. */
fun parseAnswer(data: String): MockResponse =
    MockResponse().setBody("""{"code":200,"msg":"解析成功","platform":"测试平台","elapsed":12,"data":$data}""")

/** Gives the app all-files access, or leaves it without, as the system's settings would. */
fun setStorageAccess(app: Application, granted: Boolean) {
    // Robolectric lists no external storage volume, which Environment.isExternalStorageManager() reads.
    ShadowEnvironment.addExternalDir("storage")
    // MODE_ERRORED makes the access check report no access.
    app.getSystemService(AppOpsManager::class.java)!!.setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )
}
