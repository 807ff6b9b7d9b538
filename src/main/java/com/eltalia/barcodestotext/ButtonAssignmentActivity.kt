package com.eltalia.barcodestotext

import android.app.Activity

/** The key-assignment screen that DelayedIntentDispatch and CameraTask name; nothing opens it. */
class ButtonAssignmentActivity : Activity()
