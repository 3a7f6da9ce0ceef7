package com.welritro.mtrussliband.core.adapters;

import com.welritro.mtrussliband.core.MTrussSDK;

public class CustomAdapterImpl {
	public CustomAdapterImpl(MTrussSDK sdk) { }
}
