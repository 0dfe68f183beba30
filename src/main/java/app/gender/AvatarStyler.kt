/*
 * Drives an AvatarView's halo, border, living indicator and online badge from a gender and an
 * isMale flag. setGender turns an integer into UserGender and hands off to setOnlineState, which
 * picks a branch and calls setHalo and setLivingState with one shared visibility flag. Those two
 * show or hide their views and pick a male or female drawable. A null gender, or any gender other
 * than these two, shows the views but leaves the previous drawable in place.
 */
package app.gender

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import me.zennerel.core.R
import me.zennerel.core.weight.AvatarView
import me.zennerel.model.data.user.UserGender

/**
 * Shared styling entry point for avatar visuals (borders, living indicators, online badges).
 */
class AvatarStyler(private val avatarView: AvatarView) {
    fun setGender(isMale: Boolean, gender: Int, hideIndicators: Boolean = false) {
        // Any value other than UserGender.MALE.value, including unknown ones, is treated as
        // FEMALE.
        setOnlineState(isMale, if (gender == UserGender.MALE.value) UserGender.MALE else UserGender.FEMALE, hideIndicators)
    }

    fun setOnlineState(isMale: Boolean, gender: UserGender? = null, hideIndicators: Boolean = false){
        // Only the isMale-with-indicators branch starts animations. The not-isMale branch stops
        // them, and the hidden branch leaves the animation state as it was.
        when {
            isMale&&hideIndicators->{
                setHalo(gender,false)
                setLivingState(gender,false)
            }
            isMale&&!hideIndicators->{
                avatarView.startAnimations()
                setHalo(gender,true)
                setLivingState(gender,true)
            }
            !isMale->{
                avatarView.stopAnimations()
                setHalo(gender,false)
                setLivingState(gender,false)
            }
        }
    }
    /**
     * The Boolean only decides whether the indicator is visible; which drawable is used comes from
     * gender alone.
     */
    fun setLivingState(gender: UserGender?,isMale: Boolean){
        if(isMale){
            avatarView.livingView.visibility= View.VISIBLE
            when(gender){
                UserGender.MALE->{
                    avatarView.setLivingDrawable(R.drawable.moments_living_male)
                }
                UserGender.FEMALE->{
                    avatarView.setLivingDrawable(R.drawable.moments_living_female)
                }
                else->{}
            }
        }else {
            avatarView.livingView.visibility=View.GONE
        }

    }
    /**
     * Only the halo and border change here; the living indicator keeps its current state.
     */
    fun applyGender(gender: UserGender, living: Boolean) {
        setHalo(gender,living)
    }

    fun setAvatar(url: String) {
        avatarView.setAvatar(url)
    }

    /**
     * The background drawable is reassigned on every call, even when the badge is being hidden.
     */
    fun setOnlineBadge(visible: Boolean, drawableRes: Int = R.drawable.common_avatar_online) {
        avatarView.onlineView.run {
            visibility = if (visible) View.VISIBLE else View.GONE
            background = ContextCompat.getDrawable(avatarView.context, drawableRes)
        }
    }

    fun setHalo(gender: UserGender?,halo: Boolean) {
        if(halo){
            avatarView.run {
                haloView.visibility = View.VISIBLE
                borderView.visibility = View.VISIBLE
              when(gender){
                  UserGender.MALE->{
                      setBorderDrawable(R.drawable.border_male)
                  }
                  UserGender.FEMALE->{
                      setBorderDrawable(R.drawable.border_female)
                  }
                  else->{}
              }
            }
        }else {
            avatarView.run {
                haloView.visibility = View.GONE
                borderView.visibility = View.GONE
            }
        }
    }

    fun setBorderRes(@DrawableRes borderRes: Int) {
        avatarView.setBorderDrawable(borderRes)
    }
}
