package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;

/**
 * Forwards all three interfaces to one L2.l_2. In i, type only picks which static field is read;
 * every case forwards obj the same way.
 */
public final class ResultCallback implements A1.d_2, A.a_2, l.a_2 {

    public final int type;

    public final L2.l_2 callback;

    @Override
    public c2.a_2 a(Object obj) {
        L2.l_2 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        // The callback's result must be a c2.a_2 here, and an androidx.camera.lifecycle.d_2 in
        // a_3, or the cast throws ClassCastException.
        return (c2.a_2) callback.h(obj);
    }

    @Override
    public Object a_3(Object obj) {
        L2.l_2 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        return (androidx.camera.lifecycle.d_2) callback.h(obj);
    }

    @Override
    public void i(Object obj) {
        L2.l_2 callback = this.callback;
        switch (this.type) {
            case 0: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.h(obj);
                return;
            }
            case 1: {
                // Only reads the activity's static field; the value is not used.
                int state = OldReaderCameraActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.h(obj);
                return;
            }
            case 2: {
                int state = OldRealTimeReaderCameraActivity.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.h(obj);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.h(obj);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.h(obj);
                return;
            }
        }
    }

    /**
     * lambda must also implement L2.l_2, or the cast fails here at construction.
     */
    public ResultCallback(M2.g_2 lambda, int i) {
        this.type = i;
        this.callback = (L2.l_2) lambda;
    }
}
