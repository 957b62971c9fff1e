/*
 * Keeps the signed-in user's profile in static fields, backed by a JSON copy stored in preferences
 * under USER_INFO_KEY. Getters load that copy into mUserInfo on first use, and saveUserInfo
 * rewrites the cached fields and the stored JSON together. loginByServer and updateInfo send API
 * requests and merge each reply into a profile, which is saved and then reported to callbacks
 * queued through toLogin or addCallbacks. getSdid derives a 36-character device id and keeps it in
 * preferences.
 */
package com.tellario.zhuangbi;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.tellario.zhuangbi.api.ApiRequest;
import com.tellario.zhuangbi.api.ApiResponse;
import com.tellario.zhuangbi.api.BaseApi;
import com.tellario.zhuangbi.api.BaseApiListener;
import com.tellario.zhuangbi.api.ParamBuild;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.model.UserInfoUpdate;
import com.tellario.zhuangbi.ui.fragment.ZBLoginFragment;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;
import com.tellario.zhuangbi.ui.reuse.ReusingActivityHelper;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.PosterUtil;
import com.tellario.zhuangbi.utils.Pref;
import com.tellario.zhuangbi.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.selritra.drunbility.utils.DeviceUtils;
import com.selritra.drunbility.utils.GsonUtils;
import com.selritra.drunbility.utils.IOUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserManager {


    /**
     * logout removes this same key by its literal string, so both must change together.
     */
    public static final String USER_INFO_KEY = "UserManager::userInfo";

	public static final String REF_TYPE_REGISTER  = "register";
	public static final String REF_TYPE_LOGIN     = "login";

	/**
	 * Null until first loaded and again after logout; getUserInfo never returns null, so after a
	 * lazy load this is non-null.
	 */
	private static UserInfo mUserInfo;

	/**
	 * Copies of profile fields, refreshed by saveUserInfo; 0 or "" means not yet read from
	 * mUserInfo.
	 */
	private static int userId = 0;
	private static String spssId = "";
    private static String nickName = "";
	private static String coverImageSign = "";

	/**
	 * Both timestamps are in seconds and throttle background refreshes to one per 5 seconds.
	 */
	private static long lastGetUserIdTime = 0;
	private static long lastUpdateInfoTime = 0;
	/**
	 * Queue of callbacks waiting for a login result; a success empties it, a failure keeps it
	 * unless asked to clear.
	 */
	private static List<LoginCallback> mCallbacks = new ArrayList<>();
	/**
	 * Told of every loginByServer result, just before the queued callbacks.
	 */
	private static DefaultLoginCallback defaultCallback = new DefaultLoginCallback();

	/**
	 * Returns 0 when not logged in. If the stored profile has no id, a refresh starts in the
	 * background and 0 is returned until it lands; calls at t=100 and t=103 start only one thread.
	 */
	public static int getUserId(){
		if(!isLogin()){
			return 0;
		}
		if(userId == 0){
			if(mUserInfo == null){
				mUserInfo = getUserInfo();
			}
			userId = mUserInfo.getUserId();
		}
		if(userId == 0) {
			long now = System.currentTimeMillis()/1000;
			if(now - lastGetUserIdTime < 5){
				return userId;
			}
			lastGetUserIdTime = now;
			// updateInfo applies its own 5-second throttle, so an overlapping thread may do
			// nothing.
			new Thread(){
				@Override
				public void run() {
					updateInfo(null);
				}
			}.start();
		}

		return userId;
	}

	/**
	 * Can still return "" when the stored profile has no session id.
	 */
	public static String getSPSSID(){
		if(TextUtils.isEmpty(spssId)){
			if(mUserInfo == null){
				mUserInfo = getUserInfo();
			}
			spssId = mUserInfo.getSPSSID();
		}
		return spssId;
	}

	/**
	 * Sets the static copy at once and persists it with the profile.
	 */
	public static void setSPSSID(String spssid){
		spssId = spssid;
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		mUserInfo.setSPSSID(spssid);
		saveUserInfo(mUserInfo);
	}

	public static String getNickName(){
        if(TextUtils.isEmpty(nickName)){
            if(mUserInfo == null){
                mUserInfo = getUserInfo();
            }
            nickName = mUserInfo.getNickName();
        }
		return StringUtil.makeSafe(nickName);
    }

	/**
	 * The static nickName copy is refreshed by saveUserInfo, not here.
	 */
	public static void setNickName(String nickName){
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		mUserInfo.setNickName(nickName);
		saveUserInfo(mUserInfo);
	}

	public static void setHeadImageSign(String headImageSign) {
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		mUserInfo.setHeadImageSign(headImageSign);
		saveUserInfo(mUserInfo);
	}

	/**
	 * An empty value is ignored and the stored status is kept.
	 */
	public static void setRightStatus(String girlRight){
    	if (!TextUtils.isEmpty(girlRight)){
			if(mUserInfo == null){
				mUserInfo = getUserInfo();
			}
			mUserInfo.setRightStatus(girlRight);
			saveUserInfo(mUserInfo);
		}
	}

	/**
	 * Parses the stored JSON and falls back to an empty UserInfo when nothing is stored or parsing
	 * yields null; it does not touch mUserInfo.
	 */
	public static UserInfo getUserInfo(){
        String strUi = Pref.get().getString(USER_INFO_KEY, "");
        UserInfo ui = null;
        if(!TextUtils.isEmpty(strUi)){
            ui = GsonUtils.fromJson(strUi, UserInfo.class);
        }
        if(ui == null){
            ui = new UserInfo();
        }
		return ui;
	}

	/**
	 * Null input is ignored; otherwise the profile replaces the cache, its fields overwrite the
	 * static copies and it is written back as JSON.
	 */
	public static void saveUserInfo(UserInfo ui){
        if(ui != null) {
			mUserInfo = ui;
			userId = mUserInfo.getUserId();
			spssId = ui.getSPSSID();
            nickName = ui.getNickName();
			coverImageSign = ui.getCoverImageSign();

            String strUi = GsonUtils.toJson(ui);
            Pref.get().put(USER_INFO_KEY, strUi);
		}
	}

	/**
	 * True if the profile carries the flag, or if it is logged in with third type "SDID".
	 */
	public static boolean isSdidUsed(){
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		if(mUserInfo != null){
			return mUserInfo.isSdidUsed() || (mUserInfo.isLogin() && "SDID".equals(mUserInfo.getThirdType()));
		}
		return false;
	}

	public static boolean isFemale(){
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		return mUserInfo.isGirl();
	}

	public static boolean haveFemaleRight(){
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
        return mUserInfo.haveGirlRight();
	}

	public static boolean isLogin(){
		if(mUserInfo == null){
			mUserInfo = getUserInfo();
		}
		return mUserInfo != null && mUserInfo.isLogin();
	}

	/**
	 * Returns true when the user was NOT logged in and the login screen was opened.
	 */
	public static boolean checkLogin(Context context){
		if(!isLogin()){
			toLogin(context);
			return true;
		}
		return false;
	}

	/**
	 * The slide-in animation can only be applied when context is an Activity.
	 */
	public static void toLogin(Context context){
        context.startActivity(ReusingActivityHelper.builder(context, ReusingActivity.class)
                .setFragment(ZBLoginFragment.class,null)
                .build());
        if(context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
        }
	}

	/**
	 * The callback is queued before the screen opens so it receives the result.
	 */
	public static void toLogin(Context context, LoginCallback callback){
		addCallbacks(callback);
		toLogin(context);
	}

	/**
	 * Posts a UserInfoUpdate event, then calls each queued callback in order and clears the queue,
	 * so each is called once per success.
	 */
	public static void onLoginSuccess(UserInfo userInfo){
		EventBus.getDefault().post(new UserInfoUpdate(true));
		if(mCallbacks != null && !mCallbacks.isEmpty()){
			for (LoginCallback callback : mCallbacks) {
				if(callback != null) callback.onLoginSuccess(userInfo);
			}
			mCallbacks.clear();
		}
	}

	public static void onLoginFailed(int errCode, String errMsg){
		onLoginFailed(errCode, errMsg, false);
	}

	/**
	 * Keeping the queue lets callbacks survive a failed attempt and still hear a later success;
	 * loginByServer uses the two-argument form, so its failures keep them.
	 */
	public static void onLoginFailed(int errCode, String errMsg, boolean clearCallbacks){
		if(mCallbacks != null && !mCallbacks.isEmpty()){
			for (LoginCallback callback : mCallbacks) {
				if(callback != null) callback.onLoginFailed(errCode, errMsg);
			}

			if(clearCallbacks) mCallbacks.clear();
		}
	}

	public static void addCallbacks(LoginCallback loginCallback){
		if(loginCallback != null) mCallbacks.add(loginCallback);
	}

	/**
	 * Sends Secret.login; head image and nickname are added only when non-empty, the head image
	 * read from the separate "LOGIN_INFO" preferences.
	 */
	public static void loginByServer(final String platform, final String token, String expires, String thirdId, String nickName, String pwd, String smsCode, String ref){
		String headerImage = Pref.get("LOGIN_INFO").getString("headerImage", "");

		ParamBuild paramBuild = ParamBuild.create()
				.add("cmd", "Secret.login")
				.add("accessToken", token)
				.add("passWord", pwd)
				.add("smsCode", smsCode)
				.add("accessTokenExpire", expires)
				.add("thirdType", platform)
				.add("thirdId", thirdId)
				.add("deviceType", "android")
                .add("posterSign", PosterUtil.getPosterSign(token, null))
                .add("ref", ref);

        if(!StringUtil.isEmpty(headerImage)){
			paramBuild.add("thirdHeadImageUrl", headerImage);
		}
		if(!StringUtil.isEmpty(nickName)){
			paramBuild.add("nickName", nickName);
		}
		BaseApi.requestApi(paramBuild, new BaseApiListener<UserInfo>() {

			@Override
			public Type getApiResponseType() {
				return new TypeToken<ApiResponse<UserInfo>>(){}.getType();
			}

			@Override
			public void onError(ApiRequest<UserInfo> request, String errMsg) {
				// Transport errors carry no specific code, so ERROR_UNKNOWN is reported.
				defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN, errMsg);
				onLoginFailed(LoginCallback.ERROR_UNKNOWN, errMsg);
			}

			@Override
			public void onResponseSuccess(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
				UserInfo ui = data.getRes();
				// The account comes from ext.login. res only adds the sdid flag and a non-empty
				// SPSSID. If ext or ext.login is missing, the login is reported as failed.
				if(data.getExt() != null && data.getExt().getLogin() != null) {
					UserInfo info = data.getExt().getLogin();
					info.setLogin(true);
					if(ui != null) {
						info.setSdidUsed(ui.isSdidUsed());
						if(!TextUtils.isEmpty(ui.getSPSSID()))
							info.setSPSSID(ui.getSPSSID());
					}
					// A profile with userId 0 or an empty SPSSID is treated as a failed login even
					// when ext.login was present.
					if(info.getUserId() > 0 && !TextUtils.isEmpty(info.getSPSSID()) ) {
						saveUserInfo(info);
						defaultCallback.onLoginSuccess(info);
						onLoginSuccess(info);
					} else {
						defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
						onLoginFailed(LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
					}

				} else {
					defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
					onLoginFailed(LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
				}
			}

			@Override
			public void onResponseError(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
				// With no parsed response the message is "".
				defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN, data != null ? data.getErrUserMsg() : "");
				onLoginFailed(LoginCallback.ERROR_UNKNOWN, data != null ? data.getErrUserMsg() : "");
			}
		});
	}

	/**
	 * Fetches the current profile; calls within 5 seconds of the last one return without a request
	 * or callback. Replies missing res, ext or ext.login change nothing, and a success also drains
	 * the shared login queue.
	 */
	public static void updateInfo(final LoginCallback callback){
		long now = System.currentTimeMillis()/1000;
		if(now - lastUpdateInfoTime < 5){
			return;
		}
		lastUpdateInfoTime = now;
		BaseApi.requestApi(ParamBuild.create().add("cmd", "UserQQ.getLoginInfo"), new BaseApiListener<UserInfo>() {

			/**
			 * 子类实现返回 {@code java.lang.reflect.Type}值，用于识别接口返回类型
			 *
			 * @return {@code java.lang.reflect.Type}
			 */
			@Override
			public Type getApiResponseType() {
				return new TypeToken<ApiResponse<UserInfo>>(){}.getType();
			}

			/**
			 * 接口请求数据解析完成并且返回无错误数据
			 *
			 * @param request 当前接口请求对象
			 * @param data    接口已解析完成对象
			 */
			@Override
			public void onResponseSuccess(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {

				UserInfo ui = data.getRes();
				if(ui != null && data.getExt() != null && data.getExt().getLogin() != null){
					UserInfo info = data.getExt().getLogin();
					info.setSdidUsed(ui.isSdidUsed());
					if(!TextUtils.isEmpty(ui.getSPSSID()))
						info.setSPSSID(ui.getSPSSID());
					// Unlike loginByServer, the login flag here comes from res.
					info.setLogin(ui.isLogin());
					saveUserInfo(info);
					if (callback != null) callback.onLoginSuccess(info);
					onLoginSuccess(info);
				}
			}

		});
	}

	/**
	 * Nothing is cleared when activity is null; the next isLogin reloads from the now empty
	 * preferences.
	 */
	public static void logout(Activity activity){
		if(activity != null) {
			spssId = "";
			nickName = "";

			mUserInfo = null;

			Pref.get().remove("UserManager::userInfo");
		}
	}

	public interface LoginCallback{
		int ERROR_UNKNOWN  = -1;
		int ERROR_CANCELED = -2;

		/**
		 * 返回用户登录信息
		 */
		void onLoginSuccess(UserInfo userInfo);

		/**
		 * 用户登录过程出错
		 */
		void onLoginFailed(int errCode, String errMsg);
	}

	/**
	 * Returns the stored id when it is 36 characters long; otherwise derives a new one from the
	 * MAC address, the zx.idfa file, IMEI and Android ID, or a stored random UUID.
	 */
	public static String getSdid(Context context) {
		if (context == null)
			return "";

		String sdid = Pref.get().getString("App::sdid", "");
		// A stored value of the wrong length is rebuilt.
		if(sdid.isEmpty() || sdid.length() != 36) {
			String fileName = "zx.idfa";

			String did = DeviceUtils.getMacAddress(context);

			// An empty MAC or either of these two fixed addresses is not used as an id.
			if(TextUtils.isEmpty(did) || "00:00:00:00:00:00".equals(did) || "20:00:00:00:00:00".equals(did)) {
				File file = Environment.getExternalStorageDirectory();
				String path = file.getPath() + "/" + fileName;
				File file1 = new File(path);
				if(!file1.exists()){
					did = DeviceUtils.getIMEI(context);
					String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					if (androidId == null)
						androidId = "";
					did = did + "^" + androidId;
				} else if (file1.exists() && file1.canRead()) {
					// A file shorter than 36 characters leaves the rest of the buffer as '\0'
					// characters in did.
					char[] b = new char[36];
					FileReader fr = null;
					try {
						fr = new FileReader(file1);
						fr.read(b, 0, b.length); // 读出前36个字符
						did = new String(b);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						IOUtils.closeQuietly(fr);
					}
				}
			}

			// Reached when the MAC was empty and the file existed but could not be read; reusing
			// the stored UUID keeps the id stable across calls.
			if (TextUtils.isEmpty(did)) {
				did = Pref.get().getString("App::did", UUID.randomUUID().toString());
				Pref.get().put("App::did", did);
			}


			String md = MD5.md5Hex(did);

			// The check part hashes the first hash with a fixed suffix.
			String chk = MD5.md5Hex(md + "POSTER_KEY");


			sdid = md + chk;
			// Two 32-character hex hashes make 64 characters; keeping 36 leaves all of md plus the
			// first 4 characters of chk.
			sdid = sdid.substring(0, 36);
			Pref.get().put("App::sdid", sdid);
		}
		return sdid;
	}

}
