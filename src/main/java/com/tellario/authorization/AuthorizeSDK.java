/*
 * Dispatches authorization, sign-out and sharing requests to per-platform handlers. Handler
 * classes go into a static registry through registerPaltform. Every request goes through
 * emergePlatformHandler, which folds the QQ and WeChat variants onto one key and lazily creates
 * and caches one handler per key for the instance built by init. The type of the last request that
 * found a handler is remembered so that onActivityResult can pass results back to that handler.
 * After onDestroy the instance drops its context and cached handlers, and checkDestroy makes the
 * request methods throw.
 */
package com.tellario.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.platform.PlatformHandler;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;

import java.util.HashMap;
import java.util.Map;

public final class AuthorizeSDK {

    private static final String LOG_TAG = "AuthorizeSDK:";

    /**
     * Set once by init and never cleared, not even by onDestroy, so a destroyed instance stays in
     * place and init will not replace it.
     */
    public static AuthorizeSDK api;

    /**
     * Static registry of handler classes, shared by every instance and looked up by the compat
     * key. A class registered under QZONE or WECHAT_CIRCLE is therefore never found, because
     * lookups use QQ or WECHAT.
     */
    private static final Map<AuthorizeType, Class<? extends PlatformHandler>> mHandlerClass = new HashMap<>();

    /**
     * Per-instance cache of created handlers, keyed by compat type, so QQ, QZONE and QQ_FACE all
     * reuse one QQ handler.
     */
    private final Map<AuthorizeType, PlatformHandler> mPlatformHandlers = new HashMap<>();

    /**
     * Written only after a handler was found, so a request for an unavailable platform leaves the
     * previous routing for onActivityResult unchanged.
     */
    private AuthorizeType mLastAuthorizeType;

    private Context mContext;

    public static void init(Context context) {

        // The lock and the inner recheck stop a second thread that passed the outer check from
        // building another instance; once an instance exists, later calls are ignored along with
        // their context.
        if (api == null) {
            synchronized (AuthorizeSDK.class) {
                if (api == null) {
                    api = new AuthorizeSDK(context);
                    CALog.i(LOG_TAG, "The AuthorizeSDK initialized!");
                }
            }
        }
    }

    public static AuthorizeSDK getAPI() {
        if (api == null) {
            // Every instance method is reached through here, so init must run first.
            throw new IllegalStateException("The AuthorizeSDK is not initialize!");
        }
        return api;
    }

    public static void setDebugMode(boolean mode) {
        AuthorizeConfig.DEBUG_MODE = mode;
    }

    /**
     * Registering again under the same type replaces the class, but a handler already cached for
     * that key keeps being returned, since the cache is checked first.
     */
    public static void registerPaltform(AuthorizeType paltformType, Class<? extends PlatformHandler> platformHandler) {
        mHandlerClass.put(paltformType, platformHandler);
    }

    public static void setAppName(String appName) {
        AuthorizeConfig.APP_NAME = appName;
    }

    /**
     * Clears both the static class entry and the live instance's cached handler, so the next
     * lookup for this type yields null and callers get onError.
     */
    public static void unregisterPaltform(AuthorizeType paltformType) {
        if (mHandlerClass.containsKey(paltformType)) {
            mHandlerClass.remove(paltformType);
        }
        if (api != null) {
            api.removePlatformHandler(paltformType);
        }
    }

    public AuthorizeSDK(Context context) {
        this.mContext = context;
    }

    /**
     * When no handler can be produced, the error goes to authCallback with ACTION_AUTHORIZE and
     * mLastAuthorizeType is left untouched.
     */
    public void authorize(AuthorizeType authorizeType, Activity context, CAuthCallback authCallback) {
        checkDestroy();
        PlatformHandler platformHandler = emergePlatformHandler(authorizeType);
        if (platformHandler == null) {
            if (authCallback != null) {
                authCallback.onError(authorizeType, CAuthCallback.ACTION_AUTHORIZE, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:authorize]", authorizeType);
            return;
        }
        // Set before delegating so that an activity result produced by this request is routed to
        // this handler.
        mLastAuthorizeType = authorizeType;
        platformHandler.authorize(context, authCallback);
    }

    /**
     * Same flow as the Activity overload, with the Fragment handed on to the handler.
     */
    public void authorize(AuthorizeType authorizeType, Fragment fragment, CAuthCallback authCallback) {
        checkDestroy();
        PlatformHandler platformHandler = emergePlatformHandler(authorizeType);
        if (platformHandler == null) {
            if (authCallback != null) {
                authCallback.onError(authorizeType, CAuthCallback.ACTION_AUTHORIZE, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:authorize]", authorizeType);
            return;
        }

        mLastAuthorizeType = authorizeType;
        platformHandler.authorize(fragment, authCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no previous request that found a handler, the result is silently dropped.
        if (this.mLastAuthorizeType != null) {
            PlatformHandler platformHandler = emergePlatformHandler(mLastAuthorizeType);
            if (platformHandler != null) {
                platformHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Same lookup and failure path as authorize, but reports ACTION_DELETE.
     */
    public void deleteAuth(AuthorizeType authorizeType, Context context, CAuthCallback authCallback) {
        checkDestroy();
        PlatformHandler platformHandler = this.emergePlatformHandler(authorizeType);
        if (platformHandler == null) {
            if (authCallback != null) {
                authCallback.onError(authorizeType, CAuthCallback.ACTION_DELETE, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:deleteAuth]", authorizeType);
            return;
        }
        mLastAuthorizeType = authorizeType;
        platformHandler.deleteAuth(context, authCallback);
    }

    /**
     * Returns false after reporting onError when no handler exists; true only means the request
     * was handed to the handler, not that sharing succeeded.
     */
    public boolean share(AuthorizeType authorizeType, Activity context, ShareContent shareContent, CAShareCallback platformActionListener) {
        checkDestroy();
        PlatformHandler platformHandler = this.emergePlatformHandler(authorizeType);
        boolean result;
        if (platformHandler == null) {
            if (platformActionListener != null) {
                platformActionListener.onError(authorizeType, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:share]", authorizeType);
            result = false;
        } else {
            mLastAuthorizeType = authorizeType;
            platformHandler.share(authorizeType, context, shareContent, platformActionListener);
            result = true;
        }
        return result;
    }

    /**
     * For QZONE this resolves key QQ. The first call instantiates the registered QQ class, calls
     * onCreate with PlatformConfig.configs' entry for QQ and caches it, and later calls return
     * that instance. Any exception is logged and becomes null, which callers treat like an
     * unregistered type.
     */
    private PlatformHandler emergePlatformHandler(@NonNull AuthorizeType authorizeType) {
        try {
            AuthorizeType compatAuthorizeType = getCompatAuthorizeType(authorizeType);
            PlatformHandler platformHandler = mPlatformHandlers.get(compatAuthorizeType);
            if (platformHandler == null && mHandlerClass.containsKey(compatAuthorizeType)) {
                Class<? extends PlatformHandler> platformClass = mHandlerClass.get(compatAuthorizeType);
                if (platformClass != null) {
                    platformHandler = AuthorizeUtils.generatePlatformHandler(platformClass);
                    // If generation yields null, nothing is cached and the next call tries again.
                    if (platformHandler != null) {
                        platformHandler.onCreate(PlatformConfig.configs.get(compatAuthorizeType));
                        mPlatformHandlers.put(compatAuthorizeType, platformHandler);
                    }
                }
            }
            return platformHandler;
        } catch (Exception e) {
            e.printStackTrace();
            CALog.e(LOG_TAG, "The emergePlatformHandler error", e);
        }
        return null;
    }

    /**
     * Creates and caches the handler as a side effect when its class is registered.
     */
    public PlatformHandler getPlatformHandler(@NonNull AuthorizeType authorizeType) {
        return emergePlatformHandler(authorizeType);
    }

    /**
     * Checks only the instance cache, not the static class registry.
     */
    boolean containPlatformHandler(AuthorizeType authorizeType) {
        return mPlatformHandlers.containsKey(getCompatAuthorizeType(authorizeType));
    }

    void removePlatformHandler(AuthorizeType authorizeType) {
        if (containPlatformHandler(authorizeType)) {
            mPlatformHandlers.remove(getCompatAuthorizeType(authorizeType));
        }
    }

    // All QQ variants share the QQ handler, all WeChat variants the WeChat handler.
    private AuthorizeType getCompatAuthorizeType(AuthorizeType authorizeType) {
        if (authorizeType == AuthorizeType.QQ ||
                authorizeType == AuthorizeType.QZONE ||
                authorizeType == AuthorizeType.QQ_FACE) {
            authorizeType = AuthorizeType.QQ;
        } else if (authorizeType == AuthorizeType.WECHAT ||
                authorizeType == AuthorizeType.WECHAT_CIRCLE ||
                authorizeType == AuthorizeType.WECHAT_FACE) {
            authorizeType = AuthorizeType.WECHAT;
        }
        // Every type outside the QQ and WeChat groups maps to itself, e.g. SINA stays SINA.
        return authorizeType;
    }

    /**
     * Set only in onDestroy and never reset, so a destroyed instance cannot be revived.
     */
    private boolean isDestroy;


    private void checkDestroy() {
        if (isDestroy) throw new IllegalStateException("The AuthorizeSDK is Destroyed!");
    }

    public Context getContext() {
        checkDestroy();
        return mContext;
    }

    public void onDestroy() {
        isDestroy = true;
        mContext = null;
        // Handlers are dropped without any cleanup call on them; the static class registry is
        // kept.
        mPlatformHandlers.clear();
        CALog.i(LOG_TAG, "The AuthorizeSDK is Destroy! resource free!");
    }
}
