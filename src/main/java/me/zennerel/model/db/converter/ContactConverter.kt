/*
 * Copies contact data field by field between the database Contact row and the Friend and PWUser
 * models, each call building a new object with also. Friend and Contact convert both ways, with
 * nulls read from the row replaced by defaults. PWUser only converts into a Contact.
 */
package me.zennerel.model.db.converter

import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.vo.Contact

object ContactConverter {

  fun getContact(friend: Friend): Contact{
    return Contact().also {
      it.user_id = friend.userId
      it.sync_id = friend.syncId.toInt()
      it.name = friend.name
      it.note = friend.note
      it.gender = friend.gender
      it.birthday = friend.birthday
      it.avatar = friend.avatar
      it.motto = friend.motto
      it.call_price = friend.callPrice
      it.country_code = friend.countryCode
      it.province = friend.province
      it.city = friend.city
      it.constellation = friend.constellation
      it.login_time = friend.loginTime
      // The duration is stored as text here, and getFriend parses it back with toInt().
      it.call_duration = friend.callDuration.toString()
      it.money_paid = friend.moneyPaid
      it.relationship = friend.relationship
    }
  }

  fun getFriend(contact: Contact): Friend {
      return Friend().also {
        it.userId = contact.user_id
        // Null columns get defaults: syncId 0, gender -1, callPrice 0, callDuration 0, moneyPaid 0
        // and relationship 0.
        it.syncId = contact.sync_id?.toLong() ?: 0
        it.name = contact.name
        it.note = contact.note
        it.gender = contact.gender ?: -1
        it.birthday = contact.birthday
        it.avatar = contact.avatar
        it.motto = contact.motto
        it.callPrice = contact.call_price ?: 0
        it.countryCode = contact.country_code
        it.province = contact.province
        it.city = contact.city
        it.constellation = contact.constellation
        it.loginTime = contact.login_time
        it.callDuration = contact.call_duration?.toInt() ?: 0
        it.moneyPaid = contact.money_paid ?: 0
        it.relationship = contact.relationship ?: 0
      }
    }

  /**
   * Only profile fields are filled, so user_id, sync_id, note, login_time, money_paid and
   * relationship keep whatever Contact() starts with.
   */
  fun getContact(user: PWUser): Contact{
    return Contact().also {
      it.name = user.name
      it.avatar = user.avatar
      it.gender = user.gender
      it.motto = user.motto
      it.birthday = user.birthday
      it.call_price = user.callPrice
      it.province = user.province
      it.constellation = user.constellation
      it.city = user.city
    }
  }
}
