/*
 * Caches matched users as flat DiscoverMatePerson rows, with nested parts stored as Gson JSON
 * strings, and reads them back with checks based on age. getDBMatePersonList stamps every row with
 * the given cacheTime as lastChangeTime. getModelMatePersonList later compares that stamp with the
 * clock: rows older than an hour go to a delete callback, and the rest are rebuilt. Rows 30
 * minutes old or older come back offline with an empty liveId.
 */
package me.zennerel.model.db.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.discover.MatePersonListBean.User
import me.zennerel.model.data.discover.MatePersonListBean.User.Audio
import me.zennerel.model.data.discover.MatePersonListBean.User.Interaction
import me.zennerel.model.data.discover.MatePersonListBean.User.UserInfo
import me.zennerel.model.data.discover.MatePersonListBean.User.UserInfo.Photo
import me.zennerel.model.db.vo.DiscoverMatePerson

object DiscoverMatePersonConverter {

  /**
   * dBPersonToModelPerson compares a row's age with this, using >=.
   */
  const val ONLINE_EFFECTIVE_TIME = 30 * 60 * 1000L    //超过30分钟后的离线用户，认为其为失效用户
  /**
   * getModelMatePersonList keeps a row whose age is at most this value, so a row exactly 3,600,000
   * ms old still counts as valid.
   */
  const val EFFECTIVE_TIME = 60 * 60 * 1000L    //缓存一个小时后该缓存失效变为过期对象删除


  /**
   * 获得缓存的有效性
   *
   * @param list 缓存的匹配用户
   */
  fun getModelMatePersonList(list: List<DiscoverMatePerson>,delete:(ArrayList<DiscoverMatePerson>)->Unit): List<MatePersonListBean.User> {

    // The clock is read once, so every row in one call is judged against the same instant.
    val currentTime = System.currentTimeMillis()
    val returnList = ArrayList<MatePersonListBean.User>()
    val deleteList = ArrayList<DiscoverMatePerson>()

    for (dBmatePerson in list) {
      val lastChangeTime = dBmatePerson.lastChangeTime
      val interval = currentTime - lastChangeTime

      // For example, a row cached 45 minutes ago has an interval of 2,700,000, which is within
      // 3,600,000, so it is returned, but as offline with an empty liveId.
      if (interval <= EFFECTIVE_TIME) {
        returnList.add(dBPersonToModelPerson(dBmatePerson))
      } else {
        deleteList.add(dBmatePerson)
      }
    }

    // The callback runs even when deleteList is empty, and removing the expired rows is left to
    // the caller.
    delete(deleteList)

    return returnList
  }

  /**
   * The cacheTime becomes every row's lastChangeTime, which is the only input to the expiry checks
   * when reading.
   */
  fun getDBMatePersonList(list: List<User>,cacheTime:Long) : ArrayList<DiscoverMatePerson>{
    val dBmatePersonList = ArrayList<DiscoverMatePerson>()
    for (modelMatePerson in list) {
      dBmatePersonList.add(modelPersonToDBPerson(modelMatePerson,cacheTime))
    }
    return dBmatePersonList
  }


  /**
   * 模型到数据库转换
   *
   * @param person 模型
   * @return Discover数据库
   */
  fun modelPersonToDBPerson(person: User, lastChangeTime: Long): DiscoverMatePerson {

    val dBMatePerson = DiscoverMatePerson()
    val gson = Gson()


    // Gson writes a null interaction as the text "null", which passes the isNotEmpty check when
    // reading and parses back to null.
    dBMatePerson.interaction = gson.toJson(person.interaction)
    // Missing labels, reasons, audio and photos are stored as "", which Gson parses back to null
    // on the way out.
    dBMatePerson.publicLabels = person.publicLabels?.let { gson.toJson(it)  } ?: ""
    dBMatePerson.reasons = person.reasons?.let { gson.toJson(it)  } ?: ""
    // When person.user is null, userId defaults to 0, gender to 1, flags to false and text fields
    // to "".
    dBMatePerson.userId = person.user?.userId ?: 0
    dBMatePerson.activeTime = person.user?.activeTime ?: ""
    dBMatePerson.age = person.user?.age ?: 0
    dBMatePerson.audio = person.audio?.let { gson.toJson(it)  } ?: ""
    dBMatePerson.avatar = person.user?.avatar ?: ""
    dBMatePerson.city = person.user?.city ?: ""
    dBMatePerson.constellation = person.user?.constellation ?: ""
    dBMatePerson.gender = person.user?.gender ?: 1
    dBMatePerson.isFresh = person.user?.isFresh ?: false
    dBMatePerson.isOnline = person.user?.isOnline ?: false
    dBMatePerson.isVip = person.user?.isVIP ?: false
    dBMatePerson.liveId = person.user?.liveId ?: ""
    dBMatePerson.name = person.user?.name ?: ""
    dBMatePerson.photos = person.user?.photos?.let { gson.toJson(it) } ?: ""
    dBMatePerson.lastChangeTime = lastChangeTime


    return dBMatePerson
  }

  /**
   * 将Discover数据库转为实体类
   * 其中离线用户的live_id修改为""
   *
   * @param dBmatePerson  Discover数据库
   * @return 实体
   */
  private fun dBPersonToModelPerson(dBmatePerson: DiscoverMatePerson): User {
    val modelMatePerson =  User()
    val gson = Gson()

    //如果离线时间超过了30分钟，则会将离线用户视为失效用户，不返回信息
    val currentTime = System.currentTimeMillis()
    //最后一次缓存的时间
    val lastChangeTime = dBmatePerson.lastChangeTime
    // This takes a second clock reading, separate from the caller's currentTime.
    val isClearInfo = currentTime - lastChangeTime >= ONLINE_EFFECTIVE_TIME

    // A TypeToken is needed because List<String> loses its element type at runtime, so a plain
    // class literal cannot describe it.
    val typeToken = object : TypeToken<List<String>>() {}

    modelMatePerson.interaction =
        if (dBmatePerson.interaction.isNotEmpty()) gson.fromJson<Interaction>(dBmatePerson.interaction, Interaction::class.java) else null
    // No emptiness check is needed here, because "" parses to null.
    modelMatePerson.publicLabels = gson.fromJson<List<String>>(dBmatePerson.publicLabels, typeToken.type)
    modelMatePerson.reasons = gson.fromJson<List<String>>(dBmatePerson.reasons, typeToken.type)
    modelMatePerson.audio = if (dBmatePerson.audio.isNotEmpty()) gson.fromJson<Audio>(dBmatePerson.audio, Audio::class.java) else null

    val userInfo = UserInfo()
    userInfo.activeTime = dBmatePerson.activeTime
    userInfo.age = dBmatePerson.age
    userInfo.avatar = dBmatePerson.avatar
    userInfo.city = dBmatePerson.city
    userInfo.constellation = dBmatePerson.constellation
    userInfo.gender = dBmatePerson.gender
    userInfo.isFresh = dBmatePerson.isFresh
    // Once isClearInfo is true, the user always reads as offline, whatever was stored.
    userInfo.isOnline = if (isClearInfo) false else dBmatePerson.isOnline
    userInfo.isVIP = dBmatePerson.isVip
    //当用户显示为离线或者离线时间超过30分钟的，将live_id修改为""
    userInfo.liveId = if (isClearInfo) "" else dBmatePerson.liveId
    userInfo.name = dBmatePerson.name
    userInfo.photos =
        if (dBmatePerson.photos.isNotEmpty()) gson.fromJson<List<Photo>>(dBmatePerson.photos, object : TypeToken<List<Photo>>() {}.type)
        else null
    // userId comes straight from the row, so it is 0 if the cached user had none.
    userInfo.userId = dBmatePerson.userId

    modelMatePerson.user = userInfo

    return modelMatePerson
  }
}
