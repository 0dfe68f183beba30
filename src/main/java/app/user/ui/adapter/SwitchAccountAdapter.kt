/*
 * Shows saved PWUser accounts as rows with avatar, name and formatted id, and marks the row whose
 * id equals the current session user. The adapter keeps its own copy of the list: setData replaces
 * it, and removeItem drops one row by index. Tapping a row asks the presenter to switch to that
 * account. A long press opens a confirmation dialog whose positive button passes the user id and
 * the row position to the presenter's removeAccount.
 */
package app.user.ui.adapter

import account.verify.captcha.SwitchAccountPresenter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.UserSession
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.model.data.user.PWUser
import me.zennerel.user.R
import java.util.Locale

class SwitchAccountAdapter(val context: Context, val presenter: SwitchAccountPresenter) :
  RecyclerView.Adapter<SwitchAccountAdapter.AccountViewHolder>() {

  /**
   * Owned by the adapter; setData copies entries into it rather than keeping the caller's list.
   */
  private var userList = ArrayList<PWUser>()

  override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
    holder.bind(userList[position], position)
  }

  override fun getItemCount() = userList.size

  /**
   * A null or empty argument is ignored, so the rows already shown stay on screen. A non-empty
   * list replaces the whole contents.
   */
  fun setData(data: ArrayList<PWUser>?) {
    data?.let {
      if (it.size > 0) {
        userList.clear()
        userList.addAll(it)
        notifyDataSetChanged()
      }
    }
  }

  /**
   * Out-of-range positions are ignored. A full refresh rebinds every row, so the positions
   * captured by each row's long-press handler are renumbered after the removal.
   */
  fun removeItem(position: Int) {
    if (position in 0 until userList.size) {
      userList.removeAt(position)
      notifyDataSetChanged()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
    return AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_switch_account, parent, false))
  }

  inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(user: PWUser, position: Int) {
      itemView.findViewById<AppCompatImageView>(R.id.iv_drawer_avatar).loadCircle(user.avatar.stringOrDefault())
      itemView.findViewById<TextView>(R.id.tv_switch_account_name).text = user.name
      itemView.findViewById<TextView>(R.id.tv_switch_account_number).text =
        String.format(Locale.getDefault(), context.getString(R.string.app_id_number), user.userId)
      // The marker is set in both branches because recycled holders keep the visibility from their
      // previous row.
      if (user.userId == UserSession.getCurrentUserId()) {
        itemView.findViewById<ImageView>(R.id.iv_switch_account_login).visibility = View.VISIBLE
      } else {
        itemView.findViewById<ImageView>(R.id.iv_switch_account_login).visibility = View.GONE
      }
      // Tapping the account that is already current does nothing.
      itemView.clickJitter {
        if (user.userId != UserSession.getCurrentUserId()) {
          presenter.switchAccount(user.userId)
        }
      }
      // The position passed to removeAccount is the one captured at bind time. Returning true
      // consumes the long press.
      itemView.setOnLongClickListener {
        val builder = dialogBuilder(context)
        builder.setMessage(
          String.format(
            Locale.getDefault(),
            context.getString(R.string.app_id_number_delete_tips), user.userId
          )
        )
          .setNegativeButton(context.getString(R.string.cancel), null)
          .setPositiveButton(context.getString(R.string.confirm)) { dialog, which ->
            presenter.removeAccount(user.userId, position)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
          }
        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
        return@setOnLongClickListener true
      }
    }
  }
}
