/*
 * Runs the four user-file use cases in one sequence, each step using the last one's result. The
 * seed lists one file, an added 32-byte file returns the id used to rename and then delete it, and
 * the final lists confirm the renamed file and the removal of both.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.v2.clhttpclient.CloudTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The user-file use cases list, add, rename and delete files on the cloud. */
@RunWith(RobolectricTestRunner::class)
class UserFileUseCasesTest : CloudTestSupport() {

    @Test
    fun userFileListAddRenameDelete() = runBlocking {
        assertEquals(listOf("Doorbell greeting"), GetUserFileListUseCase()(null).map { it.name })

        // The file holds bytes 0 to 31, so the listed size can be checked as 32.
        val voice = File.createTempFile("voice", ".wav").apply { writeBytes(ByteArray(32) { it.toByte() }) }
        val added = AddUserFileUseCase()("1", "Welcome", "file-md5", voice)
        assertTrue(added.success)

        assertTrue(RenameUserFileUseCase()(added.id!!, "Welcome home"))
        val files = GetUserFileListUseCase()(null)
        assertEquals(listOf("Doorbell greeting", "Welcome home"), files.map { it.name })
        assertEquals(32L, files.last().size)

        // The array form deletes the seed's "f-1" and the new file in one call; deleting the
        // already removed "f-1" again must then return false.
        assertTrue(DeleteUserFileUseCase()(arrayOf("f-1", added.id!!)))
        assertTrue(GetUserFileListUseCase()(null).isEmpty())
        assertFalse(DeleteUserFileUseCase()("f-1"))
    }
}
