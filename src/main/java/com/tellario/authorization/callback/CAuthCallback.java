package com.tellario.authorization.callback;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;

import java.util.Map;

/**
 * The callback for authorization actions.
 */
public interface CAuthCallback {

	/**
	 * Action codes are passed to every callback so one listener can tell which request finished.
	 * In declaration order they are 0, 1 and 2.
	 */
	public final static int ACTION_AUTHORIZE = 0;

	/**
	 * Each code is derived from the one before it, so inserting a new action in the middle shifts
	 * every later value.
	 */
	public final static int ACTION_DELETE = ACTION_AUTHORIZE + 1;

	public final static int ACTION_GET_PROFILE = ACTION_DELETE + 1;

	/**
	 * The method called when Authorize is successful
	 * 
	 * @param authorizeType The Auth Type
	 * @param action The action about profile.
	 * @param params The user data map.
	 */
	void onCompleted(AuthorizeType authorizeType, int action, Map<String, String> params);

	/**
	 * The method called when Authorize is error
	 * 
	 * @param authorizeType The Auth Type
	 * @param action The action about profile.
	 * @param exception The exception
	 */
	void onError(AuthorizeType authorizeType, int action, AuthorizeException exception);

	/**
	 * The method called when Authorize is cancel
	 * 
	 * @param authorizeType The Auth Type
	 * @param action The action about profile.
	 */
	void onCancel(AuthorizeType authorizeType, int action);

	/**
	 * No-op implementation of every callback. A listener can override only the outcomes and
	 * actions it cares about.
	 */
	public class SimpleCAuthCallback implements CAuthCallback {

		@Override
		public void onCompleted(AuthorizeType authorizeType, int action, Map<String, String> params) {
		}

		@Override
		public void onError(AuthorizeType authorizeType, int action, AuthorizeException exception) {
		}

		@Override
		public void onCancel(AuthorizeType authorizeType, int action) {
		}

	}

}
