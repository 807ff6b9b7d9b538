package app.result;

import functions.BinaryFunction;

import app.coroutine.Resumable;
import app.coroutines.TaskScope;

import core.NoValue;

import tasks.SuspendTask;

import com.eltalia.barcodestotext.result.SingleSelectResultAct;

import results.ResultChecks;

/**
 * Reloads the result screen from the stored image file.
 */
public final class SingleSelectReloadImage extends SuspendTask implements BinaryFunction {
    public final SingleSelectResultAct activity;

    public SingleSelectReloadImage(SingleSelectResultAct singleSelectResultAct, Resumable continuation) {
        super(continuation);
        this.activity = singleSelectResultAct;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new SingleSelectReloadImage(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleSelectReloadImage) create((TaskScope) obj, (Resumable) obj2)).execute(NoValue.INSTANCE);
    }

    @Override
    public final Object execute(Object obj) {
        SingleSelectResultAct singleSelectResultAct;
        SingleSelectResultAct mainActivity;

        ResultChecks.throwOnFailure(obj);
        singleSelectResultAct = activity;
        // Cleared first so results from the earlier pass don't mix with the new ones.
        singleSelectResultAct.resultItems.clear();
        // Mode 1 shows the image. It is posted because views may only be changed on the UI thread.
        singleSelectResultAct.runOnUiThread(new SingleSelectAction(singleSelectResultAct, 1));
        // A processing failure is dropped, and the task still completes normally.
        try {
            mainActivity = singleSelectResultAct;
            mainActivity.processImageFile(mainActivity.appInfo.getImageFile());
        } catch (Exception e) {
        }
        return NoValue.INSTANCE;
    }
}
