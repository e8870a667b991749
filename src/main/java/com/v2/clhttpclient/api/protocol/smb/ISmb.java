/*
 * Declares the SMB account, store, follow and group requests, each answering through a CLCallback
 * typed to a subtype of its result model. Many parameters carry the positional names s, s1 and s2,
 * so the implementation sets their meaning. The group calls instead take accountId and accessToken
 * first. Only smbGetDeviceList takes an Android Context. smbLogout has a one-argument and a
 * two-argument overload. smbChangePassword and smbGbChangePassword share ChangePasswordResult, and
 * the latter takes one more string. The final on callback parameters doesn't bind implementers.
 */
package com.v2.clhttpclient.api.protocol.smb;

import android.content.Context;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;

/**
 * Unlike IGateWay, IInfo, IUpdate and IPurchase, this interface extends nothing, so it carries no
 * IBaseConfig members.
 */
public interface ISmb {
    <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String s, final CLCallback<T> callback);
    <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String s, String s1, final CLCallback<T> callback);
    <T extends SMBAddFollowResult> void smbAddFollow(String s, String s1, final CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void smbGetFollowList(final CLCallback<T> callback);
    <T extends SMBRequestResult> void smbRemoveFollow(String s, final CLCallback<T> callback);
    <T extends SMBLoginResult> void smbLogin(String s, String s1, final CLCallback<T> callback);
    <T extends SMBRequestResult> void smbLogout(String s, String s1, final CLCallback<T> callback);
    <T extends SMBRequestResult> void smbLogout(String s, final CLCallback<T> callback);
    <T extends ForgetPasswordResult> void smbForgetPassword(String s, final CLCallback<T> callback);
    <T extends ChangePasswordResult> void smbChangePassword(String s, String s1, final CLCallback<T> callback);
    <T extends ChangePasswordResult> void smbGbChangePassword(String s, String s1, String s2, final CLCallback<T> callback);
    <T extends SMBSearchStoreListResult> void smbGetQueryStore(String s, final CLCallback<T> callback);
    <T extends SMBGetStoreListResult> void smbGetStoreList(String s, final CLCallback<T> callback);
    <T extends SmbAddGroupResult> void smbAddGroup(String accountId, String accessToken, String region, final CLCallback<T> callback);
    <T extends SmbDeleteGroupResult> void smbDeleteGroup(String accountId, String accessToken, String mobile, final CLCallback<T> callback);
    <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String accountId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback);
    <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String accountId, String accessToken, String mobile, String region, final CLCallback<T> callback);
    <T extends SmbGroupListResult> void smbGetGroupList(String accountId, String accessToken, final CLCallback<T> callback);
    <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String accountId, String accessToken, String mobile, final CLCallback<T> callback);
    <T extends GetDeviceListResult> void smbGetDeviceSecondList(String s, String s1, final CLCallback<T> callback);
    <T extends SMBRequestResult> void smbResetPassword(String s, String s1, String s2, final CLCallback<T> callback);
}
