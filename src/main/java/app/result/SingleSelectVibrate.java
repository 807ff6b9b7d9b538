/*
 * Coroutine body that gives scan feedback on SingleSelectResultAct. When appInfo enables vibration
 * and the device reports a vibrator, it vibrates once; in every case it then plays the shared
 * sound. invoke builds a new instance bound to the given continuation and runs invokeSuspend with
 * Unit.
 */
package app.result;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.scan.image.SoundPlayer;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.os.VibrationEffect;
import android.os.Vibrator;

import com.eltalia.barcodestotext.result.SingleSelectResultAct;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class SingleSelectVibrate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SingleSelectResultAct activity;

    public SingleSelectVibrate(SingleSelectResultAct singleSelectResultAct, Continuation continuation) {
        super(2, continuation);
        this.activity = singleSelectResultAct;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SingleSelectVibrate(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleSelectVibrate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SingleSelectResultAct singleSelectResultAct;

        // Rethrows a failure the coroutine was resumed with.
        ResultKt.throwOnFailure(obj);
        singleSelectResultAct = activity;
        if (singleSelectResultAct.appInfo.isVibrationEffect()) {
            Vibrator vibrator = singleSelectResultAct.vibrator;

            // vibrator is late-initialised; it is read and checked twice, and each read while
            // unset throws with the property name.
            if (vibrator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vibrator");
                throw null;
            }
            if (vibrator.hasVibrator()) {
                // The pattern waits 0 ms and then vibrates for 500 ms, and -1 turns off repeating.
                VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[]{0, 500}, -1);
                Vibrator vibrator2 = singleSelectResultAct.vibrator;

                if (vibrator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vibrator");
                    throw null;
                }
                vibrator2.vibrate(createWaveform);
            }
        }
        // Runs regardless of the vibration setting or the hardware.
        SoundPlayer.getInstance().play();

        return Unit.INSTANCE;
    }
}
