package app.result;

import functions.BinaryFunction;

import app.coroutine.Resumable;
import app.coroutines.TaskScope;
import app.scan.image.SoundPlayer;

import core.NoValue;

import tasks.SuspendTask;

import android.os.VibrationEffect;
import android.os.Vibrator;

import com.eltalia.barcodestotext.result.MultiSelectResultAct;

import checks.Checks;
import results.ResultChecks;

/**
 * Signals a result. It vibrates when the setting is on and the device has a vibrator, then plays
 * the sound.
 */
public final class MultiSelectVibrate extends SuspendTask implements BinaryFunction {
    public final MultiSelectResultAct activity;

    public MultiSelectVibrate(MultiSelectResultAct multiSelectResultAct, Resumable continuation) {
        super(continuation);
        this.activity = multiSelectResultAct;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new MultiSelectVibrate(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh task bound to the given continuation and runs it at once.
        return ((MultiSelectVibrate) create((TaskScope) obj, (Resumable) obj2)).execute(NoValue.INSTANCE);
    }

    @Override
    public final Object execute(Object obj) {
        MultiSelectResultAct multiSelectResultAct;

        // A failed resume value is rethrown here before any side effect.
        ResultChecks.throwOnFailure(obj);
        int i = MultiSelectResultAct.DEFAULT_FLAG;
        multiSelectResultAct = activity;
        if (multiSelectResultAct.appInfo.isVibrationEffect()) {
            Vibrator vibrator = multiSelectResultAct.vibrator;

            if (vibrator == null) {
                Checks.throwUninitialized("vibrator");
                throw null;
            }
            if (vibrator.hasVibrator()) {
                // Timings {0, 500} mean no delay then 500 ms on. A repeat of -1 plays it once.
                VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[]{0, 500}, -1);
                Vibrator vibrator2 = multiSelectResultAct.vibrator;

                if (vibrator2 == null) {
                    Checks.throwUninitialized("vibrator");
                    throw null;
                }
                vibrator2.vibrate(createWaveform);
            }
        }
        // The sound plays whether or not vibration ran.
        SoundPlayer.lock.player().play();
        return NoValue.INSTANCE;
    }
}
