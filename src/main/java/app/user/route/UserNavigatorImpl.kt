/*
 * Implements UserService by building explicit Intents for the user module's screens and passing
 * options as extras. In the Bundle-based methods, -1 means "not given": no flags are added, and
 * the activity is started without waiting for a result. Two methods instead add a GuideDialog
 * through the activity's fragment manager, using hints loaded by GuideHintManager. isUserLoggedIn
 * also limits its dialog to once a week through a stored timestamp.
 */
package app.user.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.album.fragment.GuideDialog
import app.callstate.UserSession
import app.service.api.UserService
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.label.UserMateLabelActivity
import me.zennerel.user.relationship.RelationshipListActivity
import me.zennerel.user.search.global.SearchGlobalActivity
import me.zennerel.user.search.relationship.SearchRelationshipActivity
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.userinfo.activity.UpdateUserPhotoActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity

class UserNavigatorImpl : UserService {

    override fun openUserFromFragment(fragment: Fragment, bundle: Bundle, flags: Int, requestCode: Int) {
        val intent = Intent(fragment.context, UserInfoActivity::class.java).apply {
            putExtras(bundle)
            // Flags are added on top of the Intent's existing ones.
            if (flags != -1) addFlags(flags)
        }
        // With -1 no result comes back; any other value is delivered to the fragment's
        // onActivityResult.
        if (requestCode == -1) {
            fragment.startActivity(intent)
        } else {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun openUserVerify(context: Context) {
        context.startActivity(Intent(context, SearchRelationshipActivity::class.java))
    }

    /**
     * Same as openUserFromFragment, but it launches from an Activity, so any result goes to that
     * activity.
     */
    override fun openUserActivity(activity: Activity, bundle: Bundle, flags: Int, requestCode: Int) {
        val intent = Intent(activity, UserInfoActivity::class.java).apply {
            putExtras(bundle)
            if (flags != -1) addFlags(flags)
        }
        if (requestCode == -1) {
            activity.startActivity(intent)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun openUserProfile(context: Context, what: Int) {
        val intent = Intent(context, RelationshipListActivity::class.java)
        // The what argument is passed unchanged as the tabIndex extra.
        intent.putExtra("tabIndex", what)
        context.startActivity(intent)
    }

    override fun openUserEdit(context: Context) {
        context.startActivity(Intent(context, UpdateProfileActivity::class.java))
    }

    override fun openUserWithCallbacks(
        activity: AppCompatActivity,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        // The hint may be null when none is stored or it fails to parse; the dialog is added as a
        // tagged fragment with no container view.
        val dialog = GuideDialog.newInstance(3, GuideHintManager.getGuideEditLabelHint(), onPositive, onNegative)
        activity.supportFragmentManager.beginTransaction().apply {
            add(dialog, "editLabel")
            commit()
        }
    }

    override fun openUserHome(context: Context) {
        context.startActivity(Intent(context, SearchGlobalActivity::class.java))
    }

    override fun openUserSettings(context: AppCompatActivity, requestCode: Int) {
        val intent = Intent(context, GetCaptchaActivity::class.java)
        intent.putExtra("what_intent", 3)
        context.startActivityForResult(intent, requestCode)
    }

    fun startUpdateUserPhoto(context: Context) {
        context.startActivity(Intent(context, UpdateUserPhotoActivity::class.java))
    }

    override fun openUserProfileWithTab(context: Context, editLabelType: Int, type: Int) {
        val intent = Intent(context, EditLabelsActivity::class.java)
        intent.putExtra("editLabelType", editLabelType)
        intent.putExtra("from", type)
        context.startActivity(intent)
    }

    override fun openUserMateLabelActivity(activity: Activity, from: Int) {
        val intent = Intent(activity, UserMateLabelActivity::class.java)
        intent.putExtra("source", from)
        activity.startActivity(intent)
    }

    override fun isUserLoggedIn(activity: AppCompatActivity): Boolean {
        // Two or more photos returns false without showing any dialog.
        if (UserSession.photoCount >= 2) {
            return false
        }
        val lastGuideTime = GuideHintManager.getLastGuideTime()
        // The window is 604,800,000 ms, one week: a guide last shown 8 days ago passes, while one
        // shown 3 days ago does not.
        if (System.currentTimeMillis() - lastGuideTime > 7 * 24 * 60 * 60 * 1000) {
            // The time is recorded before the commit, so the week restarts even if the dialog is
            // dismissed at once.
            GuideHintManager.recordGuideTime()
            val dialog = GuideDialog.newInstance(1, GuideHintManager.getGuideEditPhotoHint(), { startUpdateUserPhoto(activity) }, null)
            activity.supportFragmentManager.beginTransaction().apply {
                add(dialog, "updatePhoto")
                commit()
            }
            // True means the photo guide was shown just now; false means it was skipped by the
            // photo count or the week window.
            return true
        }
        return false
    }
}
