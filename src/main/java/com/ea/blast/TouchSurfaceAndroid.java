package com.ea.blast;

import android.view.MotionEvent;

/**
 * Hands the touches of the screen to the engine, one call for each pointer of an event.
 */
class TouchSurfaceAndroid
{
  private native void NativeOnTouch(int action, int pointerId, float x, float y);

  /**
   * The pointer that went down or up gets ACTION_DOWN or ACTION_UP, the other pointers of that
   * event ACTION_MOVE; a move or a cancel goes to every pointer as it is.
   */
  void onTouchEvent(MotionEvent event)
  {
    final int action = event.getActionMasked();
    int pointerAction;
    switch (action)
    {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN:
      pointerAction = MotionEvent.ACTION_DOWN;
      break;

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP:
      pointerAction = MotionEvent.ACTION_UP;
      break;

    case MotionEvent.ACTION_MOVE:
    case MotionEvent.ACTION_CANCEL:
      pointerAction = action;
      break;

    default:
      // not a touch of the game
      return;
    }

    final int otherPointersAction = (action == MotionEvent.ACTION_CANCEL) ? action : MotionEvent.ACTION_MOVE;
    for (int i = 0; i < event.getPointerCount(); i++)
    {
      NativeOnTouch((i == event.getActionIndex()) ? pointerAction : otherPointersAction,
                    event.getPointerId(i), event.getX(i), event.getY(i));
    }
  }
}
