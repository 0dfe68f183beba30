/*
 * Shows saved login accounts in a RecyclerView, with the avatar, name and account on each row. A
 * delete icon opens a confirmation dialog that hides the account, and a row tap sends account and
 * phone code to item_click. setData copies entries into accountList, which onBindViewHolder reads
 * by position. A confirmed delete updates the database, removes the row from that list, and
 * assigns the list to the PhoneLoginPresenter as userList. When no rows remain, it asks the
 * presenter to closeActivity.
 */
package app.user.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.db.RoomDBRepository
import app.ui.util.PictureType
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import account.verify.captcha.PhoneLoginPresenter
import me.zennerel.model.data.user.PWUser
import me.zennerel.user.R

class AccountListAdapter(val context: Context, val accountListener: PhoneLoginPresenter?, val item_click: (String, String) -> Unit) :
    RecyclerView.Adapter<AccountListAdapter.AccountListViewHolder>() {

    /**
     * Only the contents of this list change, never the reference, which is why passing it to the
     * presenter keeps both sides in step.
     */
    private var accountList: ArrayList<PWUser> = ArrayList()

    /**
     * Passing null or an empty list leaves the old rows in place, although notifyDataSetChanged
     * still runs.
     */
    fun setData(list: ArrayList<PWUser>?) {
        if (list != null && list.size > 0) {
            accountList.clear()
            accountList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return accountList.size
    }

    override fun onBindViewHolder(holder: AccountListViewHolder, position: Int) {
        val pwUserModel: PWUser = accountList[position]
        holder.bind(pwUserModel, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountListViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.user_item_login_account, parent, false)
        return AccountListViewHolder(view)
    }

    /**
     * It is inner so the dialog callback can change the outer accountList and reach
     * accountListener.
     */
    inner class AccountListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(pwUserModel: PWUser, position: Int) {
            itemView.findViewById<AppCompatImageView>(R.id.civ_login_avatar).loadCircle(pwUserModel.avatar.stringOrDefault(), PictureType.AVATAR)
            itemView.findViewById<TextView>(R.id.tv_login_name).text = pwUserModel.name

            // With phoneCode "86" the account is shown as is, and with any other code it becomes
            // "+code:account", so "44" and "abc" show "+44:abc".
            if ("86" == pwUserModel.phoneCode) {
                itemView.findViewById<TextView>(R.id.tv_login_uid).text = pwUserModel.loginAccount
            } else {
                itemView.findViewById<TextView>(R.id.tv_login_uid).text = "+" + pwUserModel.phoneCode + ":" + pwUserModel.loginAccount
            }

            itemView.findViewById<ImageView>(R.id.iv_login_delete_account).setOnClickListener {
                val dialog = createDeleteDialog(context)
                    .setMessage(context.getString(R.string.user_account_delete, pwUserModel.loginAccount))
                    .setNegativeButton(context.getString(R.string.cancel), null)
                    .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
                        RoomDBRepository.updateAccountVisibility(pwUserModel.userId)
                        // This guard stops removeAt from throwing if the bound position is no
                        // longer inside the list.
                        if (accountList.size > position) {
                            accountList.removeAt(position)
                        }
                        // The presenter gets the very list the adapter keeps showing, not a copy.
                        accountListener?.userList = accountList
                        notifyDataSetChanged()
                        // Once the final account is hidden, nothing is left to pick, so the
                        // presenter closes the activity.
                        if (accountList.size == 0) {
                            accountListener?.closeActivity()
                        }
                    }.create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }

            itemView.setOnClickListener {
                // A null or empty login account makes the tap a no-op, so item_click never gets an
                // empty account.
                if (pwUserModel.loginAccount == null || pwUserModel.loginAccount.isNullOrEmpty()) {
                    return@setOnClickListener
                }

                item_click(pwUserModel.loginAccount.stringOrDefault(), pwUserModel.phoneCode.stringOrDefault())
            }
        }
    }
}
