/*
 * Suspending wrapper that only calls ServicePackageManager.refreshUserServicePackage.
 */
package com.arcsoft.privarex.servicepackage

internal suspend fun refreshUserServiceFromNetworkTask() {
    ServicePackageManager.refreshUserServicePackage()
}
