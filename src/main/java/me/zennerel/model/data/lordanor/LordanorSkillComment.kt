/*
 * One page of a skill's comments, with a total count and paging bounds, made Parcelable by hand.
 * writeToParcel writes the count, the list size, then each Comment through its own writeToParcel,
 * then start, end and hasMore. Creator reads the same sequence, using the size prefix to know how
 * many Comment records to rebuild through Comment.CREATOR.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class LordanorSkillComment(
        val commentCount: Int = 0,
        val comments: List<Comment>,
        val start: Int = 0,
        val end: Int = 0,
        val hasMore: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commentCount)
        // The size prefix tells the reader where the comments end and start begins.
        parcel.writeInt(comments.size)
        comments.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(start)
        parcel.writeInt(end)
        // The Boolean travels as an int; createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (hasMore) 1 else 0)
    }

    class Creator : Parcelable.Creator<LordanorSkillComment> {
        override fun createFromParcel(`in`: Parcel): LordanorSkillComment {
            var c = `in`.readInt()
            var commentSize = `in`.readInt()
            val comments = ArrayList<Comment>(commentSize)
            // The loop counts down from the size. A size of 3 makes three createFromParcel calls,
            // and an empty list reads no Comment records.
            while (commentSize != 0) {
                comments.add(Comment.CREATOR.createFromParcel(`in`))
                commentSize--
            }
            val s = `in`.readInt()
            val e = `in`.readInt()
            val h = `in`.readInt() != 0
            return LordanorSkillComment(c, comments, s, e, h)
        }

        override fun newArray(size: Int): Array<LordanorSkillComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LordanorSkillComment> = Creator()
    }
}
