/*
 * Carries a skill-detail record between Android components by writing it into a Parcel field by
 * field and rebuilding it through CREATOR in exactly the same order. Each nullable nested object
 * and the skills list is preceded by a 1/0 presence marker, and booleans travel as ints. Any field
 * that is added or reordered must change writeToParcel and createFromParcel together.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import me.zennerel.model.data.lordanor.Lordanor as User

/**
 * Lint's missing-creator warning is suppressed; the companion object named CREATOR supplies the
 * creator.
 */
@SuppressLint("ParcelCreator")
data class LordanorSkillDetail(
    val relation: Int = -1,
    val isSelf: Boolean = false,
    val isFriend: Boolean = false,
    val user: User? = null,
    val lordanorRoom: LordanorRoom? = null,
    val skills: List<Skill>?,
    val isRelation: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(relation)
        parcel.writeInt(if (isSelf) 1 else 0)
        parcel.writeInt(if (isFriend) 1 else 0)
        if(user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if(lordanorRoom != null) {
            parcel.writeInt(1)
            lordanorRoom.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        // The list goes out as a marker, then its size, then each skill. An empty list (1, 0)
        // therefore stays distinct from null (0).
        if(skills != null) {
            parcel.writeInt(1)
            parcel.writeInt(skills.size)
            for(skill in skills){
                skill.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        // Written last, so it must also be read last. For example, with isSelf and isFriend false
        // and user null, the stream begins relation, 0, 0, 0 before the room marker.
        parcel.writeInt(if (isRelation) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LordanorSkillDetail> {
        override fun createFromParcel(parcel: Parcel): LordanorSkillDetail {
            val relation = parcel.readInt()
            val isSelf = parcel.readInt()!=0
            val isFriend = parcel.readInt()!=0
            val user = if (parcel.readInt()!=0) User.CREATOR.createFromParcel(parcel) else null
            val lordanorRoom = if (parcel.readInt()!=0) LordanorRoom.CREATOR.createFromParcel(parcel) else null
            val skills = if(parcel.readInt()!=0){
                val size = parcel.readInt()
                val skills = ArrayList<Skill>(size)
                var i_size = size
                while (i_size!=0){
                    skills.add(Skill.CREATOR.createFromParcel(parcel))
                    i_size--
                }
                skills
            }else{
                null
            }
            val isRelation = parcel.readInt()!=0
            return LordanorSkillDetail(relation, isSelf, isFriend, user, lordanorRoom, skills, isRelation)
        }

        override fun newArray(size: Int): Array<LordanorSkillDetail?> {
            return arrayOfNulls(size)
        }
    }
}
