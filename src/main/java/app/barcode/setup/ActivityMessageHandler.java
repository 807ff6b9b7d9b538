/*
 * Routes Android messages to one of several screens, chosen by the kind value fixed at
 * construction. Kinds 0 to 2 refresh a setup list or show a dialog after background work. Kind 3
 * handles two message codes for the main activity. Any other kind dispatches dialog button clicks
 * and dismissals. The target field holds the screen, or a WeakReference for the default kind, and
 * is cast to the type the kind expects, so a kind and target that do not match fail with a
 * ClassCastException on the first message. In kinds 0 to 2, what -1 reports a failure, with an
 * optional "msg" string in the data bundle, and what 1 reports success.
 */
package app.barcode.setup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.base.DebugFlags;
import app.limit.LimitModiDialogListener;
import app.limits.DialogHelper;

import com.eltalia.barcodestotext.MainAct;
import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityMessageHandler extends Handler {
    /**
     * Selects the branch in handleMessage. The no-argument constructor sets 4, which falls to the
     * default branch, and there target must be set separately to a WeakReference to a
     * DialogInterface.
     */
    public final int kind;
    public Object target;

    public ActivityMessageHandler() {
        super();
        kind = 4;
    }

    /**
     * The looper decides which thread handleMessage runs on. The activity stored as target must
     * match kind: 0 a barcode format list, 1 a limit list, 2 a limit modification list, 3 the main
     * activity.
     */
    public ActivityMessageHandler(Activity activity, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0: {
                int what = message.what;
                BarcodeFormatSetupListAct target = (BarcodeFormatSetupListAct) this.target;
                if (what == -1) {
                    // Falls back to the generic failure text when the sender put no "msg" string
                    // in the bundle. The dialog is shown before the list is redrawn and the
                    // progress dialog is hidden.
                    String string = message.getData().getString("msg", target.getString(R.string.msg_failed));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    DialogHelper.show(target, string);
                    // The adapter must already exist because checkNotNull throws on null, so these
                    // messages can only be handled after the list has been set up.
                    RecyclerView.Adapter adapter = target.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    target.hideProgressDialog();
                } else if (what == 1) {
                    RecyclerView.Adapter adapter = target.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    target.hideProgressDialog();
                }
                super.handleMessage(message);
                return;
            }
            case 1: {
                int what = message.what;
                LimitSetupListAct target = (LimitSetupListAct) this.target;
                if (what == -1) {
                    String string = message.getData().getString("msg", target.getString(R.string.msg_failed));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    DialogHelper.show(target, string);
                    RecyclerView.Adapter adapter = target.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    target.hideProgressDialog();
                } else if (what == 1) {
                    // On kind 1, what 1 and what 2 are handled the same way. updateCount runs
                    // before the adapter call.
                    target.updateCount();
                    RecyclerView.Adapter adapter = target.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    target.hideProgressDialog();
                } else if (what == 2) {
                    target.updateCount();
                    RecyclerView.Adapter adapter = target.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                    target.hideProgressDialog();
                }
                super.handleMessage(message);
                return;
            }
            case 2: {
                int what = message.what;
                LimitSetupListModiAct target = (LimitSetupListModiAct) this.target;
                if (what == -1) {
                    String string = message.getData().getString("msg", target.getString(R.string.msg_failed));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    DialogHelper.show(target, string);
                    // Unlike kinds 0 and 1, kind 2 has no adapter to refresh on failure, so only
                    // the progress dialog is closed.
                    target.hideProgressDialog();
                } else if (what == 1) {
                    // The progress dialog is hidden before the done dialog appears, and a
                    // LimitModiDialogListener with action 1 receives the press on that dialog.
                    target.hideProgressDialog();
                    String doneMessage = target.getString(R.string.msg_done);
                    DialogHelper.show(target, doneMessage, new LimitModiDialogListener(target, 1));
                }
                super.handleMessage(message);
                return;
            }
            case 3: {
                MainAct target = (MainAct) this.target;
                // super.handleMessage runs before anything else here, and the method returns
                // without further work while the main activity has its back key blocked.
                super.handleMessage(message);
                // Any exception thrown while reading the message, such as a ClassCastException
                // from a payload of the wrong type, is caught and dropped, so it never reaches the
                // looper.
                try {
                    if (target.backKeyBlocked) {
                        return;
                    }

                    int what = message.what;
                    int runThreadTag = 0;
                    // For -9677, the bundle key "_rpcResultID" looks up a pending entry in
                    // extraMap. The entry is removed so each result is handled once, and a missing
                    // entry is ignored.
                    if (what == -9677) {
                        String rKey = message.getData().getString("_rpcResultID");
                        Object value = target.extraMap.get(rKey);
                        if (value != null) {
                            target.extraMap.remove(rKey);
                            // The list is read by position: index 0 as an Integer, index 1 as the
                            // Boolean state, and index 2 as a HashMap whose "result", "params" and
                            // (when state is false) "data" entries are read before it is cleared.
                            // Later indexes are skipped.
                            ArrayList arrayList = (ArrayList) value;
                            int size = arrayList.size();
                            boolean state = true;
                            int index;
                            for (index = 0; index < size; index++) {
                                if (index == 0) {
                                    Object codeValue = arrayList.get(index);
                                    ((Integer) codeValue).intValue();
                                } else if (index != 1) {
                                    if (index == 2) {
                                        Object mapValue = arrayList.get(index);
                                        HashMap map = (HashMap) mapValue;
                                        map.get("result");
                                        if (!state) {
                                            map.get("data");
                                        }
                                        Object paramsValue = map.get("params");
                                        if (paramsValue != null) {
                                            HashMap params = (HashMap) paramsValue;
                                        }
                                        map.clear();
                                    }
                                } else {
                                    Object stateValue = arrayList.get(index);
                                    state = (Boolean) stateValue;
                                }
                            }
                            arrayList.clear();
                            if (state) {
                                target.getClass();
                            } else {
                                target.getClass();
                            }
                        }
                    } else if (what == -49641) {
                        // For -49641, run_thread_tag is read from the bundle and stays 0 when the
                        // key is absent. The console line is printed only when DebugFlags.isDebug
                        // is set.
                        BaseBundle bundle = message.getData();
                        if (bundle != null) {
                            runThreadTag = bundle.getInt("run_thread_tag", 0);
                        }
                        target.getClass();
                        if (DebugFlags.isDebug) {
                            String className = MainAct.class.getName();
                            System.out.println(className.concat("觸發onThreadUIUpdate"));
                        }
                    }

                } catch (Exception e) {
                }
                return;
            }
            default: {
                int what = message.what;
                // What -3, -2 and -1 are the DialogInterface button codes for neutral, negative
                // and positive. obj must be the click listener, and it is called with the dialog
                // held by the WeakReference, which is null once that dialog has been collected.
                if (what == -3 || what == -2 || what == -1) {
                    Object listener = message.obj;
                    ((DialogInterface.OnClickListener) listener).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                    return;
                } else if (what == 1) {
                    Object dialog = message.obj;
                    ((DialogInterface) dialog).dismiss();
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
