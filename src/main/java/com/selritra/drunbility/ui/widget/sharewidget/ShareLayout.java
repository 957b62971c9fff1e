/*
 * Combines a prompt text and a PlatformContainer, inflated from a layout resource, into one share
 * panel. The container receives a default callback that reports results by toast. The panel
 * forwards share params and the dismiss listener to the container and lets callers set the prompt
 * text and color.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.exception.AuthorizeException;
import com.selritra.drunbility.R;
import com.selritra.drunbility.utils.ToastUtils;

/**
 * 分享平台布局封装
 */
public class ShareLayout extends FrameLayout {
    private static final String LOG_TAG = "ShareLayout:";

    protected TextView mPromptText;
    protected PlatformContainer mPlatformContainer;
    protected ShareParams mShareParams;
    private OnPlatformDismissListener mOnPlatformDismissListener;
    /**
     * Default result reporting: success shows a toast and cancel does nothing. A missing client
     * names the platform through PlatformType.convertName, and any other error shows a generic
     * message.
     */
    protected CAShareCallback mCAShareCallback = new CAShareCallback() {

        @Override
        public void onSuccess(AuthorizeType authorizeType) {
            ToastUtils.showShotMessage(getContext(), R.string.share_success);
        }

        @Override
        public void onCancel(AuthorizeType authorizeType) {

        }

        @Override
        public void onError(AuthorizeType authorizeType, AuthorizeException e) {
            if (e.errCode == AuthorizeException.ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT) {
                ToastUtils.showShotMessage(getContext(), getResources().getString(R.string.d_share_error_not_install_client, PlatformType.convertName(getResources(), authorizeType)));
            } else {
                ToastUtils.showShotMessage(getContext(), R.string._share_error);
            }
        }
    };

    public ShareLayout(Context context) {
        this(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutResourceId runs inside this constructor, before a subclass's own fields are
        // initialized, so an override should return a constant. The inflated layout must contain
        // R.id.container and R.id.tv_prompt_text, or the lookups below find nothing.
        inflater.inflate(getLayoutResourceId(), this);
        mPlatformContainer = findViewById(R.id.container);
        mPromptText = findViewById(R.id.tv_prompt_text);
        mPlatformContainer.setShareCallback(mCAShareCallback);
        if (mOnPlatformDismissListener != null) {
            mPlatformContainer.setOnDismissListener(mOnPlatformDismissListener);
        }
    }

    /**
     * Set to share params
     *
     * @param shareParams
     */
    public void setShareParams(ShareParams shareParams) {
        mShareParams = shareParams;
        // Params go to the container at once, so the container must already have been found in the
        // constructor.
        mPlatformContainer.setShareParams(mShareParams);
    }

    /**
     * Get the platform container
     *
     * @return
     */
    public PlatformContainer getPlatformContainer() {
        return mPlatformContainer;
    }

    /**
     * Set the prompt text
     *
     * @param text
     */
    public void setPromptText(CharSequence text) {
        mPromptText.setText(text);
    }

    /**
     * Set the prompt text
     *
     * @param text
     */
    public void setPromptText(@StringRes int text) {
        mPromptText.setText(text);
    }

    /**
     * Set dialog prompt color
     *
     * @param color
     */
    public void setPromptColor(@ColorInt int color) {
        mPromptText.setTextColor(color);
    }

    /**
     * The layout resource Id
     *
     * @return
     */
    protected int getLayoutResourceId() {
        return R.layout.drunbility_share_layout;
    }

    /**
     * The listener is stored and is passed to the container whenever the container has been found.
     */
    public void setOnDismissListener(OnPlatformDismissListener listener){
        mOnPlatformDismissListener = listener;
        if (mPlatformContainer != null) {
            mPlatformContainer.setOnDismissListener(mOnPlatformDismissListener);
        }
    }

}
