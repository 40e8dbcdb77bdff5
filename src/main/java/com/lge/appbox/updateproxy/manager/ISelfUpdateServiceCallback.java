/*
 * Abstract base so clients can subclass the callback AIDL stub as a local type.
 */
package com.lge.appbox.updateproxy.manager;

import com.lge.appbox.updateproxy.ISelfUpdateServiceCallbackAIDL;

public abstract class ISelfUpdateServiceCallback extends ISelfUpdateServiceCallbackAIDL.Stub {
}
