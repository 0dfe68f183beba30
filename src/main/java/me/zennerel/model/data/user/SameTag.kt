package me.zennerel.model.data.user

/**
 * Description:This is SameTag
 */

data class SameTag constructor(val msgType:Int,
                               val style:Int,
                               val content:String,
                               val attatched: RelationshipResult.IduetBrief?
)
