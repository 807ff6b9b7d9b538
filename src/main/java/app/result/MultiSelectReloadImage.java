package app.result;

import functions.BinaryFunction;

import app.coroutine.Resumable;
import app.coroutines.TaskScope;

import core.NoValue;

import tasks.SuspendTask;

import com.eltalia.barcodestotext.result.MultiSelectResultAct;

import results.ResultChecks;

/**
 * Reloads the result screen from the stored image file.
 */
public final class MultiSelectReloadImage extends SuspendTask implements BinaryFunction {
    public final MultiSelectResultAct activity;

    public MultiSelectReloadImage(MultiSelectResultAct multiSelectResultAct, Resumable continuation) {
        super(continuation);
        this.activity = multiSelectResultAct;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new MultiSelectReloadImage(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MultiSelectReloadImage) create((TaskScope) obj, (Resumable) obj2)).execute(NoValue.INSTANCE);
    }

    @Override
    public final Object execute(Object obj) {
        MultiSelectResultAct multiSelectResultAct;
        MultiSelectResultAct mainActivity;

        ResultChecks.throwOnFailure(obj);
        multiSelectResultAct = activity;
        // Cleared first so results from the earlier pass don't mix with the new ones.
        multiSelectResultAct.resultItems.clear();
        // Mode 1 shows the image. It is posted because views may only be changed on the UI thread.
        multiSelectResultAct.runOnUiThread(new MultiSelectAction(multiSelectResultAct, 1));
        // A processing failure is dropped, and the task still completes normally.
        try {
            mainActivity = multiSelectResultAct;
            mainActivity.processImageFile(mainActivity.appInfo.getImageFile());
        } catch (Exception e) {
        }
        return NoValue.INSTANCE;
    }
}
