/*
 * share builds one ACTION_SEND intent from the first ShareEntity: its text, plus a local file
 * exposed through FileProvider for the photo or video ways. It then either targets the Twitter
 * package directly or opens a chooser. It reports shareSuccess right after startActivity returns,
 * so success means the intent was started, not that anything was posted. Any exception on the way
 * goes to shareOnError.
 */
package com.sysaro.msdk.thirdSdk.twitter

import android.content.Intent
import androidx.core.content.FileProvider
import com.sysaro.msdk.SYSARO
import com.sysaro.msdk.entity.ShareEntity
import com.sysaro.msdk.entity.ShareListEntity
import com.ixtano.util.common.SOCommonUtil
import java.io.File

/**
 * Shares the first entry through the send intent (to the Twitter app when installed). As with the
 * LINE share, success is reported once the intent is started.
 */
class TwitterManager {

    companion object {
        val instance: TwitterManager by lazy { TwitterManager() }
        const val TWITTER_PACKAGE = "com.twitter.android"
    }

    fun share(entity: ShareListEntity) {
        val callback = SYSARO.getInstance().getCallback()
        val activity = SYSARO.getInstance().getRootActivity()
        // With no share entries the method returns without calling either callback.
        val shareInfo = entity.getShares()?.firstOrNull() ?: return
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // For LINK, null parts are dropped and the rest are joined with a space: desc "Play
            // now" with a null url gives "Play now".
            val text = if (shareInfo.getShareWay() == ShareEntity.SHARE_WAY.LINK)
                listOfNotNull(shareInfo.getDesc(), shareInfo.getTargetUrl()).joinToString(" ")
            else shareInfo.getDesc() ?: ""
            intent.putExtra(Intent.EXTRA_TEXT, text)
            val media = when (shareInfo.getShareWay()) {
                ShareEntity.SHARE_WAY.PHOTO -> shareInfo.getImageUrl()
                ShareEntity.SHARE_WAY.VEDIO -> shareInfo.getVedio()
                else -> null
            }
            if (media != null) {
                // The authority is the app package plus ".sharing". getUriForFile throws
                // IllegalArgumentException when no matching provider covers the file, and the
                // catch reports that as an error.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".sharing", File(media))
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = if (shareInfo.getShareWay() == ShareEntity.SHARE_WAY.PHOTO) "image/*" else "video/*"
                // Lets the receiving app read the content URI without holding a storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                intent.type = "text/plain"
            }
            if (SOCommonUtil.isPackageInstalled(activity, TWITTER_PACKAGE)) {
                intent.setPackage(TWITTER_PACKAGE)
                activity.startActivity(intent)
            } else {
                activity.startActivity(Intent.createChooser(intent, "Share To"))
            }
            callback.shareSuccess("")
        } catch (e: Exception) {
            callback.shareOnError(e.toString())
        }
    }
}
