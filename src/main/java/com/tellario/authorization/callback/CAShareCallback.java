package com.tellario.authorization.callback;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;

/**
 * The callback for share.
 */
public interface CAShareCallback {

	/**
	 * The method called when share is successful
	 * 
	 * @param authorizeType The Auth Type
	 */
	void onSuccess(AuthorizeType authorizeType);

	/**
	 * The method called when share is error
	 * 
	 * @param authorizeType The Auth Type
	 * @param exception The exception
	 */
	void onError(AuthorizeType authorizeType, AuthorizeException exception);

	/**
	 * The method called when share is cancel
	 * 
	 * @param authorizeType The Auth Type
	 */
	void onCancel(AuthorizeType authorizeType);

	/**
	 * No-op implementation of every callback. A caller can subclass it and override only the share
	 * outcomes it handles.
	 */
	public class SimpleCAShareCallback implements CAShareCallback {

		@Override
		public void onSuccess(AuthorizeType authorizeType) {
		}

		@Override
		public void onError(AuthorizeType authorizeType, AuthorizeException exception) {
		}

		@Override
		public void onCancel(AuthorizeType authorizeType) {
		}

	}

}
