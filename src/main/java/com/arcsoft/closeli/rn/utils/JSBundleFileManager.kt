package com.arcsoft.closeli.rn.utils

import android.content.Context
import appinfo.VersionHelper
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.filepathadapter.FileManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdCheckRNResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.util.zip.ZipInputStream

object JSBundleFileManager {

    private const val TAG = "JSBundleFileManager"

    //ai helper的配置文件文件名
    const val AiHelper_Meta_Json = "meta.json"
    /**
     * Each component has a pair of names. The component name is the folder inside the type
     * directory and, lowercased, the folder in assets. The api type is what checkRNBundle is told
     * and also names the download directory.
     */
    const val AiHelper_Component_Name= "AIHelper"
    const val AiHelper_Api_Type= "chat"

    //login的配置文件文件名
    const val RnLogin_Meta_Json = "meta.json"
    const val RnLogin_Component_Name= "Login"
    const val RnLogin_Api_Type= "login"

    //sos的配置文件文件名
    const val RnSOS_Meta_Json = "meta.json"
    const val RnSOS_Component_Name= "Sos"
    const val RnSOS_Api_Type= "noonlightSetting"

    //宠物喂养记录的配置文件文件名
    const val RnFeedingRecord_Meta_Json = "meta.json"
    const val RnFeedingRecord_Component_Name= "petfeeder"
    const val RnFeedingRecord_Api_Type= "petfeeder"

    /**
     * Sends four independent checks, one per component, each with the version found locally (""
     * when none can be read). A callback acts only when resp is non-null, failflag is "0", data is
     * non-null and the URL is non-empty. Every other response is dropped without logging.
     */
    @JvmStatic
    fun checkAndDownlode(applicationContext: Context)
    {
        //ai helper
        Privarex.getInstance().checkRNBundle("com.example.app", "android", VersionHelper.getVersion(applicationContext),
            getCurrentVersion(applicationContext, AiHelper_Component_Name,AiHelper_Meta_Json), getType(AiHelper_Component_Name),object: CLCallback<EsdCheckRNResult>{
                override fun onResponse(resp: EsdCheckRNResult?) {
                    if (resp != null) {
                        if(resp.failflag.equals("0"))
                        {
                            if(resp.data != null)
                            {
                                if(resp.data.url.length > 0)
                                {
                                    var url: String = resp.data.url.trim()
                                    if (!url.startsWith("https:")) {
                                        url = url.replace("http:", "https:")
                                    }
                                    // The api type is passed, not the component name, so the zip
                                    // lands in the type directory and unzips beside the component
                                    // folder it contains.
                                    startDownlodeBundle(getType(AiHelper_Component_Name), url!!)
                                }
                            }
                        }
                    }
                }
            })

        //login
        Privarex.getInstance().checkRNBundle("com.example.app", "android", VersionHelper.getVersion(applicationContext),
            getCurrentVersion(applicationContext, RnLogin_Component_Name,RnLogin_Meta_Json), getType(RnLogin_Component_Name),object: CLCallback<EsdCheckRNResult>{
                // Same handling as the AI helper check, for the login bundle.
                override fun onResponse(resp: EsdCheckRNResult?) {
                    if (resp != null) {
                        if(resp.failflag.equals("0"))
                        {
                            if(resp.data != null)
                            {
                                if(resp.data.url.length > 0)
                                {
                                    var url: String = resp.data.url.trim()
                                    if (!url.startsWith("https:")) {
                                        url = url.replace("http:", "https:")
                                    }

                                    startDownlodeBundle(getType(RnLogin_Component_Name), url!!)
                                }
                            }
                        }
                    }
                }
            })

        //sos
        Privarex.getInstance().checkRNBundle("com.example.app", "android", VersionHelper.getVersion(applicationContext),
            getCurrentVersion(applicationContext, RnSOS_Component_Name,RnSOS_Meta_Json), getType(RnSOS_Component_Name),object: CLCallback<EsdCheckRNResult>{
                override fun onResponse(resp: EsdCheckRNResult?) {
                    if (resp != null) {
                        if(resp.failflag.equals("0"))
                        {
                            if(resp.data != null)
                            {
                                if(resp.data.url.length > 0)
                                {
                                    var url: String = resp.data.url.trim()
                                    if (!url.startsWith("https:")) {
                                        url = url.replace("http:", "https:")
                                    }
                                    startDownlodeBundle(getType(RnSOS_Component_Name), url)
                                }
                            }
                        }
                    }
                }
            })

        //宠物喂养记录
        Privarex.getInstance().checkRNBundle("com.example.app", "android", VersionHelper.getVersion(applicationContext),
            getCurrentVersion(applicationContext, RnFeedingRecord_Component_Name,RnFeedingRecord_Meta_Json), getType(RnFeedingRecord_Component_Name),object: CLCallback<EsdCheckRNResult>{
                override fun onResponse(resp: EsdCheckRNResult?) {
                    if (resp != null) {
                        if(resp.failflag.equals("0"))
                        {
                            if(resp.data != null)
                            {
                                if(resp.data.url.length > 0)
                                {
                                    var url: String = resp.data.url.trim()
                                    if (!url.startsWith("https:")) {
                                        url = url.replace("http:", "https:")
                                    }
                                    startDownlodeBundle(getType(RnFeedingRecord_Component_Name), url!!)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Runs the blocking OkHttp call on the IO dispatcher. A non-2xx response or a missing body
     * ends the call with no file written and no unzip. Other exceptions (bad URL, I/O) propagate
     * to startDownlodeBundle's catch.
     */
    suspend fun downloadFile(downloadUrl: String, destDir: File) {
        withContext(Dispatchers.IO) {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(downloadUrl)
                .build()

            val response: Response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Logger.info(TAG, "JSBundleFileManager##downloadFile-- Unexpected code $response")
                response.close()
                return@withContext
            }

            val inputStream: InputStream =  response.body?.byteStream() ?: return@withContext
            //解析 URL 并获取文件名
            val url = URL(downloadUrl)
            val urlPath = url.path
            val fileName = urlPath.split("/").last()
            val outputFile = File(destDir, fileName)

            val outputStream = FileOutputStream(outputFile)
            // The finally block closes both streams even if the copy fails, so the zip is fully
            // flushed and closed before unzipFile reopens it.
            try {
                inputStream.copyTo(outputStream)
            } finally {
                inputStream.close()
                outputStream.close()
            }
            Logger.info(TAG, "JSBundleFileManager##downloadFile--File downloaded to ${outputFile.absolutePath}")
            //下载完压缩包后解压
            unzipFile(outputFile, destDir)
        }
    }

    /**
     * Maps a component name to its api type. Any name not listed falls back to the AI helper type
     * "chat".
     */
    private fun getType(componentName:String):String
    {
        if(componentName == AiHelper_Component_Name)
        {
            return AiHelper_Api_Type
        }
        else if(componentName == RnLogin_Component_Name)
        {
            return RnLogin_Api_Type
        }
        else if(componentName == RnSOS_Component_Name)
        {
            return RnSOS_Api_Type
        }
        else if(componentName == RnFeedingRecord_Component_Name)
        {
            return RnFeedingRecord_Api_Type
        }
        return AiHelper_Api_Type
    }

    /**
     * Deletes the directory and everything in it, then recreates it empty. Because this runs
     * before the download starts, a failed download leaves no bundle here, and lookups then fall
     * back to assets.
     */
    private fun initSubDirPath(subDir:String):File
    {
        val dir =File(subDir);
        if (dir.exists()) {
            dir.deleteRecursively()
        }
        dir.mkdirs();
        return dir
    }

    /**
     * Tries the downloaded meta file first, then the asset copy. Read errors are logged, not
     * thrown, and "" is returned when neither source can be read.
     */
    private fun readMetaContent(context: Context,componentName:String,metaJsonName:String): String {
        val filePath = getRNBundleDir() + getType(componentName) + File.separator + componentName + File.separator + metaJsonName
        val metaFile = File(filePath)
        if (metaFile.exists()) {
            try {
                val content = metaFile.readText(Charsets.UTF_8).trim()
                Logger.info(TAG, "JSBundleFileManager##readMetaContent read from file, length: ${content.length}")
                return content
            } catch (e: Exception) {
                Logger.error(TAG, "JSBundleFileManager##readMetaContent failed to read from file", e)
            }
        }

        try {
            // Only the asset path is lowercased, for example "AIHelper/meta.json" becomes
            // "aihelper/meta.json". The downloaded path keeps the original case.
            val assetPath = "${componentName}${File.separator}${metaJsonName}".lowercase()
            val inputStream = context.assets.open(assetPath)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val content =reader.use { it.readText().trim() }
            Logger.info(TAG, "JSBundleFileManager##readMetaContent read from assets, length: ${content.length}")
            return content
        } catch (e: Exception) {
            Logger.error(TAG, "JSBundleFileManager##readMetaContent failed to read from assets", e)
        }
        return ""
    }

    /**
     * Clearing the directory happens synchronously on the calling thread. Only the download and
     * unzip run in a GlobalScope coroutine, which is not tied to any screen's lifetime. Any
     * exception from them is logged as a warning and nothing else reports the failure.
     */
    private fun startDownlodeBundle(subdirectory: String,downloadUrl:String)
    {
        Logger.info(TAG, "JSBundleFileManager##startDownlodeBundle-- subdirectory=$subdirectory, downloadUrl=$downloadUrl")
        //先删除下载的文件目录下subdirectory目录，会先把这个目录清空，然后新建这个目录，再开始下载文件解压到目录
        var subDirPath = getRNBundleDir() + subdirectory
        val destDir = initSubDirPath(subDirPath)
        Logger.info(TAG, "JSBundleFileManager##startDownlodeBundle-- destDir=${destDir.absolutePath}")
        GlobalScope.launch {
            try {
                JSBundleFileManager.downloadFile(downloadUrl, destDir)
            } catch (e: Exception) {
                Logger.warn(TAG, e.message)
            }
        }
    }

    /**
     * Streams entries one by one through a 1024-byte buffer and overwrites files that already
     * exist.
     */
    fun unzipFile(zipFile: File, destDir: File) {
        val buffer = ByteArray(1024)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        // The trailing separator makes the prefix test exact. With destDir "/r/chat", an entry
        // resolving to "/r/chat2/x" does not pass, and neither does "../x".
        val destPath = destDir.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipFile)).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val newFile = File(destDir, entry.name)
                if (!newFile.canonicalPath.startsWith(destPath)) {
                    //跳过会解压到目标目录之外的条目
                } else if (entry.isDirectory) {
                    newFile.mkdirs()
                } else {
                    // Parent folders are created here because a zip may list files without
                    // separate directory entries.
                    newFile.parentFile?.mkdirs()
                    FileOutputStream(newFile).use { fos ->
                        var len: Int
                        while (zis.read(buffer).also { len = it } > 0) {
                            fos.write(buffer, 0, len)
                        }
                    }
                }
                // Each entry is closed before the next one is read, as ZipInputStream requires to
                // move to the following entry.
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }

    /**
     * Unlike readMetaContent, this catches nothing. A missing asset, invalid JSON or a missing
     * "fileName" key throws to the caller.
     */
    fun getBundleName(context: Context,componentName:String,metaJsonName:String): String {
        val filePath = getRNBundleDir() + getType(componentName) + File.separator + componentName + File.separator + metaJsonName
        val metaFile = File(filePath)
        var metaContent= ""
        if (metaFile.exists()) {
            metaContent = metaFile.readText().trimIndent()
        } else {
            val assets = context.assets
            val assetPath = "${componentName}${File.separator}${metaJsonName}".lowercase()
            metaContent= assets.open(assetPath).bufferedReader().use { it.readText().trimIndent() }
        }

        val jsonObject =JSONObject(metaContent)
        var bundleName = jsonObject.getString("fileName")
        Logger.info(TAG,"JSBundleFileManager##getBundleName bundleName=$bundleName")
        return bundleName
    }

    /**
     * Returns "" when the meta content is empty, is not valid JSON or has no "version". That "" is
     * the version checkAndDownlode then sends.
     */
    fun getCurrentVersion(context: Context,componentName: String, metaJsonName: String): String {
        var version = ""
        try {
            val meta = readMetaContent(context,componentName,metaJsonName)
            if (meta.isEmpty()) {
                Logger.warn(TAG, "JSBundleFileManager##getCurrentVersion content is empty")
                return ""
            }
            val json = JSONObject(meta)
            version = json.getString("version")
            Logger.info(TAG, "JSBundleFileManager##getCurrentVersion version=$version")
        } catch (e: JSONException) {
            Logger.error(TAG, "JSBundleFileManager##getCurrentVersion JSONException when parsing JSON", e)
        } catch (e: Exception) {
            Logger.error(TAG, "JSBundleFileManager##getCurrentVersion General exception", e)
        }
        return version
    }

    fun getJsBundlePath(context: Context,componentName:String,metaJsonName:String): String{
        var bundleName= getBundleName(context,componentName,metaJsonName)
        var bundlePath = getRNBundleDir()
        val bundleFile = File("$bundlePath${getType(componentName)}${File.separator}$componentName${File.separator}$bundleName")
        if (bundleFile.exists()) {
            Logger.info(TAG,"JSBundleFileManager##getJsBundlePath dir.absolutePath=${bundleFile.absolutePath}")
            return bundleFile.absolutePath
        }
        else
        {
            var jsPath= "assets://" + "$componentName${File.separator}$bundleName".lowercase()
            Logger.info(TAG,"JSBundleFileManager##getJsBundlePath assetsBundlePath=$jsPath")
            return jsPath
        }
    }

    /**
     * Every downloaded path is built by appending to this string directly, so it must already end
     * with a separator.
     */
    fun getRNBundleDir():String
    {
        return FileManager.getInstance().rnBundleDir
    }
}
