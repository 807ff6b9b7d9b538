package com.eltalia.barcodestotext.test

import android.app.Activity

/** The test-mode camera screen MainAct names; AppInfo.isTestMode is always false, so nothing opens it. */
class TestCameraActivity : Activity()
