/*
 * Coroutine body that restarts processing of SingleSelectResultAct's image. It empties the result
 * list, asks the UI thread to redisplay the image, then calls processImage on the stored file from
 * the coroutine's thread. invoke binds a fresh instance to the supplied continuation and starts it
 * with Unit.
 */
package app.result;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.eltalia.barcodestotext.result.SingleSelectResultAct;

import kotlin.ResultKt;

import app.actions.UiAction;

public final class SingleSelectReloadImage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SingleSelectResultAct activity;

    public SingleSelectReloadImage(SingleSelectResultAct singleSelectResultAct, Continuation continuation) {
        // Arity 2 fits the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.activity = singleSelectResultAct;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SingleSelectReloadImage(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleSelectReloadImage) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SingleSelectResultAct singleSelectResultAct;
        SingleSelectResultAct mainActivity;

        // A failure the coroutine was resumed with is rethrown here, before any work.
        ResultKt.throwOnFailure(obj);
        singleSelectResultAct = activity;
        // Emptied first so results from the earlier pass do not remain alongside new ones.
        singleSelectResultAct.resultItems.clear();
        singleSelectResultAct.runOnUiThread(new SingleSelectAction(singleSelectResultAct, 1));
        // A processing failure is reported as no barcode found, which also closes the progress
        // dialog.
        try {
            mainActivity = singleSelectResultAct;
            mainActivity.processImage(mainActivity.appInfo.getImageFile());
        } catch (Exception e) {
            singleSelectResultAct.runOnUiThread(new UiAction(9, singleSelectResultAct));
        }
        return Unit.INSTANCE;
    }
}
