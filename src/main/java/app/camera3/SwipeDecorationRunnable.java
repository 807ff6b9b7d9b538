/*
 * RecyclerView item decoration that, for kinds 0 to 4, forwards onDraw to the swipe controller of
 * the activity it was built with. Because onDraw runs before the items are drawn, the swipe
 * visuals appear under the list rows on every redraw. Each of those kinds casts the stored target
 * to one specific activity type, so kind and target must match or the cast throws. For kinds 0 to
 * 3 a missing controller throws an uninitialized-property exception, while kind 4 skips drawing.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.result.MultiSelectResultAct;
import com.eltalia.barcodestotext.result.SingleSelectResultAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import app.swipe.SwipeController;

public final class SwipeDecorationRunnable extends RecyclerView.ItemDecoration {

    /**
     * Typed as Object so it can hold either an activity or a calendar; kind decides which cast
     * onDraw applies.
     */
    public final Object target;

    public SwipeDecorationRunnable(Activity target, int kind) {
        super();
        this.target=target;
        this.kind=kind;
    }

    public final int kind;

    /**
     * The calendar constructor fixes kind at 5, so onDraw always takes the default branch for it.
     */
    public SwipeDecorationRunnable(com.google.android.material.datepicker.MaterialCalendar app) {
        super();

        kind = 5;

        target = app;

        com.google.android.material.datepicker.v_2.d(null);

        com.google.android.material.datepicker.v_2.d(null);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int kind=this.kind;
        Object target=this.target;
        switch(kind) {
            case 0:
                OldRealTimeReaderCameraActivity activity=(OldRealTimeReaderCameraActivity)target;
                SwipeController swipeController=activity.recyclerViewSwipeController;
                if(swipeController==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSwipeController");
                    throw null;
                }
                swipeController.onDraw(c);
                return;
            case 1:
                RealTimeCameraActivity activity2=(RealTimeCameraActivity)target;
                SwipeController swipeController2=activity2.recyclerViewSwipeController;
                if(swipeController2==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSwipeController");
                    throw null;
                }
                swipeController2.onDraw(c);
                return;
            case 2:
                MultiSelectResultAct activity3=(MultiSelectResultAct)target;
                SwipeController swipeController3=activity3.recyclerViewSwipeController;
                if(swipeController3==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSwipeController");
                    throw null;
                }
                swipeController3.onDraw(c);
                return;
            case 3:
                // The single-select and limit-setup screens keep their controller in a field named
                // swipeController, not recyclerViewSwipeController.
                SingleSelectResultAct activity4=(SingleSelectResultAct)target;
                SwipeController swipeController4=activity4.swipeController;
                if(swipeController4==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSwipeController");
                    throw null;
                }
                swipeController4.onDraw(c);
                return;
            case 4:
                LimitSetupListAct activity5=(LimitSetupListAct)target;
                SwipeController swipeController5=activity5.swipeController;
                // Unlike kinds 0 to 3, a null controller here is not an error; the list is drawn
                // without swipe visuals.
                if(swipeController5!=null) {
                    swipeController5.onDraw(c);
                }
                return;
            default:
                // The default branch acts only when both the adapter and the layout manager have
                // the expected types; otherwise it returns and draws nothing.
                if(parent.getAdapter() instanceof com.google.android.material.datepicker.x_2&&parent.getLayoutManager() instanceof GridLayoutManager) {
                    com.google.android.material.datepicker.x_2 adapter=(com.google.android.material.datepicker.x_2)parent.getAdapter();
                    GridLayoutManager layoutManager=(GridLayoutManager)parent.getLayoutManager();
                    ((com.google.android.material.datepicker.MaterialCalendar)target).getClass();
                    throw null;
                }
                return;
        }
    }
}
