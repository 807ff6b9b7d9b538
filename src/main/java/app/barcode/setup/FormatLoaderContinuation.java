/*
 * Fills the barcode format screen's list inside a coroutine and then tells the screen's handler to
 * redraw. It walks thirteen format codes, gives each a display label, and marks the row selected
 * when the saved format list contains that code, adding each row to the activity's formatItems.
 * After the last row it sends message 1, which the list screen's handler answers by refreshing the
 * adapter and hiding the progress dialog.
 */
package app.barcode.setup;

import kotlin.Unit;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import android.os.Handler;

import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;

import java.util.ArrayList;

import kotlin.ResultKt;

public final class FormatLoaderContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BarcodeFormatSetupListAct activity;

    public FormatLoaderContinuation(BarcodeFormatSetupListAct activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FormatLoaderContinuation(activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke builds a fresh instance bound to the given completion and runs its body at once.
        // The body has no suspension point, so Unit is returned directly.
        FormatLoaderContinuation loader = (FormatLoaderContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any change is made to the
        // list.
        ResultKt.throwOnFailure(result);
        BarcodeFormatSetupListAct act = activity;
        // Clearing first means a repeated load replaces the rows instead of adding duplicates.
        act.formatItems.clear();
        // format codes are bit flags
        Integer[] codes = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};

        // Rows are added in ascending code order, not label order, so CODE 128, CODE 39, CODE 93
        // and CODABAR come first, then DATA MATRIX at 16.
        for (Integer code : new ArrayList<>(java.util.Arrays.asList(codes))) {
            BarcodeFormatItem item = new BarcodeFormatItem();
            // These defaults remain only for a code with no case in the switch below. Every code
            // in the array has a case.
            item.label = "";
            item.code = -1;

            Intrinsics.checkNotNull(code);
            item.code = code;
            switch (code) {
                case 1:
                    item.label = "CODE 128";
                    break;
                case 2:
                    item.label = "CODE 39";
                    break;
                case 4:
                    item.label = "CODE 93";
                    break;
                case 8:
                    item.label = "CODABAR";
                    break;
                case 128:
                    item.label = "ITF";
                    break;
                case 32:
                    item.label = "EAN 13";
                    break;
                case 64:
                    item.label = "EAN 8";
                    break;
                case 512:
                    item.label = "UPC A";
                    break;
                case 1024:
                    item.label = "UPC E";
                    break;
                case 2048:
                    item.label = "PDF417";
                    break;
                case 256:
                    item.label = "QR CODE";
                    break;
                case 16:
                    item.label = "DATA MATRIX";
                    break;
                case 4096:
                    item.label = "AZTEC";
                    break;
            }

            // contains compares boxed Integers by value, so a saved list of [1, 256] checks CODE
            // 128 and QR CODE.
            if (act.appInfo.getBarcodeFormatList().contains(code)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            act.formatItems.add(item);
        }

        // The handler must already exist. sendEmptyMessage(1) posts the success message, so the
        // redraw runs on the handler's looper and not in this coroutine.
        Handler handler = act.handler;
        Intrinsics.checkNotNull(handler);
        handler.sendEmptyMessage(1);
        return Unit.INSTANCE;
    }
}
