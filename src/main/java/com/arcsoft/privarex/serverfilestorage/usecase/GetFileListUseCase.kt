/*
 * Builds one combined list by fetching system files for a type and then user files, calling the
 * two use cases one after the other and concatenating their results.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData

/**
 * use case for getting file list
 */
class GetFileListUseCase constructor(
    val getSystemFileListUseCase: GetSystemFileListUseCase,
    val getUserFileListUseCase: GetUserFileListUseCase,
) {
    companion object {
        private val TAG: String = "GetSystemFileListUseCase"
    }

    /**
     * Return File List including SystemFile and UserFile
     */
    suspend operator fun invoke(type: String): List<ServerFileData> {
        val systemList = getSystemFileListUseCase.invoke(type)
        // The type argument is not passed on; the user list is requested with null.
        val userList = getUserFileListUseCase.invoke(null)

        // System entries come first, followed by user entries, with no duplicate removal.
        return systemList + userList
    }
}
