package me.zennerel.model.data.setting

/**
 * App各种文字设置
 */
data class AppTextSettings(var greetDiss: List<Reason>? = null, var momentDiss: List<Reason>? = null,
                           var friendDel: List<Reason>? = null, var report: List<Reason>? = null,
                           var lordanorRefundReason: List<Reason>? = null,
                           var lordanorSellerCancelReason: List<Reason>? = null,
                           var lordanorBuyerCancelReason: List<Reason>? = null,
                           var liveHint: String? = null, var larkHint: String? = null,
                           var momentTopic: String? = null,
                           var editPhotoHint: GuideDialogHint? = null,
                           var postMomentHint: GuideDialogHint? = null,
                           var editLabelHint: GuideDialogHint? = null)
