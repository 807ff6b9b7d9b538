package app.result;

import functions.BinaryFunction;

import app.coroutine.Resumable;
import app.coroutines.TaskScope;
import app.scan.image.SoundPlayer;

import core.NoValue;

import tasks.SuspendTask;

import android.os.VibrationEffect;
import android.os.Vibrator;

import com.eltalia.barcodestotext.result.SingleSelectResultAct;

import checks.Checks;
import results.ResultChecks;

/**
 * Signals a result. It vibrates when the setting is on and the device has a vibrator, then plays
 * the sound.
 */
public final class SingleSelectVibrate extends SuspendTask implements BinaryFunction {
    public final SingleSelectResultAct activity;

    public SingleSelectVibrate(SingleSelectResultAct singleSelectResultAct, Resumable continuation) {
        super(continuation);
        this.activity = singleSelectResultAct;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new SingleSelectVibrate(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh task bound to the given continuation and runs it immediately.
        return ((SingleSelectVibrate) create((TaskScope) obj, (Resumable) obj2)).execute(NoValue.INSTANCE);
    }

    @Override
    public final Object execute(Object obj) {
        SingleSelectResultAct singleSelectResultAct;

        // A failed resume value is rethrown before anything else happens.
        ResultChecks.throwOnFailure(obj);
        int i = SingleSelectResultAct.DEFAULT_FLAG;
        singleSelectResultAct = activity;
        if (singleSelectResultAct.appInfo.isVibrationEffect()) {
            Vibrator vibrator = singleSelectResultAct.vibrator;

            if (vibrator == null) {
                Checks.throwUninitialized("vibrator");
                throw null;
            }
            if (vibrator.hasVibrator()) {
                // Timings {0, 500} mean no delay then 500 ms on. A repeat of -1 plays the pattern
                // once.
                VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[]{0, 500}, -1);
                Vibrator vibrator2 = singleSelectResultAct.vibrator;

                if (vibrator2 == null) {
                    Checks.throwUninitialized("vibrator");
                    throw null;
                }
                vibrator2.vibrate(createWaveform);
            }
        }
        // The sound plays even when vibration is off or unavailable.
        SoundPlayer.lock.player().play();

        return NoValue.INSTANCE;
    }
}
