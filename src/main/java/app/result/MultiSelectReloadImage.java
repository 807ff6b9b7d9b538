/*
 * Coroutine body that reprocesses the activity's stored image. It drops earlier results, posts the
 * image-view reload to the UI thread, then runs processImage on the file from the coroutine's own
 * thread. Kotlin's coroutine machinery calls invoke, which builds a fresh instance bound to the
 * given continuation and starts invokeSuspend.
 */
package app.result;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.eltalia.barcodestotext.result.MultiSelectResultAct;

import kotlin.ResultKt;

import app.actions.UiAction;

public final class MultiSelectReloadImage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiSelectResultAct activity;

    public MultiSelectReloadImage(MultiSelectResultAct multiSelectResultAct, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.activity = multiSelectResultAct;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MultiSelectReloadImage(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MultiSelectReloadImage) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MultiSelectResultAct multiSelectResultAct;
        MultiSelectResultAct mainActivity;

        // Rethrows if the coroutine was resumed with a failure, instead of running the body.
        ResultKt.throwOnFailure(obj);
        multiSelectResultAct = activity;
        // Clearing first keeps results of the previous pass from mixing with this one.
        multiSelectResultAct.resultItems.clear();
        multiSelectResultAct.runOnUiThread(new MultiSelectAction(multiSelectResultAct, 1));
        // A processing failure is reported as no barcode found, which also closes the progress
        // dialog.
        try {
            mainActivity = multiSelectResultAct;
            mainActivity.processImage(mainActivity.appInfo.getImageFile());
        } catch (Exception e) {
            multiSelectResultAct.runOnUiThread(new UiAction(9, multiSelectResultAct));
        }
        return Unit.INSTANCE;
    }
}
