/*
 * Builds a popup menu of live-room actions in which each row runs a callback supplied by the
 * caller and then dismisses the popup. Callers create it, attach callbacks through the chainable
 * setters, and show it with showAtAnchor, which first switches between the owner and guest row
 * groups. The callbacks are held in nullable fields, so tapping a row before its setter has been
 * called only dismisses the popup.
 */
package app.live.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.cache.ui.PopupHelper
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import kotlinx.android.synthetic.main.live_popup_more_menu.view.*
import me.zennerel.live.R

class MoreMenuPopup(
        context: Context,
        @LayoutRes rId: Int = R.layout.live_popup_more_menu,
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
) : PopupHelper(context, rId, width, height) {

    /**
     * Each callback stays null until its setter runs. The click handlers call it with ?. so a
     * missing callback is skipped and the dismiss still happens.
     */
    private var settingClick: (() -> Unit)? = null
    private var banWorksClick: (() -> Unit)? = null
    private var noticeClick: (() -> Unit)? = null
    private var minimumClick: (() -> Unit)? = null
    private var pluginClick: (() -> Unit)? = null
    private var redEnvelopeClick: (() -> Unit)? = null
    /**
     * Receives whether the owner PK badge was visible at the moment the PK row was tapped.
     */
    private var pkListener: ((selected: Boolean) -> Unit)? = null


    companion object {

        fun create(context: Context): MoreMenuPopup {
            return MoreMenuPopup(context)
        }
    }

    init {
        setOutsideTouchable(true)

        // Makes the settings row focusable in touch mode and requests focus on it while the
        // content view is being set up in init.
        getContentView().ll_setting.isFocusable = true
        getContentView().ll_setting.isFocusableInTouchMode = true
        getContentView().ll_setting.requestFocus()

        getContentView().tv_setting_bg.clickJitter {
            settingClick?.invoke()
            dismiss()
        }

        getContentView().tv_setting_banworks.clickJitter {
            banWorksClick?.invoke()
            dismiss()
        }

        getContentView().tv_setting_notice.clickJitter {
            noticeClick?.invoke()
            dismiss()
        }

        // The owner minimum row and the guest minimum row both invoke minimumClick, so one
        // callback serves both roles.
        getContentView().tv_setting_minimum.clickJitter {
            minimumClick?.invoke()
            dismiss()
        }

        getContentView().tv_setting_plugin.clickJitter {
            pluginClick?.invoke()
            dismiss()
        }

        getContentView().tv_setting_guest_minimum.clickJitter {
            minimumClick?.invoke()
            dismiss()
        }
        // The owner and guest red envelope rows share redEnvelopeClick in the same way as the
        // minimum rows.
        getContentView().tv_setting_red_envelope.clickJitter {
            redEnvelopeClick?.invoke()
            dismiss()
        }
        getContentView().tv_setting_guest_red_envelope.clickJitter {
            redEnvelopeClick?.invoke()
            dismiss()
        }

        getContentView().rl_setting_pk.clickJitter {
            pkListener?.let {
                // Badge visibility is only changed for owners in updateOwnerViews, so for a guest
                // this reports whatever visibility the badge last had.
                it.invoke(getContentView().v_owner_pk_badge.visibility == View.VISIBLE)
            }
            dismiss()
        }
    }


    /**
     * Each setter stores its callback and returns this, so the calls can be chained after create.
     */
    fun setBanWorksClick(click: () -> Unit): MoreMenuPopup {
        this.banWorksClick = click
        return this
    }

    fun setSettingClick(click: () -> Unit): MoreMenuPopup {
        this.settingClick = click
        return this
    }

    fun setMinimumClick(click: () -> Unit): MoreMenuPopup {
        this.minimumClick = click
        return this
    }

    fun setNoticeClick(click: () -> Unit): MoreMenuPopup {
        this.noticeClick = click
        return this
    }

    fun setPluginClick(click: () -> Unit): MoreMenuPopup {
        this.pluginClick = click
        return this
    }

    fun setRedEnvelopeClick(click: () -> Unit): MoreMenuPopup {
        this.redEnvelopeClick = click
        return this
    }

    fun setPkListener(click: (selected: Boolean) -> Unit): MoreMenuPopup {
        this.pkListener = click
        return this
    }

    /**
     * Row visibility is updated before the popup is shown, so it opens already set up for the
     * current role.
     */
    fun showAtAnchor(view: View, isOwner: Boolean, showPkBadge: Boolean) {
        updateOwnerViews(isOwner = isOwner, showPkBadge = showPkBadge)
        showAtLocation(view)
    }

    /**
     * The owner group gets isOwner and the guest group gets its negation, so the two are always
     * switched in opposite directions.
     */
    fun updateOwnerViews(isOwner: Boolean, showPkBadge: Boolean) {
        getContentView().ll_owner.setVisibleOrGone(isOwner)
        getContentView().ll_guest.setVisibleOrGone(!isOwner)

        // The badge is only touched for owners. When isOwner is false it keeps its previous state.
        if (isOwner) {
            getContentView().v_owner_pk_badge.setVisibleOrGone(showPkBadge)
        }
    }


}
