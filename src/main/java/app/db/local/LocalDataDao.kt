/*
 * Reads whole tables from a per-name database and from the app database, and turns each cursor
 * into model objects. Each getter runs SELECT * on one table and hands the cursor to a mapper
 * inside use, so the cursor is closed even if mapping throws. List mappers walk every row, while
 * the user and draft mappers read only the first row and return null for an empty table. JSON text
 * columns are parsed with Gson, using the TypeToken subclasses declared at the end. Because
 * DatabaseProvider holds only one named database, alternating dbName between calls opens a new
 * database on each switch.
 */
package app.db.local

import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLevel
import me.zennerel.model.db.vo.Account
import me.zennerel.model.db.vo.Cluster
import me.zennerel.model.db.vo.Contact
import me.zennerel.model.db.vo.Fans
import me.zennerel.model.db.vo.Follow
import me.zennerel.model.db.vo.Gift
import me.zennerel.model.db.vo.LarkRecentPlayer
import me.zennerel.model.db.vo.RedTheme
import me.zennerel.model.db.vo.User
import me.zennerel.model.db.vo.UserDraft

object LocalDataDao {

    /*****************************************************************************
     *
     * SELECT DATA
     *
     *****************************************************************************/

    fun getClusters(dbName: String): List<Cluster> {
        // cursor.use { mapClusters(it) } passes the cursor to the mapper and closes it afterwards.
        // Every table getter here has this shape.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM cluster", null)
        return cursor.use { mapClusters(it) }
    }

    fun getContacts(dbName: String): List<Contact> {
        // dbName picks the per-name database; a name different from the previous call replaces the
        // handle DatabaseProvider holds.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM contact", null)
        return cursor.use { mapContacts(it) }
    }

    fun getFans(dbName: String): List<Fans> {
        // Rows come from the followers table but are mapped into Fans objects.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM followers", null)
        return cursor.use { mapFans(it) }
    }

    fun getFollows(dbName: String): List<Follow> {
        // The followees table is read into Follow objects with the same column set that mapFans
        // uses.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM followees", null)
        return cursor.use { mapFollows(it) }
    }

    fun getLarkRecentPlayers(dbName: String): List<LarkRecentPlayer> {
        // This table's user column is named userId in camel case, and mapLarkRecentPlayers looks
        // it up under that name.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM lark_recent_player", null)
        return cursor.use { mapLarkRecentPlayers(it) }
    }

    fun getUser(dbName: String): User? {
        // No WHERE or ORDER BY is used, and mapUser keeps only the first row, so with several rows
        // the result is whichever row SQLite returns first.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM user", null)
        return cursor.use { mapUser(it) }
    }

    fun getUserDraft(dbName: String): UserDraft? {
        // Like getUser, only the first row of user_draft is used, and an empty table gives null.
        val cursor = DatabaseProvider.getNamedDatabase(dbName).rawQuery("SELECT * FROM user_draft", null)
        return cursor.use { mapUserDraft(it) }
    }

    /*****************************************************************************
     *
     * MAPPERS
     *
     *****************************************************************************/

    fun mapRedThemes(cursor: Cursor): List<RedTheme> {
        // Rows are gathered in a working ArrayList, and toList() hands back a separate
        // read-only-typed list.
        val redThemes = arrayListOf<RedTheme>()
        // A fresh cursor sits before the first row, so the first moveToNext lands on row one; an
        // empty table skips the loop and yields an empty list.
        while (cursor.moveToNext()) {
            redThemes.add(RedTheme().apply {
                // getColumnIndex returns -1 for a column the table lacks, so every name string
                // here must match the schema exactly.
                red_name = cursor.getString(cursor.getColumnIndex("red_name"))
                red_id = cursor.getInt(cursor.getColumnIndex("red_id"))
                red_version = cursor.getInt(cursor.getColumnIndex("red_version"))
                red_color = cursor.getString(cursor.getColumnIndex("red_color"))
                red_top_image_path = cursor.getString(cursor.getColumnIndex("red_top_image_path"))
                red_bottom_image_path = cursor.getString(cursor.getColumnIndex("red_bottom_image_path"))
                red_open_image_path = cursor.getString(cursor.getColumnIndex("red_open_image_path"))
                red_result_image_path = cursor.getString(cursor.getColumnIndex("red_result_image_path"))
            })
        }
        // toList() copies the rows, so callers never share the ArrayList this loop filled.
        return redThemes.toList()
    }

    fun mapUserDraft(cursor: Cursor): UserDraft? {
        // A single moveToNext reads at most the first row; any further rows are ignored.
        if (cursor.moveToNext()) {
            return UserDraft().apply {
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                gender = cursor.getInt(cursor.getColumnIndex("gender"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                birthday = cursor.getString(cursor.getColumnIndex("birthday"))
                city = cursor.getString(cursor.getColumnIndex("city"))
                // balance is read as a Long, while call_price beside it is an Int.
                balance = cursor.getLong(cursor.getColumnIndex("balance"))
                call_price = cursor.getInt(cursor.getColumnIndex("call_price"))
                province = cursor.getString(cursor.getColumnIndex("province"))
                motto = cursor.getString(cursor.getColumnIndex("motto"))
                state = cursor.getInt(cursor.getColumnIndex("state"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                call_duration = cursor.getLong(cursor.getColumnIndex("call_duration"))
                mobile = cursor.getString(cursor.getColumnIndex("mobile"))
                sns_type = cursor.getInt(cursor.getColumnIndex("sns_type"))
                verify_state = cursor.getInt(cursor.getColumnIndex("verify_state"))
                call_background = cursor.getString(cursor.getColumnIndex("call_background"))
                geo_switch = cursor.getInt(cursor.getColumnIndex("geo_switch"))

                // tags (array)
                cursor.getString(cursor.getColumnIndex("tags")).let {
                    // The stored text is split on commas with no trimming, so "a,b" gives
                    // ["a","b"] and "a, b" gives ["a"," b"]; a null or empty column leaves tags at
                    // its default.
                    if (it.isNullOrEmpty().not()) tags = it.split(',').toTypedArray()
                }

                // medal (list)
                val gson = Gson()
                // One Gson instance parses all the JSON columns of this row; medal becomes
                // ArrayList<UserAchievement> through DraftMedalType. Malformed JSON makes fromJson
                // throw, and the exception leaves the mapper after use has closed the cursor.
                cursor.getString(cursor.getColumnIndex("medal")).let {
                    if (it.isNullOrEmpty().not()) medal = gson.fromJson(it, DraftMedalType().type)
                }

                // photos (list)
                cursor.getString(cursor.getColumnIndex("photos")).let {
                    // photos is a JSON array parsed into ArrayList<Image> through DraftPhotosType.
                    if (it.isNullOrEmpty().not()) photos = gson.fromJson(it, DraftPhotosType().type)
                }

                // level
                cursor.getString(cursor.getColumnIndex("level")).let {
                    // level holds a single JSON object rather than an array, so a plain class is
                    // enough and no TypeToken is needed.
                    if (it.isNullOrEmpty().not()) level = gson.fromJson(it, UserLevel::class.java)
                }

                // label_own
                cursor.getString(cursor.getColumnIndex("label_own")).let {
                    // label_own and label_like both parse to ArrayList<UserLabelModel>, each
                    // through its own token class.
                    if (it.isNullOrEmpty().not()) label_own = gson.fromJson(it, DraftOwnLabelsType().type)
                }

                // label_like
                cursor.getString(cursor.getColumnIndex("label_like")).let {
                    if (it.isNullOrEmpty().not()) label_like = gson.fromJson(it, DraftLikedLabelsType().type)
                }

                followers_total = cursor.getInt(cursor.getColumnIndex("followers_total"))
                constellation = cursor.getString(cursor.getColumnIndex("constellation"))
                phone_code = cursor.getString(cursor.getColumnIndex("phone_code"))
                iduet_info = cursor.getString(cursor.getColumnIndex("iduet_info"))
                // The integer column is turned into a Boolean by comparing it with zero: 1 gives
                // true, while 0 or any negative value gives false.
                is_auditing = cursor.getInt(cursor.getColumnIndex("is_auditing")) > 0
            }
        } else {
            // An empty user_draft table reaches this branch.
            return null
        }
    }

    fun mapUser(cursor: Cursor): User? {
        // Reads the same columns as mapUserDraft, in the same order, but fills a User and uses the
        // User* tokens; a column added to one table has to be added to its own mapper.
        if (cursor.moveToNext()) {
            return User().apply {
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                gender = cursor.getInt(cursor.getColumnIndex("gender"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                birthday = cursor.getString(cursor.getColumnIndex("birthday"))
                city = cursor.getString(cursor.getColumnIndex("city"))
                balance = cursor.getLong(cursor.getColumnIndex("balance"))
                call_price = cursor.getInt(cursor.getColumnIndex("call_price"))
                province = cursor.getString(cursor.getColumnIndex("province"))
                motto = cursor.getString(cursor.getColumnIndex("motto"))
                state = cursor.getInt(cursor.getColumnIndex("state"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                call_duration = cursor.getLong(cursor.getColumnIndex("call_duration"))
                mobile = cursor.getString(cursor.getColumnIndex("mobile"))
                sns_type = cursor.getInt(cursor.getColumnIndex("sns_type"))
                verify_state = cursor.getInt(cursor.getColumnIndex("verify_state"))
                call_background = cursor.getString(cursor.getColumnIndex("call_background"))
                geo_switch = cursor.getInt(cursor.getColumnIndex("geo_switch"))

                // tags (array)
                cursor.getString(cursor.getColumnIndex("tags")).let {
                    // Same comma split as in the draft: the text is not trimmed, and null or empty
                    // leaves tags untouched.
                    if (it.isNullOrEmpty().not()) tags = it.split(',').toTypedArray()
                }

                // medal (list)
                val gson = Gson()
                cursor.getString(cursor.getColumnIndex("medal")).let {
                    // UserMedalType gives the same ArrayList<UserAchievement> shape as the draft's
                    // medal token.
                    if (it.isNullOrEmpty().not()) medal = gson.fromJson(it, UserMedalType().type)
                }

                // photos (list)
                cursor.getString(cursor.getColumnIndex("photos")).let {
                    if (it.isNullOrEmpty().not()) photos = gson.fromJson(it, UserPhotosType().type)
                }

                // level
                cursor.getString(cursor.getColumnIndex("level")).let {
                    if (it.isNullOrEmpty().not()) level = gson.fromJson(it, UserLevel::class.java)
                }

                // label_own
                cursor.getString(cursor.getColumnIndex("label_own")).let {
                    if (it.isNullOrEmpty().not()) label_own = gson.fromJson(it, UserOwnLabelsType().type)
                }

                // label_like
                cursor.getString(cursor.getColumnIndex("label_like")).let {
                    if (it.isNullOrEmpty().not()) label_like = gson.fromJson(it, UserLikedLabelsType().type)
                }

                followers_total = cursor.getInt(cursor.getColumnIndex("followers_total"))
                constellation = cursor.getString(cursor.getColumnIndex("constellation"))
                phone_code = cursor.getString(cursor.getColumnIndex("phone_code"))
                iduet_info = cursor.getString(cursor.getColumnIndex("iduet_info"))
                // Any positive stored value counts as auditing.
                is_auditing = cursor.getInt(cursor.getColumnIndex("is_auditing")) > 0
            }
        } else {
            // An empty user table gives null, which getUser passes straight to its caller.
            return null
        }
    }

    /*****************************************************************************
     *
     * SELECT APP DATA
     *
     *****************************************************************************/

    fun getAccounts(): List<Account> {
        // These getters take no dbName and always use the app database, so they never replace the
        // named database that DatabaseProvider holds.
        val cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT * FROM account", null)
        return cursor.use { mapAccounts(it) }
    }

    fun getGifts(): List<Gift> {
        val cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT * FROM gift", null)
        // Gift rows carry a version and file paths, all copied as stored.
        return cursor.use { mapGifts(it) }
    }

    fun getRedThemes(): List<RedTheme> {
        val cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT * FROM red_theme", null)
        // Red themes live in the app database, not the per-name one, even though mapRedThemes sits
        // among the per-name mappers above.
        return cursor.use { mapRedThemes(it) }
    }

    /*****************************************************************************
     *
     * MAPPERS
     *
     *****************************************************************************/

    fun mapFans(cursor: Cursor): List<Fans> {
        val fansList = arrayListOf<Fans>()
        while (cursor.moveToNext()) {
            fansList.add(Fans().apply {
                // Fans and Follow rows share this exact seven-column shape; a schema change to
                // either table must be matched in its own mapper.
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                gender = cursor.getInt(cursor.getColumnIndex("gender"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                motto = cursor.getString(cursor.getColumnIndex("motto"))
                relationship = cursor.getInt(cursor.getColumnIndex("relationship"))
                constellation = cursor.getString(cursor.getColumnIndex("constellation"))
            })
        }
        return fansList.toList()
    }

    fun mapFollows(cursor: Cursor): List<Follow> {
        val followList = arrayListOf<Follow>()
        while (cursor.moveToNext()) {
            followList.add(Follow().apply {
                // The column list is the same as in mapFans, only the target type differs.
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                gender = cursor.getInt(cursor.getColumnIndex("gender"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                motto = cursor.getString(cursor.getColumnIndex("motto"))
                relationship = cursor.getInt(cursor.getColumnIndex("relationship"))
                constellation = cursor.getString(cursor.getColumnIndex("constellation"))
            })
        }
        return followList.toList()
    }

    fun mapGifts(cursor: Cursor): List<Gift> {
        val giftList = arrayListOf<Gift>()
        while (cursor.moveToNext()) {
            giftList.add(Gift().apply {
                // gift_style is read as an Int like gift_id and gift_version.
                gift_id = cursor.getInt(cursor.getColumnIndex("gift_id"))
                gift_name = cursor.getString(cursor.getColumnIndex("gift_name"))
                gift_version = cursor.getInt(cursor.getColumnIndex("gift_version"))
                gift_json_path = cursor.getString(cursor.getColumnIndex("gift_json_path"))
                gift_image_path = cursor.getString(cursor.getColumnIndex("gift_image_path"))
                gift_style = cursor.getInt(cursor.getColumnIndex("gift_style"))
            })
        }
        return giftList.toList()
    }

    fun mapLarkRecentPlayers(cursor: Cursor): List<LarkRecentPlayer> {
        val players = arrayListOf<LarkRecentPlayer>()
        while (cursor.moveToNext()) {
            players.add(LarkRecentPlayer().apply {
                // The camel-case userId column is copied into the snake-case field user_id.
                user_id = cursor.getInt(cursor.getColumnIndex("userId"))
                // update_time is read as text, so any parsing into a time happens outside this
                // mapper.
                update_time = cursor.getString(cursor.getColumnIndex("update_time"))
            })
        }
        return players.toList()
    }

    fun mapAccounts(cursor: Cursor): List<Account> {
        val accountList = arrayListOf<Account>()
        while (cursor.moveToNext()) {
            accountList.add(Account().apply {
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                login_account = cursor.getString(cursor.getColumnIndex("login_account"))
                phone_code = cursor.getString(cursor.getColumnIndex("phone_code"))
                // The login and show-in-list flags are kept as raw Ints, not turned into Booleans
                // the way is_auditing is.
                login_state = cursor.getInt(cursor.getColumnIndex("login_state"))
                show_in_login_list = cursor.getInt(cursor.getColumnIndex("show_in_login_list"))
                show_in_account_list = cursor.getInt(cursor.getColumnIndex("show_in_account_list"))
                show_in_phone_login = cursor.getInt(cursor.getColumnIndex("show_in_phone_login"))
            })
        }
        // The working ArrayList is returned as it is, without the toList() copy the other list
        // mappers make.
        return accountList
    }

    fun mapClusters(cursor: Cursor): List<Cluster> {
        val clusters = arrayListOf<Cluster>()
        while (cursor.moveToNext()) {
            clusters.add(Cluster().apply {
                // room_id is read as a String, while owner_id is an Int.
                room_id = cursor.getString(cursor.getColumnIndex("room_id"))
                name = cursor.getString(cursor.getColumnIndex("name"))
                icon = cursor.getString(cursor.getColumnIndex("icon"))
                notice = cursor.getString(cursor.getColumnIndex("notice"))
                owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"))
                member_type = cursor.getInt(cursor.getColumnIndex("member_type"))
                member_total = cursor.getInt(cursor.getColumnIndex("member_total"))
            })
        }
        return clusters.toList()
    }

    fun mapContacts(cursor: Cursor): List<Contact> {
        val contacts = arrayListOf<Contact>()
        while (cursor.moveToNext()) {
            contacts.add(Contact().apply {
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"))
                // sync_id is read as a Long and narrowed with toInt(), which keeps only the low 32
                // bits: 4294967297 (2^32 + 1) becomes 1.
                sync_id = cursor.getLong(cursor.getColumnIndex("sync_id")).toInt()
                name = cursor.getString(cursor.getColumnIndex("name"))
                note = cursor.getString(cursor.getColumnIndex("note"))
                gender = cursor.getInt(cursor.getColumnIndex("gender"))
                birthday = cursor.getString(cursor.getColumnIndex("birthday"))
                avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                motto = cursor.getString(cursor.getColumnIndex("motto"))
                call_price = cursor.getInt(cursor.getColumnIndex("call_price"))
                country_code = cursor.getString(cursor.getColumnIndex("country_code"))
                province = cursor.getString(cursor.getColumnIndex("province"))
                city = cursor.getString(cursor.getColumnIndex("city"))
                constellation = cursor.getString(cursor.getColumnIndex("constellation"))
                login_time = cursor.getString(cursor.getColumnIndex("login_time"))
                // Here call_duration is read as a String, while mapUser and mapUserDraft read a
                // column of the same name with getLong.
                call_duration = cursor.getString(cursor.getColumnIndex("call_duration"))
                money_paid = cursor.getInt(cursor.getColumnIndex("money_paid"))
                relationship = cursor.getInt(cursor.getColumnIndex("relationship"))
            })
        }
        // An empty contact table yields an empty list, not null.
        return contacts.toList()
    }

    /*****************************************************************************
     *
     * DATA TYPES
     *
     *****************************************************************************/

    class DraftMedalType : TypeToken<ArrayList<UserAchievement>>()

    /**
     * Each TypeToken subclass records its generic argument in its superclass, so .type gives the
     * full ArrayList<element> type that Gson needs; with a bare ArrayList class Gson would not
     * know the element type.
     */
    class DraftPhotosType : TypeToken<ArrayList<Image>>()

    /**
     * Own and liked labels share the ArrayList<UserLabelModel> type but have separate token
     * classes.
     */
    class DraftOwnLabelsType : TypeToken<ArrayList<UserLabelModel>>()

    class DraftLikedLabelsType : TypeToken<ArrayList<UserLabelModel>>()

    /**
     * The User* tokens mirror the Draft* ones type for type; mapUser uses these and mapUserDraft
     * uses the Draft ones.
     */
    class UserMedalType : TypeToken<ArrayList<UserAchievement>>()

    class UserPhotosType : TypeToken<ArrayList<Image>>()

    /**
     * Like the draft label tokens, both user label tokens resolve to ArrayList<UserLabelModel>.
     */
    class UserOwnLabelsType : TypeToken<ArrayList<UserLabelModel>>()

    class UserLikedLabelsType : TypeToken<ArrayList<UserLabelModel>>()
}
