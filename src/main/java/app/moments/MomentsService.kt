/*
 * Implements MomentService. Most calls build an explicit Intent for one moments screen, put their
 * arguments in as string-keyed extras, and start it from the given context or activity. The others
 * show a dialog over the caller. The permission flow starts in openMomentsWithResult, which builds
 * a list dialog. PermissionClickListener turns a row tap into a coroutine in the activity's
 * lifecycle scope, and changeMomentPermission calls the repository and reports through the
 * caller's callbacks. Several methods use -1 to mean no request code or no position.
 */
package app.moments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.album.fragment.GuideDialog
import app.service.api.MomentService
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.callstate.AppContextHolder
import app.match.type.SensorsTracker
import app.http.repository.coroutines.ApiRepository
import app.moments.dialog.MomentsDeleteDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.moments.Moment
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsDetailActivity
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.moments.delivery.MomentsDeliveryActivity
import me.zennerel.moments.edit_topic.EditMomentTopicActivity
import me.zennerel.moments.likelist.MomentsLikeListActivity
import me.zennerel.moments.logic.location.MomentLocationActivity
import me.zennerel.moments.logic.tag.MomentTagActivity
import me.zennerel.moments.logic.topic.MomentTopicActivity

class MomentsService : MomentService {

    override fun openMomentsPostActivity(context:Context,extras:Bundle?) =
        Intent(context,MomentsPostActivity::class.java).let {
            // Extras are copied into the intent only when the bundle is non-null; a null bundle
            // starts the post screen with no extras at all.
            extras?.let(it::putExtras)

            context.startActivity(it)
        }

    /**
     * Only a BaseActivity can show this dialog; for any other activity the call does nothing, so
     * neither callback can ever fire.
     */
    override fun openMomentsWithCallbacks(activity:AppCompatActivity,onPermissionClick:() -> Unit,onDeleteClick:() -> Unit) {
        (activity as? BaseActivity)?.let {
            it.showDialogWithTag(MomentsDeleteDialog.newInstance(onPermissionClick,onDeleteClick),"momentsDeleteDialog")
        }
    }

    /**
     * Rows come from R.array.moments_permission, and the tapped row's index is what gets sent, so
     * reordering that array changes which value each row sends.
     */
    override fun openMomentsWithResult(activity:AppCompatActivity,moment:Moment,changePermissionSuccess:(Int) -> Unit,changePermissionFailed:(Exception) -> Unit) {
        val dialog = createDeleteDialog(activity)
            .setItems(
                R.array.moments_permission,
                PermissionClickListener(activity,moment,changePermissionSuccess,changePermissionFailed)
            )
            .create()

        dialog.disableAssistAndAutoFill()

        dialog.show()
    }

    /**
     * Declared inner so it can reach changeMomentPermission on the enclosing service instance.
     */
    private inner class PermissionClickListener(
        private val activity:AppCompatActivity,
        private val moment:Moment,
        private val onChangePermissionSuccess:(Int) -> Unit,
        private val onChangePermissionFailed:(Exception) -> Unit
    ) : DialogInterface.OnClickListener {

        // The index of the selected item is sent as the new permission.
        @SensorsDataInstrumented
        override fun onClick(dialog:DialogInterface,which:Int) {
            // Rows 0, 1 and 2 pass their index through unchanged as the permission; for example,
            // tapping the second row sends 1. Any other index only closes the dialog and sends
            // nothing.
            when (which) {
                0 -> activity.lifecycleScope.launch {
                    changeMomentPermission(
                        moment,
                        0,
                        onChangePermissionSuccess,
                        onChangePermissionFailed
                    )

                    // Dismissal waits until changeMomentPermission returns, so the dialog stays
                    // open while the request runs.
                    dialog.dismiss()
                }
                1 -> activity.lifecycleScope.launch {
                    changeMomentPermission(
                        moment,
                        1,
                        onChangePermissionSuccess,
                        onChangePermissionFailed
                    )

                    dialog.dismiss()
                }
                2 -> activity.lifecycleScope.launch {
                    changeMomentPermission(
                        moment,
                        2,
                        onChangePermissionSuccess,
                        onChangePermissionFailed
                    )

                    dialog.dismiss()
                }
                else -> dialog.dismiss()
            }

            // Tracking runs as soon as the click is handled, before the launched request finishes,
            // and also for indexes that sent nothing.
            SensorsDataAutoTrackHelper.trackDialog(dialog,which)
        }
    }

    /**
     * The success callback runs only if the repository call returns without throwing. Any
     * Exception is passed to the failure callback instead of escaping to the launching coroutine.
     * Both branches yield Unit.
     */
    suspend fun changeMomentPermission(
        moment:Moment,
        permission:Int,
        onChangePermissionSuccess: (Int) -> Unit,
        onChangePermissionFailed: (Exception) -> Unit
    ) =
        try {
            ApiRepository.changeMomentScopeSuspend(moment.momentId.stringOrDefault(),permission)

            // This call sits inside the try, so an exception thrown by the success callback itself
            // also ends up in the failure callback.
            onChangePermissionSuccess(permission)
        }
        catch (e:Exception) {
            onChangePermissionFailed(e)
        }

    /**
     * shareType decides how shareData is cast: 1 means text, 2 means a single Uri, and 3 means a
     * list of Uri sent as an array. Any other type sets only the shareType extra. A value of the
     * wrong type casts to null, and for type 1 it is then replaced by stringOrDefault.
     */
    override fun openMomentsFromActivity(activity:Activity,shareType:Int,shareData:Any) =
        Intent(activity,MomentsPostActivity::class.java).let {
            it.putExtra("shareType",shareType)

            when (shareType) {
                1 -> it.putExtra("shareData",(shareData as? String).stringOrDefault())
                2 -> it.putExtra("shareData",shareData as? Uri)
                3 -> {
                    // Converting to an array makes putExtra store it as a Parcelable array under
                    // shareData.
                    val uriList = (shareData as? List<Uri>)?.toTypedArray()
                    it.putExtra("shareData",uriList)
                }
            }

            activity.startActivity(it)
        }

    override fun openMomentsWithText(activity:Activity,momentTopicId:Int,topicContent:String,from:String) =
        Intent(activity,MomentsPostActivity::class.java).let {
            it.putExtra("topic_id",momentTopicId)
            it.putExtra("topic_content",topicContent)
            it.putExtra("from",from)
            activity.startActivity(it)
        }

    /**
     * Returns at once unless the activity is a BaseActivity. A null reason from the dialog is
     * passed through stringOrDefault before it reaches momentsDiss.
     */
    override fun openMomentsForResult(activity:AppCompatActivity,momentResult: Int, moment: Moment, momentsDiss: (Int, Boolean, String) -> Unit) {
        (activity as? BaseActivity ?: return).showDissDialog(momentResult,moment) { type, force, reason -> momentsDiss(type, force, reason.stringOrDefault()) }
    }

    override fun openMomentsTab(context:Context,topicId:Int,topicContent:String) =
        Intent(context,MomentTopicActivity::class.java).let {
            it.putExtra("topic_id",topicId)
            it.putExtra("topic_content",topicContent)
            context.startActivity(it)
        }

    override fun openMomentsByKeyword(context:Context,momentsId:String,cityTitle:String) =
        Intent(context,MomentLocationActivity::class.java).let {
            it.putExtra("moments_id",momentsId)
            it.putExtra("city_title",cityTitle)
            context.startActivity(it)
        }

    override fun openMomentsByName(activity:AppCompatActivity,topicContent:String,requestCode:Int) =
        Intent(activity,EditMomentTopicActivity::class.java).let {
            it.putExtra("topic_content",topicContent)

            // With -1 the screen is started plainly and no result comes back. Any other code, for
            // example 5, is delivered to the caller's onActivityResult.
            if (requestCode != -1) activity.startActivityForResult(it,requestCode) else activity.startActivity(it)
        }

    override fun openMomentsByTopic(context:Context,momentId:String) =
        Intent(context,MomentsLikeListActivity::class.java).let {
            it.putExtra("moments_id",momentId)

            context.startActivity(it)
        }

    /**
     * Opens the same screen as openMomentsByTopic. uin and from are used only for tracking, not
     * put in the intent, and a null uin goes through intOrDefault first.
     */
    override fun openMomentsByUser(context:Context,momentId:String,uin:Int?,from:String) =
        Intent(context,MomentsLikeListActivity::class.java).let {
            it.putExtra("moments_id",momentId)

            context.startActivity(it)

            SensorsTracker.trackFeedLikeListCheck(uin.intOrDefault(),momentId,from)
        }

    override fun openMomentsTabWithIndex(context:Context,index:Int,title:String,type:Int) =
        Intent(context,MomentTagActivity::class.java).let {
            it.putExtra("tag_id",index)
            it.putExtra("tag_title",title)
            it.putExtra("tag_type",type)

            context.startActivity(it)
        }

    override fun openMomentsDetailActivity(activity:Activity,momentsId:String,requestCode:Int,from:String,position:Int) {
        // During a call or a voice room the method returns before saving the index or starting
        // anything.
        if (AppContextHolder.isInCall() || AppContextHolder.isInVoiceRoom()) return
        // The index is saved even when it is -1, while the moments_position extra below is added
        // only for other values.
        MomentsSettings.setClickedIndex(position)

        Intent(activity,MomentsDetailActivity::class.java).let {
            it.putExtra("moments_id",momentsId)

            if (position != -1) it.putExtra("moments_position",position)

            it.putExtra("from",from)

            if (requestCode != -1) activity.startActivityForResult(it,requestCode) else activity.startActivity(it)
        }
    }

    override fun openMomentsHome(context:Context) =
        context.startActivity(Intent(context,MomentsDeliveryActivity::class.java))

    override fun openMomentsFromFragment(activity:FragmentActivity) {
        // When the guide dialog fires its action, the post screen opens with from set to
        // product_guid; null is passed as the last argument.
        GuideDialog.newInstance(2,MomentsSettings.getGuidePostMomentHint(),{
            openMomentsPostActivity(activity,Bundle().apply{
                putString("from","product_guid")
            })
        },null)
            .let{
                // The dialog fragment is added by a transaction under the tag postMoment. commit
                // is asynchronous, so the dialog appears once the fragment manager runs its
                // pending transactions.
                activity.supportFragmentManager.beginTransaction().apply{
                    add(it,"postMoment")

                    commit()
                }
            }
    }

    override fun openMomentsByTags(context:Context,list:List<String>,position:Int) {
        // An empty list returns without starting the pager. position is not checked against the
        // list size.
        if (list.isNullOrEmpty())   return

        context.startActivity(
            Intent(context,ImagePagerActivity::class.java).run {
                // The list is copied into an ArrayList because putStringArrayListExtra accepts
                // only that type.
                putStringArrayListExtra("urls",ArrayList(list))

                putExtra("position",position)
            }
        )
    }
}
