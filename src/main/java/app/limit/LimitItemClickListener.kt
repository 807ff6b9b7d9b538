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

    /**
     * Applies the tapped limit to the settings for the current limitKind, saves them, and returns
     * RESULT_OK carrying limitKind.
     */
    override fun onClick(v: View)
    {
        val a = activity
        val swipeController = a.swipeController!!
        a.recyclerView!!

        try
        {
            // Failures while resetting the swipe state are ignored so the selection still applies.
            swipeController.state = 1
            DbUtils.release(swipeController.resource)
        } catch (ex1: Exception) {}

        // The view tag holds the item's index in items.
        val index = v.tag as Int
        val item = items!![index] as LimitItem
        // Sizes are stored in hundredths: a width of 75 becomes 0.75.
        val w = item.width / 100f
        val h = item.height / 100f
        val ai = a.appInfo
        val kind = a.limitKind

        // Kinds 2 to 5 are landscape, real-time, reader camera and reader camera real-time; any
        // other kind is portrait.
        if (kind == 2)
        {
            ai.limitAreaWidthForLandscape = w
            ai.limitAreaHeightForLandscape = h
            ai.limitIdForLandscape = item.id
        } else if (kind == 3)
        {
            ai.limitAreaWidthForRealTime = w
            ai.limitAreaHeightForRealTime = h
            ai.limitIdForRealTime = item.id
        }
        else if (kind == 4)
        {
            ai.limitAreaWidthForReaderCamera = w
            ai.limitAreaHeightForReaderCamera = h
            ai.limitIdForReaderCamera = item.id
        } 
		else if (kind == 5)
        {
            ai.limitAreaWidthForReaderCameraRealTime = w
            ai.limitAreaHeightForReaderCameraRealTime = h
            ai.limitIdForReaderCameraRealTime = item.id
        } 
		else
        {
            ai.limitAreaWidthForPortrait = w
            ai.limitAreaHeightForPortrait = h
            ai.limitIdForPortrait = item.id
        }
        // The current limit is set as well, whatever the kind.
        ai.limitAreaWidth = w
        ai.limitAreaHeight = h

        if (a.layoutCentralAreaOnly.visibility == View.VISIBLE)
        {
            a.chkCentralAreaOnly.isChecked = true
        }
        ai.saveData(a)

        val data = Intent()
        data.putExtra("limitKind", a.limitKind)
        a.setResult(Activity.RESULT_OK, data)
        // Closes the screen through the back button's own handler once the result is set.
        a.btnBack.callOnClick()
    }

}
