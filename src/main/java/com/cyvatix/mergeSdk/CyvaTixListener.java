/*
 * An abstract IListener that adds no members of its own.
 */
package com.cyvatix.mergeSdk;

import com.cyvatix.mergeSdk.merge.base.impl.IListener;

public abstract class CyvaTixListener implements IListener {
}
