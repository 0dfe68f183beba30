/*
 * Reads and writes the app's locally stored data through DatabaseHolder. One app-wide database
 * holds accounts, gifts and red envelope themes, and a per-user database, picked by user id, holds
 * the profile, drafts, contacts, conversations, messages, guides and histories. Most methods pick
 * the per-user database from UserSession's current user id on every call, so each call acts on
 * whichever user is current at that moment. Stored rows are mapped to model beans either inline or
 * through the converter objects. Several save methods first try an update and insert only when the
 * update changed zero rows. The only state held here is maxRecentTopicCount.
 */
package app.db

import app.callstate.UserSession
import app.clock.ServerClock
import app.ui.util.intOrDefault
import app.ui.util.longOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toJsonString
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.gift.GiftMaterial
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean.Session
import me.zennerel.model.data.live.LiveRedEnvelopeMaterial
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserBrief
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserNoteList
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.db.converter.ContactConverter
import me.zennerel.model.db.converter.DiscoverMatePersonConverter
import me.zennerel.model.db.converter.ImMatchingConversationConverter
import me.zennerel.model.db.converter.ImMatchingMessageConverter
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.db.vo.Account
import me.zennerel.model.db.vo.Contact
import me.zennerel.model.db.vo.DiscoverMatePerson
import me.zennerel.model.db.vo.Gift
import me.zennerel.model.db.vo.ImMatchingBlack
import me.zennerel.model.db.vo.ImMatchingConversation
import me.zennerel.model.db.vo.LiveRoomHistory
import me.zennerel.model.db.vo.RedTheme
import me.zennerel.model.db.vo.SearchHistory
import me.zennerel.model.db.vo.User
import me.zennerel.model.db.vo.UserDraft
import me.zennerel.model.db.vo.UserGuideDialogEntity
import me.zennerel.model.db.vo.UserRecently
import java.util.Date

object RoomDBRepository {
    /**
     * Cap checked by recordRecentTopic against the list read before inserting. With the default 10
     * and 10 stored topics, a new topic is inserted and the oldest of those 10 is deleted, which
     * leaves 10.
     */
    var maxRecentTopicCount = 10

    /**
     * The database is chosen by the user's own id, not the session user, so the row is written
     * into that user's database.
     */
    fun saveUser(user: User) {
        DatabaseHolder.getUserDb(user.user_id).userDao.update(user)
    }

    fun updateUserState(userId: Int = UserSession.getCurrentUserId(), state: Int) {
        // Read-modify-write: the row is loaded, its state changed and the whole row written back.
        // When no row exists for userId, nothing is written.
        DatabaseHolder.getUserDb(userId).userDao.run { findById(userId)?.let { it.state = state; update(it) } }
    }

    fun updateAccountState(userId: Int, state: Int) {
        // State 1 first removes the account row stored under id 0, as saveAccount also does,
        // before the status of userId is set.
        val dao = DatabaseHolder.getAppDb().getAccountDao()
        if (state == 1) {
            dao.deleteById(0)
        }
        dao.updateStatus(userId, state)
    }

    fun updateUserMobile(userId: Int = UserSession.getCurrentUserId(), mobile: String) {
        DatabaseHolder.getUserDb(userId).userDao.updateNickname(userId, mobile)
    }

    fun getFriend(userId: Int): Friend? {
        // The contact is read from the current user's database, whatever userId is. Null comes
        // back when no contact row exists for userId.
        val ct = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.findById(userId)
        return if (ct != null) {
            ContactConverter.getFriend(ct)
        } else null
    }

    fun getLatestContactId(): Long {
        val cursor = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.countContacts()
        // A null from countContacts becomes -1. Any other value is widened to Long unchanged.
        return cursor?.toLong() ?: -1
    }

    fun getAccountCount(): Int {
        return DatabaseHolder.getAppDb().getAccountDao().count()
    }

    fun getLoginAccountUsers(): ArrayList<PWUser> {
        return ArrayList<PWUser>().apply {
            // Only rows returned by findLoggedIn are mapped. A null user_id becomes 0 in the
            // PWUser.
            addAll(DatabaseHolder.getAppDb().getAccountDao().findLoggedIn().map {
                PWUser().apply {
                    userId = it.user_id ?: 0
                    avatar = it.avatar
                    name = it.name
                    loginAccount = it.login_account
                    phoneCode = it.phone_code
                }
            })
        }
    }

    /**
     * With listed set, only the accounts shown in the switch list (show_in_account_list = 1), the
     * logged-in one first.
     */
    fun getAccountUsers(listed: Boolean = false): ArrayList<PWUser> {
        return ArrayList<PWUser>().apply {
            // With listed false the filter keeps every row. The mapping is the same as in
            // getLoginAccountUsers.
            addAll(DatabaseHolder.getAppDb().getAccountDao().findAll().filter { !listed || it.show_in_account_list == 1 }.map {
                PWUser().apply {
                    userId = it.user_id ?: 0
                    avatar = it.avatar
                    name = it.name
                    loginAccount = it.login_account
                    phoneCode = it.phone_code
                }
            })
        }
    }

    fun getUser(userId: Int = UserSession.getCurrentUserId()): User? {
        // The database is picked by the same id that is looked up, so a user other than the
        // current one is read from that user's own database.
        return DatabaseHolder.getUserDb(userId).userDao.findById(userId)
    }

    fun getUserBalance(userId: Int = UserSession.getCurrentUserId()): Long {
        // Both a missing user row and a null balance give 0.
        return getUser(userId)?.balance ?: 0L
    }

    fun getUserBrief(userId: Int = UserSession.getCurrentUserId()): UserBrief? {
        // A null gender maps to -1, and no user row gives null instead of an empty brief.
        return DatabaseHolder.getUserDb(userId).userDao.findById(userId)?.run {
            UserBrief().apply {
                this.userId = this@run.user_id
                gender = this@run.gender ?: -1
                avatar = this@run.avatar
                name = this@run.name
            }
        }
    }

    fun getUserDraft(userId: Int = UserSession.getCurrentUserId()): UserDraft? {
        return DatabaseHolder.getUserDb(userId).userDraftDao.findByUser(userId)
    }

    fun isUserEnabled(userId: Int = UserSession.getCurrentUserId()): Boolean {
        val user = getUser(userId)
        // True only when a row exists, its user_id is positive and its state is non-null and equal
        // to 1. A missing row, a user_id of 0 or less, or a null state all give false.
        return if (user != null && user.user_id > 0 && user.state != null) {
            user.state == 1
        } else false
    }

    fun getUserState(userId: Int = UserSession.getCurrentUserId()): Int {
        // -2 is returned when there is no row or its state is null.
        return getUser(userId)?.state ?: -2
    }

    fun removeConversation(userId: Int = 0) {
        // With the default 0, deleteByUser is called with 0 on the current user's database.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.deleteByUser(userId)
    }

    fun updateUserBalance(userId: Int = UserSession.getCurrentUserId(), balance: Long): Int {
        // The balance is passed to the dao's updateTimestamp, and that call's Int result is
        // returned.
        return DatabaseHolder.getUserDb(userId).userDao.updateTimestamp(userId, balance)
    }

    fun getGiftMaterials(): ArrayList<GiftMaterial> {
        return ArrayList<GiftMaterial>().apply {
            // Null version or style become 0. The other fields are copied as stored.
            addAll(DatabaseHolder.getAppDb().getGiftDao().findAll().map {
                GiftMaterial().apply {
                    giftId = it.gift_id
                    name = it.gift_name
                    version = it.gift_version ?: 0
                    style = it.gift_style ?: 0
                    imagePath = it.gift_image_path
                    jsonPath = it.gift_json_path
                }
            })
        }
    }

    fun deleteRedTheme(id: Int) {
        // Deletes from the misc dao, the same table saveRedTheme inserts into and
        // getRedEnvelopeMaterials reads.
        DatabaseHolder.getAppDb().getMiscDao().deleteById(id)
    }

    fun deleteGift(giftId: Int) {
        DatabaseHolder.getAppDb().getGiftDao().deleteById(giftId)
    }

    fun clearRedTheme(userId: Int) {
        // Removes DiscoverMatePerson rows for userId from the current user's database.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).discoverMatePersonDao.deleteByUserId(userId)
    }

    fun addLiveRoomHistory(ownerUid: Int) {
        // Visits to the current user's own room are not recorded.
        if (ownerUid == UserSession.getCurrentUserId()) {
            return
        }
        val lr = LiveRoomHistory().apply {
            accessTime = System.currentTimeMillis()
            this.ownerUid = ownerUid
        }
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).liveRoomHistoryDao.insert(lr)
    }

    fun getContacts(userId: Int = UserSession.getCurrentUserId()): List<Contact> {
        return DatabaseHolder.getUserDb(userId).contactDao.findAll()
    }

    fun getContactOrEmpty(userId: Int): Contact {
        // When no row exists, a new Contact(userId) is returned without being stored, so callers
        // never get null.
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.findById(userId)
            ?: Contact(userId)
    }

    fun isFriend(userId: Int): Boolean {
        // True only when a contact row pairs userId with the FRIEND relationship value.
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao
            .findByPair(userId, UserRelationship.FRIEND.value) != null
    }

    fun getRecentAccountUsers(): ArrayList<PWUser> {
        return ArrayList<PWUser>().apply {
            // Same mapping as getAccountUsers with listed false, over every account row.
            addAll(DatabaseHolder.getAppDb().getAccountDao().findAll().map {
                PWUser().apply {
                    userId = it.user_id ?: 0
                    avatar = it.avatar
                    name = it.name
                    loginAccount = it.login_account
                    phoneCode = it.phone_code
                }
            })
        }
    }

    fun shouldShowMomentGuide(): Boolean {
        val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).userGuideDialogDao
        // The current user id is passed as the second lookup argument next to the "moment" key.
        val data = dao.findByKeyAndType("moment", UserSession.getCurrentUserId())
        return if (data != null) {
            val pastTime = Date().time - data.showTime
            // 24*60*60*1000*3 is 259,200,000 ms, three days, and fits in Int before widening.
            // Shown 2 days ago gives false with no write. Shown 4 days ago inserts a fresh record
            // with the current time and returns true.
            if (pastTime > (24 * 60 * 60 * 1000 * 3).toLong()) {
                dao.insert(
                    UserGuideDialogEntity("moment", Date().time, 1, UserSession.getCurrentUserId())
                )
                true
            } else false
        } else {
            // The first check for a user stores a record and shows the guide at once.
            dao.insert(UserGuideDialogEntity("moment", Date().time, 1, UserSession.getCurrentUserId()))
            true
        }
    }

    fun updateConversationUnread(conversationId: String, count: Int) {
        // Writes count into the conversation's unread state, the same dao call
        // setConversationState makes.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateUnreadState(conversationId, count)
    }

    fun getRecentTopics(): ArrayList<String> {
        val topics = ArrayList<String>()
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                .userRecentlyDao
                .findRecent()
                .reversed()
                .forEach { topics.add(it.topic) }
        return topics
    }

    fun getRedEnvelopeMaterials(): ArrayList<LiveRedEnvelopeMaterial> {
        val list = ArrayList<LiveRedEnvelopeMaterial>()
        list.addAll(DatabaseHolder.getAppDb().getMiscDao().findAll().map {
            LiveRedEnvelopeMaterial().apply {
                id = it.red_id
                name = it.red_name
                // red_version goes through intOrDefault, so a missing version does not stop the
                // mapping.
                version = it.red_version.intOrDefault()
                color = it.red_color
                topImagePath = it.red_top_image_path
                bottomImagePath = it.red_bottom_image_path
                openImagePath = it.red_open_image_path
                resultImagePath = it.red_result_image_path
            }
        })
        return list
    }

    fun updateUserCallBackground(userId: Int = UserSession.getCurrentUserId(), callBackground: String) {
        DatabaseHolder.getUserDb(userId).userDao.updateAvatar(userId, callBackground)
    }

    fun setConversationState(conversationId: String, count: Int) {
        // Same dao call as updateConversationUnread.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateUnreadState(conversationId, count)
    }

    fun updateUserLabels(userId: Int = UserSession.getCurrentUserId(), labels: List<UserLabelModel>, isMine: Boolean) {
        // Both branches store the labels as one JSON string. isMine picks updateSignature,
        // otherwise updateRemark, on userId's database.
        if (isMine) {
            DatabaseHolder.getUserDb(userId).userDao.updateSignature(userId, labels.toJsonString())
        } else {
            DatabaseHolder.getUserDb(userId).userDao.updateRemark(userId, labels.toJsonString())
        }
    }

    fun getIMMessage(clientMsgId: String): IMMessage? {
        // The row lookup may give null, and the converter gets it as is.
        return ImMatchingMessageConverter.getIMMessage(
            DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao.findByClientId(clientMsgId)
        )
    }

    fun updateContactFlag(contactId: Int, openState: Int) {
        // Writes openState into the contact's open state column.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.updateOpenState(contactId, openState)
    }

    fun unblockContact(userId: Int) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.deleteById(userId)
    }

    fun updateContactNote(userId: Int, note: String) {
        // getContactNote reads this same value back through findOpenTimeList.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.updateOpenTimeList(userId, note)
    }

    fun saveFriendList(list: FriendList) {
        // A null friends list returns without any write. Otherwise every friend is converted and
        // written in one insertAll.
        val friends = list.friends ?: return
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao
                .insertAll(friends.map { ContactConverter.getContact(it) })
    }

    fun saveGift(giftName: String, giftId: Int, version: Int, style: Int, imagesPath: String, jsonPath: String) {
        // getGiftMaterials reads these rows back, with null version and style shown as 0.
        DatabaseHolder.getAppDb()
                .getGiftDao()
                .insert(Gift().apply {
                    gift_id = giftId
                    gift_name = giftName
                    gift_version = version
                    gift_style = style
                    gift_image_path = imagesPath
                    gift_json_path = jsonPath
                })
    }

    fun saveRedTheme(redName: String, redId: Int, redVersion: Int, redColor: String, topImagePath: String,
                     bottomImagePath: String, openImagePath: String, resultImagePath: String) {
        // Stored in the misc dao, where getRedEnvelopeMaterials and deleteRedTheme find it.
        DatabaseHolder.getAppDb()
                .getMiscDao()
                .insert(RedTheme().apply {
                    red_id = redId
                    red_name = redName
                    red_version = redVersion
                    red_color = redColor
                    red_top_image_path = topImagePath
                    red_bottom_image_path = bottomImagePath
                    red_open_image_path = openImagePath
                    red_result_image_path = resultImagePath
                })
    }

    fun saveSearchHistory(keyword: String, type: Int) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                .searchHistoryDao
                .insert(SearchHistory().apply {
                    this.keyword = keyword
                    // Time is wall-clock milliseconds at the moment of saving.
                    time = System.currentTimeMillis()
                    this.type = type
                })
    }

    fun addContactOpenTime(userId: Int, time: Long = System.currentTimeMillis()) {
        val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao
        // The existing times are copied into a new list and time is appended, then the row is
        // written back. For example [100, 200] plus 300 gives [100, 200, 300].
        val ct = dao.findById(userId)
        if (ct != null) {
            ct.open_time_list = ArrayList<Long>().apply {
                addAll(ct.open_time_list)
                add(time)
            }
            dao.insert(ct)
        } else {
            // With no contact yet, a new one is created whose list holds only this time.
            dao.insertAll(
                listOf(Contact().apply {
                    user_id = userId
                    open_time_list = arrayListOf(time)
                })
            )
        }
    }

    fun saveContact(contact: Contact) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.insert(contact)
    }

    suspend fun updateContactsNotes(list: UserNoteList) {
        // A null notes list does nothing. The map result is discarded, and the loop is used only
        // for its writes.
        list.notes?.map {
            val ct = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.findLatest(it.userId)
            // An existing contact found by findLatest keeps its other fields and gets only the
            // note replaced. A missing one is created holding just user_id and note through the
            // suspending insert.
            if (ct != null) {
                ct.note = it.note
                DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                        .contactDao.insert(ct)
            } else {
                DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                        .contactDao.insertSuspend(Contact().apply {
                            user_id = it.userId
                            note = it.note
                        })
            }
        }
    }

    fun saveMatePersons(list: List<MatePersonListBean.User>) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                .discoverMatePersonDao
                .insertAll(DiscoverMatePersonConverter.getDBMatePersonList(list, ServerClock.now()))
    }

    fun getMatePersons(delete: (deleteList: ArrayList<DiscoverMatePerson>) -> Unit): List<MatePersonListBean.User> {
        // All stored rows and the delete callback go to the converter, which decides which rows
        // are handed to delete and which users come back.
        return DiscoverMatePersonConverter.getModelMatePersonList(
            DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).discoverMatePersonDao.findAll(),
            delete
        )
    }

    suspend fun saveDiscoverMatePersons(list: List<DiscoverMatePerson>) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).discoverMatePersonDao.insertSuspend(list)
    }

    fun saveConversation(conversation: Session, type: Int) {
        val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao
        // Only type 2 applies the staleness check. A missing sessionId returns immediately there,
        // before any write.
        if (type == 2) {
            val cvs = dao.query(conversation.sessionId ?: return)
            if (cvs != null) {
                // An older update without content must not overwrite the stored conversation
                if (conversation.updateTime < cvs.last_timestamp && conversation.content.isNullOrEmpty()) {
                    return
                }
            }
        }

        val sessionId = conversation.sessionId
        // An update by sessionId is tried first, and only zero changed rows leads to a full
        // insert. A null sessionId for other types writes nothing. Example: stored last_timestamp
        // 500 and type 2 with updateTime 400 and empty content is skipped, but with content it is
        // updated.
        if (sessionId != null && dao.updateConversation(
                        sessionId,
                        conversation.content.stringOrDefault(),
                        conversation.updateTime.longOrDefault(),
                        conversation.unreadMsgCount.intOrDefault(),
                        conversation.leftUser.toJsonString(),
                        conversation.rightUser.toJsonString()
                ) == 0) {
            dao.insert(ImMatchingConversationConverter.getImMatchingConversation(conversation))
        }
    }

    fun replaceConversation(conversation: Session) {
        // Writes the converted entity straight away, with no staleness check or update attempt
        // first.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
                .imMatchingConversationDao
                .insert(ImMatchingConversationConverter.getImMatchingConversation(conversation))
    }

    fun clearConversation(conversationId: String) {
        val db = DatabaseHolder.getUserDb(UserSession.getCurrentUserId())
        // The timestamp is set first so that the row read back next carries it when reinserted
        // with empty last_content. Stored messages are deleted last.
        db.imMatchingConversationDao.updateTimestamp(conversationId, ServerClock.now())
        db.imMatchingConversationDao.query(conversationId)?.apply {
            last_content = ""
            db.imMatchingConversationDao.insert(this)
        }
        db.imMatchingMessageDao.deleteByConversation(conversationId)
    }

    /**
     * Change conversation delete state.
     * */
    fun setConversationMuted(conversationId: String, muted: Boolean = true) {
        // The muted flag is passed to updateDeleteState.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateDeleteState(conversationId, muted)
    }

    fun updateConversationLastContent(conversationId: String, lastContent: String, time: Long) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateLastMessage(conversationId, lastContent, time)
    }

    fun updateConversationName(conversationId: String, name: String) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateDisplayName(conversationId, name)
    }

    fun updateConversationTime(conversationId: String, time: Long) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateTimestamp(conversationId, time)
    }

    fun updateConversationFlags(conversationId: String, state: Int, enabled: Boolean, count: Int) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao
                .updateLimitState(conversationId, state, enabled, count)
    }

    fun getIMMessages(conversationId: String, timestamp: Long, count: Int = 20): List<IMMessage> {
        // The timestamp and count, 20 by default, are handed to findMessages to pick one page of
        // messages.
        return DatabaseHolder
                .getUserDb(UserSession.getCurrentUserId())
                .imMatchingMessageDao
                .findMessages(conversationId, timestamp, count)
                .map {
                    // A row the converter cannot map throws RuntimeException, so one such row
                    // fails the whole page.
                    ImMatchingMessageConverter.getIMMessage(it) ?: throw RuntimeException()
                }
    }

    fun saveIMMessage(message: IMMessage) {
        val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao
        // The update is keyed by clientMsgId and also writes the server id, sender JSON, body,
        // status and timestamp. Zero changed rows means the message is new, and the full entity is
        // inserted.
        val result = dao.updateMessageBody(message.clientMsgId, message.sessionId, message.serverMsgId,
            message.sender.toJsonString(),
            message.msgBody.stringOrDefault(), message.status, message.timestamp)
        if (result == 0) {
            dao.insert(ImMatchingMessageConverter.getImMatchingMessage(message))
        }
    }

    fun updateMessageServerId(clientMsgId: String, serverMsgId: String, status: Int, time: Long) {
        // Records the server-assigned id, status and time against the locally generated
        // clientMsgId.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao
            .updateMessageState(clientMsgId, serverMsgId, status, time)
    }

    fun saveConversations(conversations: List<Session>, type: Int) {
        conversations.forEach { conversation ->
            if (!conversation.sessionId.isNullOrEmpty()) {
                saveConversation(conversation, type)
            }
        }
    }

    fun saveUserAndDraft(pwUser: PWUser) {
        // Runs on pwUser's own database: the draft is updated, then the user row is inserted.
        DatabaseHolder.getUserDb(pwUser.userId).run {
            userDraftDao.update(UserConverter.getUserDraft(pwUser))
            userDao.insert(UserConverter.getUser(pwUser))
        }
    }

    fun saveUserWithDraft(pwUser: PWUser, draft: Boolean = false) {
        DatabaseHolder.getUserDb(pwUser.userId).run {
            // draft true inserts only the draft and leaves the user row alone. Otherwise the draft
            // is updated only when the user is not auditing, and the user row is always inserted.
            if (draft) {
                userDraftDao.insert(UserConverter.getUserDraft(pwUser))
            } else {
                if (!pwUser.isAuditing) {
                    userDraftDao.update(UserConverter.getUserDraft(pwUser))
                }
                userDao.insert(UserConverter.getUser(pwUser))
            }
        }
    }

    fun clearLiveRoomHistory() {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).liveRoomHistoryDao.deleteAll()
    }

    fun getLiveRoomHistories(): List<LiveRoomHistory> {
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).liveRoomHistoryDao.findAll()
    }

    fun getConversationSession(conversationId: String): Session? {
        // The query may give null, and the converter receives it unchanged.
        return ImMatchingConversationConverter.getSession(
            DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.query(conversationId)
        )
    }

    fun isConversationBlacklisted(conversationId: String): Boolean {
        // The dao returns a count, and any non-zero value counts as blacklisted.
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingBlackDao.query(conversationId) != 0
    }

    fun deleteConversation(conversationId: String) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.delete(conversationId)
    }

    fun setConversationTop(conversationId: String, top: Boolean) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.updateTop(conversationId, top)
    }

    fun updateMessageStatus(messageId: String, status: Int) {
        // Both this method and updateMessageFlag write through updateStatusByClientId.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao.updateStatusByClientId(messageId, status)
    }

    fun updateMessageFlag(clientMsgId: String, flag: Int) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao.updateStatusByClientId(clientMsgId, flag)
    }

    fun deleteSearchHistory(userId: Int) {
        // Deletes userId's search history rows from the current user's database.
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).searchHistoryDao.deleteByUser(userId)
    }

    fun blockConversation(conversationId: String) {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).run {
            // The blacklist entry is added first, then the conversation and all its messages are
            // removed.
            imMatchingBlackDao.insert(ImMatchingBlack(conversationId))
            imMatchingConversationDao.delete(conversationId)
            imMatchingMessageDao.deleteByConversation(conversationId)
        }
    }

    fun clearRecentTopics() {
        DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).userRecentlyDao.deleteAll()
    }

    fun recordRecentTopic(topic: String) {
        val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).userRecentlyDao
        val list = dao.findRecent()
        // Matching is by exact topic text. A match only has its time refreshed, so the count does
        // not grow.
        val recent = list.find { it.topic == topic }
        if (recent != null) {
            recent.time = Date().time
            dao.update(recent)
        } else {
            dao.insert(UserRecently(topic, Date().time, UserSession.getCurrentUserId()))
            // Size is that of the list read before inserting, so with 9 stored topics the insert
            // makes 10 and nothing is deleted.
            if (list.size < maxRecentTopicCount) {
                return
            }
            // Drop the oldest topic once the limit is reached
            var min = Date().time
            // The sentinel has an empty topic and the current time. Any stored topic with an
            // earlier time replaces it, so the newest insert is never a candidate.
            var delete = UserRecently("", min, UserSession.getCurrentUserId())
            for (topic in list) {
                if (topic.time < min) {
                    min = topic.time
                    delete = topic
                }
            }
            // The sentinel is still in place when no stored topic is older than now, and then
            // nothing is deleted.
            if (delete.topic.isNullOrBlank()) {
                return
            }
            dao.delete(delete)
        }
    }

    fun getSearchHistories(userId: Int): List<SearchHistory> {
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).searchHistoryDao.findByUser(userId)
    }

    fun getContactNote(userId: Int): String {
        // Reads the value updateContactNote wrote, and a null becomes the stringOrDefault default.
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.findOpenTimeList(userId).stringOrDefault()
    }

    fun getConversations(): List<ImMatchingConversation> {
        // Returns the stored entities as findByFilter selects them, without converting to Session.
        return DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingConversationDao.findByFilter()
    }

    fun saveAccount(pwUser: PWUser, showInLoginList: Boolean = false, showInPhoneLogin: Boolean = false) {
        DatabaseHolder.getAppDb().getAccountDao().apply {
            // An existing row is written back unchanged before the new row is inserted.
            findById(pwUser.userId)?.apply { update(this) }
            insert(Account().apply {
                user_id = pwUser.userId
                this.avatar = pwUser.avatar
                this.name = pwUser.name
                this.login_account = pwUser.loginAccount
                this.phone_code = pwUser.phoneCode
                login_state = 1
                // showInLoginList true stores 0 and false stores 1, while showInPhoneLogin true
                // stores 1. The account is always relisted with login_state 1.
                this.show_in_login_list = if (showInLoginList) 0 else 1
                this.show_in_phone_login = if (showInPhoneLogin) 1 else 0
                show_in_account_list = 1
            })
            // After the insert, the id 0 row is removed and this user is marked current.
            deleteById(0)
            setCurrentUser(pwUser.userId)
        }
    }

    /**
     * loggedIn (the switch list's removal) takes priority over active. When both are false, the
     * account is marked as the current user.
     */
    fun updateAccountVisibility(userId: Int, loggedIn: Boolean = false, active: Boolean = false) {
        DatabaseHolder.getAppDb().getAccountDao().apply {
            if (loggedIn) {
                // Removed from the switch list (saveAccount lists it again on its next login).
                findById(userId)?.let { it.show_in_account_list = 0; update(it) }
            } else if (active) {
                setCurrentUser(userId)
            } else {
                setCurrentUser(userId)
            }
        }
    }

    fun clearAccounts() {
        DatabaseHolder.getAppDb().getAccountDao().deleteAll()
    }

    fun updateAccountLogin(userId: Int, name: String, avatar: String) {
        // Writes name and avatar into the app-wide account row, not into the user's own database.
        DatabaseHolder.getAppDb().getAccountDao().updateProfile(userId, name, avatar)
    }

    fun updateAccountPhone(userId: Int, phone: String, phoneCode: String) {
        // Read-modify-write of login_account and phone_code. No row for userId means nothing is
        // written.
        DatabaseHolder.getAppDb().getAccountDao().run { findById(userId)?.let { it.login_account = phone; it.phone_code = phoneCode; update(it) } }
    }

    fun saveIMMessages(messages: List<IMMessage>) {
        messages.forEach {
            // The dao is looked up again for every message from the current session user.
            val dao = DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).imMatchingMessageDao
            // Unlike saveIMMessage this update passes no status. Zero changed rows means the
            // message is new and is inserted in full.
            val result = dao.updateMessageTime(it.clientMsgId, it.sessionId, it.serverMsgId,
                it.sender.toJsonString(),
                it.msgBody.stringOrDefault(), it.timestamp)
            if (result == 0) {
                dao.insert(ImMatchingMessageConverter.getImMatchingMessage(it))
            }
        }
    }
}
