package com.welritro.mtrussliband.core.adapters;

import com.welritro.mtrussliband.core.MTrussSDK;

/**
 * Base of the adapters AdapterFactory instantiates by name
 * (com.welritro.mtrussliband.core.adapters.Adapter&lt;name&gt;): each one works for the SDK it is
 * created with.
 */
public class CustomAdapterImpl {
	/**
	 * Set once by the constructor, so every subclass must pass its SDK through super.
	 */
	protected final MTrussSDK sdk;

	public CustomAdapterImpl(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
