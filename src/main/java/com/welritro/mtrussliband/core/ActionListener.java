/*
 * Callback through which the worker threads report an action code and a result Bundle.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

public abstract interface ActionListener {
	public abstract void onAction(int action, Bundle data);
}
