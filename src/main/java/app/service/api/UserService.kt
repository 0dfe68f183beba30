/*
 * Declares entry points of the user feature: profile, edit, settings, verification and label
 * screens, opening from an activity or a fragment, and a login check. Its Holder companion keeps
 * one LinkedList of AppCompatActivity instances, shared by every caller through
 * UserService.activityStack.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.util.LinkedList

interface UserService {

    fun openUserActivity(activity: Activity, bundle: Bundle,requestCode: Int,gender: Int)

    /**
     * requestCode defaults to 1003 when omitted.
     */
    fun openUserMateLabelActivity(activity: Activity,requestCode: Int = 1003)

    fun isUserLoggedIn(activity: AppCompatActivity): Boolean

    fun openUserHome(context: Context)

    fun openUserEdit(context: Context)

    fun openUserSettings(activity: AppCompatActivity,requestCode: Int)

    fun openUserVerify(context: Context)

    /**
     * 打开他人的用户详情页
     */
    fun openUserProfileWithTab(context: Context,userId:Int,tab:Int)

    /**
     * 打开他人的用户详情页
     */
    fun openUserProfile(context: Context,userId:Int)

    fun openUserFromFragment(fragment: Fragment, bundle: Bundle, requestCode: Int, gender: Int)

    fun openUserWithCallbacks(activity: AppCompatActivity,onSuccess: () -> Unit,onError:() -> Unit)

    companion object Holder {
        // Starts empty and holds strong references to each activity added, so an entry stays until
        // a caller removes it.
        val activityStack = LinkedList<AppCompatActivity>()
    }
}
