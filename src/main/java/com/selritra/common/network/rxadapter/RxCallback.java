/*
 * Marks callbacks for the Rx client; adds nothing to CallResultTypeCallback.
 */
package com.selritra.common.network.rxadapter;

import com.selritra.common.network.callback.CallResultTypeCallback;

public interface RxCallback<T> extends CallResultTypeCallback<T> {
}
