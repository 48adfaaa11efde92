/*
 * Keeps the signed-in user's state in static fields and in JSON files under the app's private
 * files directory, using the Context stored by initialize. initialize must run before any method
 * that builds a path or an API object, since those read mContext. doLogin and doLoginWithPhone
 * return futures that save the login response to auth_token.json and set mUserBvin, and
 * getAuthToken reads the token back from that file. getAppUser answers from the cached profile
 * file when one exists, and otherwise fetches and caches it. hasSignedIn looks only at the
 * in-memory mUserBvin, so after a restart logIn has to restore it from a cached profile.
 */
package cn.alradex.alradex;

import android.content.Context;
import android.text.TextUtils;

import cn.alradex.alradex.base.async.AsyncError;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncFutureHandler;
import cn.alradex.alradex.base.async.AsyncSuccess;
import cn.alradex.alradex.base.utils.FileUtils;
import cn.alradex.alradex.base.utils.L;
import cn.alradex.alradex.login.AppUserChangeEvent;
import cn.alradex.alradex.login.api.ApiAppUser;
import cn.alradex.alradex.login.api.ApiLogin;
import cn.alradex.alradex.login.api.ApiLoginWithPhoneNumber;
import cn.alradex.alradex.login.api.AppUser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * SDK initialization
 */
public class AlraDex {

    private static final String TAG =  AlraDex.class.getSimpleName();

    /**
     * Appended to the absolute path of getFilesDir(), with the leading slash as separator, giving
     * for example "<filesDir>/auth_token.json".
     */
    private static final String PATH_AUTH_TOKEN = "/auth_token.json";
    private static final String PATH_USER_PROFILE = "/user_profile.json";

    /**
     * Null until initialize runs, so calls that build file paths or API requests before then throw
     * NullPointerException.
     */
    private static Context mContext = null;

    private static String mUserName = "";
    /**
     * An empty value means signed out for hasSignedIn; login responses and logIn set it, and
     * logOut clears it.
     */
    private static String mUserBvin = "";

    private AlraDex(){

    }

    public static void initialize(Context context) {
        mContext = context;
    }


    /**
     * Restores only the in-memory name and id from a profile and leaves the token file untouched.
     */
    public static void logIn(AppUser cachedAppUser) {
        mUserName = cachedAppUser.getUserName();
        mUserBvin = cachedAppUser.getBvin();
    }

    /**
     * The future runs the login request, and adapt completes it only when the response has a
     * non-empty token; otherwise the thrown exception fails the future.
     */
    public static AsyncFuture<Void> doLogin(String userName, String password) {
        final ApiLogin apiLogin = new ApiLogin(mContext, userName, password);
        return new AsyncFutureAdapter<Void, ApiLogin.Response>(apiLogin) {
            @Override
            public Void adapt(ApiLogin.Response response) throws Exception {
                if (!TextUtils.isEmpty(response.token)) {
                    String outputFilePath = mContext.getFilesDir().getAbsolutePath() + PATH_AUTH_TOKEN;
                    // The whole response is saved so that getAuthToken can later parse it back as
                    // ApiLogin.Response and read its token.
                    String result = new Gson().toJson(response);
                    FileUtils.writeTxtContent(outputFilePath, result);

                    // Set after the file write, so if writing throws, mUserBvin keeps its old
                    // value.
                    mUserBvin = response.bvin;

                    return null;
                } else {
                    throw new Exception("empty access token");
                }
            }
        };
    }

    public static AsyncFuture<Void> doLoginWithPhone(String phoneNumber) {
        final ApiLoginWithPhoneNumber apiLoginWithPhoneNumber = new ApiLoginWithPhoneNumber(mContext, phoneNumber);
        return new AsyncFutureAdapter<Void, ApiLoginWithPhoneNumber.Response>(apiLoginWithPhoneNumber) {
            @Override
            public Void adapt(ApiLoginWithPhoneNumber.Response response) throws Exception {
                if (!TextUtils.isEmpty(response.token)) {
                    String outputFilePath = mContext.getFilesDir().getAbsolutePath() + PATH_AUTH_TOKEN;
                    // getAuthToken parses this file as ApiLogin.Response, so it finds the token
                    // only through a field of the same name.
                    String result = new Gson().toJson(response);
                    FileUtils.writeTxtContent(outputFilePath, result);

                    mUserBvin = response.bvin;

                    return null;
                } else {
                    throw new Exception("empty access token");
                }
            }
        };
    }

    public static void logOut() {
        // Cleared before the files are deleted, so hasSignedIn is false even if a deletion fails;
        // delete results are ignored.
        mUserBvin = "";

        String accessTokenPath = mContext.getFilesDir().getAbsolutePath() + PATH_AUTH_TOKEN;
        File accessTokenFile = new File(accessTokenPath);
        if (accessTokenFile.exists()) {
            accessTokenFile.delete();
        }
        String userProfilePath = mContext.getFilesDir().getAbsolutePath() + PATH_USER_PROFILE;
        File userProfileFile = new File(userProfilePath);
        if (userProfileFile.exists()) {
            userProfileFile.delete();
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, holds malformed JSON or parses to
     * null; read and parse errors are only logged.
     */
    public static String getAuthToken() {
        String result = null;

        String accessTokenPath = mContext.getFilesDir().getAbsolutePath() + PATH_AUTH_TOKEN;
        File accessTokenFile = new File(accessTokenPath);
        if (accessTokenFile.exists()) {
            try {
                String txtContent = FileUtils.readTxtContent(accessTokenPath);
                ApiLogin.Response response = new Gson().fromJson(txtContent, ApiLogin.Response.class);
                if (response != null) {
                    result = response.token;
                }
            } catch (IOException e) {
                L.e(TAG, e);
            } catch (JsonSyntaxException e) {
                L.e(TAG, e);
            }
        }

        return result;
    }

    /**
     * Checks three cases in order: a cached profile gives an already-successful future, a missing
     * id gives an already-failed one, and otherwise the profile is fetched for mUserBvin and
     * cached before it is delivered.
     */
    public static AsyncFuture<AppUser> getAppUser() {
        AsyncFuture<AppUser> future = null;

        // check if has cached app user
        AppUser appUser = getCachedAppUser();
        if (appUser != null) {
            future = new AsyncSuccess<>(appUser);
        }
        // check if has signed in
        else if (!hasSignedIn()) {
            future = new AsyncError<>(new Exception("用户未登录"));
        }
        // has signed in
        else {
            ApiAppUser apiAppUser = new ApiAppUser(mContext, mUserBvin);
            future = new AsyncFutureHandler<AppUser>(apiAppUser) {
                @Override
                public AppUser adapt(AppUser result) throws Exception {
                    // Also posts AppUserChangeEvent; if the write throws, the exception leaves
                    // adapt instead of the user being returned.
                    setCachedAppUser(result);

                    return result;
                }
            };
        }

        return future;
    }

    public static void setCachedAppUser(AppUser appUser) throws IOException {
        String userProfilePath = mContext.getFilesDir().getAbsolutePath() + PATH_USER_PROFILE;

        String result = new Gson().toJson(appUser);
        FileUtils.writeTxtContent(userProfilePath, result);

        // Posted only after the write succeeds, because an IOException skips this line.
        EventBus.getDefault().post(new AppUserChangeEvent());
    }

    public static AppUser getCachedAppUser() {
        AppUser appUser = null;

        String userProfilePath = mContext.getFilesDir().getAbsolutePath() + PATH_USER_PROFILE;

        File userProfileFile = new File(userProfilePath);
        if (userProfileFile.exists()) {
            try {
                String txtContent = FileUtils.readTxtContent(userProfilePath);
                // Read and JSON errors are logged and leave appUser null, so callers see the same
                // result as when no profile exists.
                appUser = new Gson().fromJson(txtContent, AppUser.class);
                if (appUser == null) {
                    appUser = null;
                }
            } catch (IOException e) {
                L.e(TAG, e);
            } catch (JsonSyntaxException e) {
                L.e(TAG, e);
            }
        }

        return appUser;
    }

    public static boolean hasSignedIn() {
        return !TextUtils.isEmpty(mUserBvin);
    }


}
