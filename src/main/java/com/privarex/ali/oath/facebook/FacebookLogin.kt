/*
 * Drives Facebook sign-in and can also start a Google sign-in intent, reporting Facebook outcomes
 * through ThirdPartyLoginModel.faceBookAuthResult. callFaceBookLogin reuses a still-valid cached
 * token only when access-token logging is enabled; otherwise LoginManager opens the login UI from
 * the host's fragment or activity. The host must pass its activity result to
 * processActivityResult, which feeds the shared callbackManager. LoginCallback then sends success
 * to handleAccessToken and sends cancel or error to the failure reporters. handleAccessToken
 * fetches the Graph profile and posts the token, id, name and email. tryInit registers the
 * callback lazily, once, from whichever entry point runs first.
 */
package com.privarex.ali.oath.facebook

import thirdparty.FragmentHost
import thirdparty.ThirdPartyLoginProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.RNIPCamApplication
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.closeli.rngooglelogin.Utils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.LoggingBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.v2.clsdk.common.Logger

object FacebookLogin : ThirdPartyLoginProvider {

    private const val TAG = "FacebookLoginLogic"

    /**
     * The same manager is registered in tryInit, fed by processActivityResult and handed out by
     * getCallbackManager.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Guards tryInit so the login callback is registered with LoginManager at most once.
     */
    private var initFlag = false

    override fun supportWeChatLogin(environment: FragmentHost): Boolean = false


    /**
     * Synchronized so two threads entering at once cannot both see initFlag false and register
     * twice.
     */
    @Synchronized
    private fun tryInit() {
        if (!initFlag) {
            // Set before registering, so a later call never retries registration, even if this one
            // throws.
            initFlag = true
            LoginManager.getInstance().registerCallback(
                callbackManager, LoginCallback()
            )
        }
    }


    override fun callFaceBookLogin(environment: FragmentHost) {
        tryInit()
        Logger.log(TAG, "FacebookLogin#callFaceBookLogin")
        val accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
        // The cached token counts only when it exists and neither the token nor its data access
        // has expired.
        if(accessToken!=null && !accessToken.isExpired && !accessToken.isDataAccessExpired){
            // Reuse also requires this logging behavior to be on; otherwise even a valid token
            // falls through to a fresh login below.
            if(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)) {
                val userId = accessToken.userId
                val token = accessToken.token
                Logger.log(TAG,"FacebookLogin#callFaceBookLogin- current access token = $accessToken - $userId - $token")
                handleAccessToken(accessToken)
                return
            }
        }

        // The email permission lets the Graph profile request return the email field.
        val permissions = listOf("email", "public_profile")
        LoginManager.getInstance().run {
            // A fragment host is preferred over an activity; if both are null the call throws
            // instead of logging in.
            when {
                environment.getFragment() != null -> {
                    Logger.log(TAG, "FacebookLogin#callFaceBookLogin- login by fragment")
                    logIn(environment.getFragment()!!, permissions)
                }
                environment.getActivity() != null -> {
                    Logger.log(TAG, "FacebookLogin#callFaceBookLogin- login by activity")
                    logIn(environment.getActivity()!!, permissions)
                }
                else -> {
                    throw IllegalArgumentException("Fragment和Activity必须有一个有值")
                }
            }
        }
    }

    fun callGoogleLogin(environment: FragmentHost) {
        val scope = Scope("https://www.googleapis.com/auth/userinfo.profile")
        val googleSignInOptions = Utils.getSignInOptions(arrayOf(scope), "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", true, false, null, null)
        // Assumes the application context is an RNIPCamApplication; any other type throws
        // ClassCastException.
        val application = IPCamApplication.getContext() as RNIPCamApplication
        val signInIntent = GoogleSignIn.getClient(application.applicationContext, googleSignInOptions).signInIntent
        // If the login activity reference is null or cleared, the sign-in intent is never started.
        val activity = RnLoginActivity.getActivity()?.get() as RnLoginActivity?
        // 9001 is the request code under which the sign-in result comes back
        activity?.startActivityForResult(signInIntent,9001);
    }

    fun getCallbackManager(): CallbackManager = callbackManager

    /**
     * A failure carries empty strings for the token and profile fields, plus the cause if one is
     * given.
     */
    private fun calBackLoginFail(e: Exception? = null) {
        Logger.log(TAG, "FacebookLogin#calBackLoginFail- exception=$e")
        ThirdPartyLoginModel
            .faceBookAuthResult.o(
                ThirdPartyLoginModel.FaceBookAuthResult(
                    ThirdPartyLoginModel.AuthResultState.FAIL,"","","","",e))
    }

    /**
     * A cancel carries the same empty fields as a failure but uses the CANCEL state and no
     * exception.
     */
    private fun calBackLoginCancel() {
        Logger.log(TAG, "FacebookLogin#calBackLoginCancel")
        ThirdPartyLoginModel
            .faceBookAuthResult
            .o(
                ThirdPartyLoginModel.FaceBookAuthResult(
                    ThirdPartyLoginModel.AuthResultState.CANCEL,"","","","",null))
    }




    /**
     * Always returns true; calling it also triggers the one-time callback registration.
     */
    fun supportGoogleLogin(environment: FragmentHost): Boolean {
        tryInit()
        return true
    }

    override fun supportFaceBookLogin(environment: FragmentHost): Boolean {
        tryInit()
        return true
    }

    /**
     * Returns true only when Play services report SUCCESS; a missing, outdated or disabled install
     * gives another code and so false.
     */
    override fun isGoogleInstalled(environment: FragmentHost): Boolean{
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val isInstalledGooglePlayServices = googleApiAvailability.isGooglePlayServicesAvailable(IPCamApplication.getContext())
        return isInstalledGooglePlayServices == ConnectionResult.SUCCESS;
    }

    override fun isFaceBookInstalled(environment: FragmentHost): Boolean {
        tryInit()
        // The || chain stops at the first installed package, so each later name is checked only
        // when all earlier ones are absent.
        return isPackageExisted(environment.getContext(), "com.facebook.katana")
                || isPackageExisted(environment.getContext(), "com.facebook.orca")
                || isPackageExisted(environment.getContext(), "com.facebook.android")
                || isPackageExisted(environment.getContext(), "com.facebook.lite")
                || isPackageExisted(environment.getContext(), "com.facebook.mlite")
    }



    override fun callWeChatLogin(environment: FragmentHost) {
        TODO("Not yet implemented")
    }

    /**
     * Must be called from the host's onActivityResult, or LoginCallback never hears the outcome of
     * the login UI.
     */
    override fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ensures the callback exists even when no other entry point ran first.
        tryInit()
        Logger.log(TAG,"FacebookLogin#processActivityResult- $requestCode, $resultCode, $data")
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleAccessToken(token: AccessToken?) {
        Logger.log(TAG,"FacebookLogin#getEmail- $token")
        if (token == null) {
            calBackLoginFail()
        }
        // The me request runs asynchronously; the lambda gets the parsed JSON, or null when the
        // request fails.
        val request = GraphRequest.newMeRequest(
            token
        ) { json, response ->
            if(json == null){
                calBackLoginFail()
                return@newMeRequest
            }
            Logger.log(TAG,"FacebookLogin#getEmail- $json")
            // optString returns a default instead of throwing when a field is absent, so a missing
            // email still produces SUCCESS.
            val id = json.optString("id")
            val name = json.optString("name")
            val email = json.optString("email")
            // On success the raw token string travels together with id, name and email.
            ThirdPartyLoginModel.faceBookAuthResult
                .m(ThirdPartyLoginModel.FaceBookAuthResult(ThirdPartyLoginModel.AuthResultState.SUCCESS,token!!.token,id,name,email) )
        }
        val parameters = Bundle()
        // Requests many profile fields, though the callback reads only id, name and email.
        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun isWeChatInstalled(environment: FragmentHost): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * A missing package shows up as NameNotFoundException rather than a null result, and is
     * reported as false.
     */
    private fun isPackageExisted(context: Context, targetPackage: String): Boolean {

        try {
            val info = context.packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            return info != null
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.log(TAG,"FacebookLogin#$targetPackage is not installed by GET_META_DATA")
            return false
        }

    }

    /**
     * Registered once through tryInit, it receives the login outcome after processActivityResult
     * forwards the activity result.
     */
    private class LoginCallback : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            Logger.log(TAG,"FacebookLogin#onSuccess")
            handleAccessToken(loginResult.accessToken)
        }

        override fun onCancel() {
            Logger.log(TAG,"FacebookLogin#onCancel")
            calBackLoginCancel()
        }

        override fun onError(error: FacebookException) {
            Logger.log(TAG,"FacebookLogin#onError")
            calBackLoginFail(error)
        }
    }
}
