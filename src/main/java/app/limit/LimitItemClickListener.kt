/*
 * Handles a tap on a limit row by storing that item's size and id in the settings slot chosen by
 * the activity's limitKind. It then saves the settings and closes the screen with RESULT_OK. The
 * row comes from the view's tag, so the adapter must set the tag to the item's index in items.
 * Before that, it sets the swipe controller's state to 1 and releases its resource, ignoring any
 * failure.
 */
package app.limit

import android.app.Activity
import android.content.Intent
import android.view.View
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import app.util.DbUtils

class LimitItemClickListener(
    private val activity: LimitSetupListAct,
    private val items: ArrayList<*>?
) : View.OnClickListener {

    override fun onClick(v: View)
    {
        val swipeController = activity.swipeController!!
        activity.recyclerView!!

        try
        {
            swipeController.state = 1
            DbUtils.release(swipeController.resource)
        } catch (ex: Exception) {}

        val index = v.tag as Int
        val item = items!![index] as LimitItem
        // Stored sizes are divided by 100 as floats, so a width of 7550 becomes 75.5.
        val w = item.width / 100f
        val h = item.height / 100f
        val appInfo = activity.appInfo
        val kind = activity.limitKind

        // Kinds 2 to 5 fill the landscape, real-time, reader camera and reader camera real-time
        // slots; every other value, including 0 and 1, falls through to the portrait slot.
        if (kind == 2)
        {
            appInfo.limitAreaWidthForLandscape = w
            appInfo.limitAreaHeightForLandscape = h
            appInfo.limitIdForLandscape = item.id
        } else if (kind == 3)
        {
            appInfo.limitAreaWidthForRealTime = w
            appInfo.limitAreaHeightForRealTime = h
            appInfo.limitIdForRealTime = item.id
        }
        else if (kind == 4)
        {
            appInfo.limitAreaWidthForReaderCamera = w
            appInfo.limitAreaHeightForReaderCamera = h
            appInfo.limitIdForReaderCamera = item.id
        } 
		else if (kind == 5)
        {
            appInfo.limitAreaWidthForReaderCameraRealTime = w
            appInfo.limitAreaHeightForReaderCameraRealTime = h
            appInfo.limitIdForReaderCameraRealTime = item.id
        } 
		else
        {
            appInfo.limitAreaWidthForPortrait = w
            appInfo.limitAreaHeightForPortrait = h
            appInfo.limitIdForPortrait = item.id
        }
        appInfo.limitAreaWidth = w
        appInfo.limitAreaHeight = h

        if (activity.layoutCentralAreaOnly.visibility == View.VISIBLE)
        {
            activity.chkCentralAreaOnly.isChecked = true
        }
        appInfo.saveData(activity)

        val data = Intent()
        data.putExtra("limitKind", activity.limitKind)
        activity.setResult(Activity.RESULT_OK, data)
        activity.btnBack.callOnClick()
    }

}
