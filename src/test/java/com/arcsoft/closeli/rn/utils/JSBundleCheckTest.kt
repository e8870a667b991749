package com.arcsoft.closeli.rn.utils

import cloudserver.StandInCloud
import com.v2.clhttpclient.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The start's RN bundle check reaches the cloud for each bundle, which answers "no update": nothing is downloaded. */
@RunWith(RobolectricTestRunner::class)
class JSBundleCheckTest : CloudTestSupport() {

    @Test
    fun rnBundleCheckAnswersNoUpdate() {
        JSBundleFileManager.checkAndDownlode(RuntimeEnvironment.getApplication())

        val checks = StandInCloud.state().getAsJsonArray("rnChecks")
        val deadline = System.currentTimeMillis() + 15_000
        while (checks.size() < 4 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300)

        assertEquals(setOf("chat", "login", "noonlightSetting", "petfeeder"), checks.map { it.asJsonObject["type"].asString }.toSet())
        val bundles = File(JSBundleFileManager.getRNBundleDir()).listFiles()
        assertTrue(bundles == null || bundles.isEmpty())
    }

    /** Offers the SOS bundle at the given version on the stand-in: a zip of its meta file and bundle. */
    private fun offerSosBundle(version: String) {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("Sos/meta.json"))
            zip.write("{\"fileName\": \"sos.android.bundle\", \"version\": \"$version\"}".toByteArray())
            zip.putNextEntry(ZipEntry("Sos/sos.android.bundle"))
            zip.write("// bundle $version".toByteArray())
        }
        val bundles = JsonObject()
        bundles.add("noonlightSetting", JsonObject().apply {
            addProperty("version", version)
            addProperty("zip", Base64.getEncoder().encodeToString(bytes.toByteArray()))
        })
        StandInCloud.state().add("rnBundles", bundles)
    }

    /** Downloads and unzips the SOS bundle the stand-in offers, as the check's download does; returns its folder. */
    private fun downloadSosBundle(version: String): File {
        offerSosBundle(version)
        val dir = File(JSBundleFileManager.getRNBundleDir() + "noonlightSetting").apply { mkdirs() }
        runBlocking { JSBundleFileManager.downloadFile(StandInCloud.baseUrl() + "/rn/noonlightSetting.zip", dir) }
        return dir
    }

    /** A newer bundle is downloaded from the stand-in and unzipped; the page then loads it instead of the app's own. */
    @Test
    fun downloadedBundleReplacesTheAppsOwn() {
        val app = RuntimeEnvironment.getApplication()
        val dir = downloadSosBundle("2.0.0")

        assertEquals("2.0.0", JSBundleFileManager.getCurrentVersion(app, "Sos", "meta.json"))
        assertEquals(File(dir, "Sos/sos.android.bundle").absolutePath, JSBundleFileManager.getJsBundlePath(app, "Sos", "meta.json"))
    }

    /** A download that fails (the check's address is turned to https, which the stand-in does not serve) drops the old download: the app's own bundle is used. */
    @Test
    fun failedDownloadFallsBackToTheAppsBundle() {
        val app = RuntimeEnvironment.getApplication()
        downloadSosBundle("2.0.0")
        offerSosBundle("3.0.0")
        JSBundleFileManager.checkAndDownlode(app)

        val checks = StandInCloud.state().getAsJsonArray("rnChecks")
        val deadline = System.currentTimeMillis() + 15_000
        while (checks.size() < 4 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(1000)
        assertEquals("1.0.0", JSBundleFileManager.getCurrentVersion(app, "Sos", "meta.json"))
        assertEquals("assets://sos/sos.android.bundle", JSBundleFileManager.getJsBundlePath(app, "Sos", "meta.json"))
    }
}
