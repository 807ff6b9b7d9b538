package app.camera3;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.lifecycle.ProcessCameraProvider;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Forwards all three interfaces to one Function1. In onSuccess, every type forwards obj the same way.
 */
public final class ResultCallback implements OnSuccessListener, AsyncFunction, l.a_2 {

    public final int type;

    public final Function1 callback;

    @Override
    public ListenableFuture apply(Object obj) {
        Function1 callback = this.callback;
        // The callback's result must be a ListenableFuture here, and a ProcessCameraProvider in
        // a_3, or the cast throws ClassCastException.
        return (ListenableFuture) callback.invoke(obj);
    }

    @Override
    public Object a_3(Object obj) {
        Function1 callback = this.callback;
        return (ProcessCameraProvider) callback.invoke(obj);
    }

    @Override
    public void onSuccess(Object obj) {
        Function1 callback = this.callback;
        switch (this.type) {
            case 0: {
                callback.invoke(obj);
                return;
            }
            case 1: {
                callback.invoke(obj);
                return;
            }
            case 2: {
                callback.invoke(obj);
                return;
            }
            case 3: {
                callback.invoke(obj);
                return;
            }
            default: {
                callback.invoke(obj);
                return;
            }
        }
    }

    /**
     * lambda must also implement Function1, or the cast fails here at construction.
     */
    public ResultCallback(Lambda lambda, int type) {
        this.type = type;
        this.callback = (Function1) lambda;
    }
}
