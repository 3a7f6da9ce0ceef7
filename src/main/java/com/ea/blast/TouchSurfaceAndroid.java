package com.ea.blast;

import android.view.MotionEvent;

class TouchSurfaceAndroid {
	void onTouchEvent(MotionEvent e) { }
}
