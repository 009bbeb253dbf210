/*
 * Plays the chosen video on a loop with a button that silences it, and on save writes a copy of
 * the video without its audio track. initView only wires playback and the button once
 * checkVideoFile passes. The button's selected state is the one mute flag: the click handler sets
 * it, the prepared listener reapplies it to each new player, and processVideo reads it to decide
 * whether there is anything to save. onPause and onResume keep the playback position in
 * savedPosition across interruptions.
 */
package com.ixlevel.vedio.editor.activity

import Jni.VideoUitls
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.VideoView
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.ViewIds
import com.ixlevel.vedio.editor.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import VideoHandle.EpEditor
import org.jetbrains.anko.startActivity

class MuteActivity : BaseVideoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mute
    }

    /**
     * Playback position in milliseconds, taken in onPause and sought to on the next prepare or
     * resume; 0 means the first start begins at the start of the video.
     */
    private var savedPosition = 0
    
    // 缓存视图，减少findViewById操作
    private val viewCache = mutableMapOf<Int, View>()
    
    /**
     * The lookup sits inside getOrPut, so when findViewById finds nothing the function returns
     * null at once and caches nothing. Later calls with the same id return the view cached on the
     * first successful lookup.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId) ?: return null
        } as T
    }

    override fun initView() {
        initTopBar(getCachedView<QMUITopBarLayout>(ViewIds.topBar)!!)
        if (checkVideoFile()) {
            setupListeners()
            showBanner(getCachedView<FrameLayout>(ViewIds.adTop)!!, getCachedView<FrameLayout>(ViewIds.adBottom)!!)
        }
    }

    /**
     * Stays null until the first prepare, so a click before then only flips the button, and the
     * prepared listener applies that state afterwards.
     */
    private var mediaPlayer: MediaPlayer? = null
    private fun setupListeners() {
        getCachedView<VideoView>(ViewIds.videoView)!!.setOnPreparedListener {
            // Seeks and starts only when playback is not already running, so a prepare while
            // playing keeps its current position.
            if (!getCachedView<VideoView>(ViewIds.videoView)!!.isPlaying) {
                getCachedView<VideoView>(ViewIds.videoView)!!.seekTo(savedPosition)
                getCachedView<VideoView>(ViewIds.videoView)!!.start()
            }
            mediaPlayer = it
            // A player made anew (after the app comes back) starts with sound, so the button's
            // state is applied to it.
            if (getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.isSelected) it.setVolume(0f, 0f)
        }

        playVideoLooped(getCachedView<VideoView>(ViewIds.videoView)!!, videoPath)


        getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.setOnClickListener {
            getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.isSelected = !getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.isSelected
            if (getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.isSelected) {
                getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.setImageResource( R.mipmap.ic_mute_c)
                mediaPlayer?.setVolume(0f, 0f)
            } else {
                getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.setImageResource( R.mipmap.ic_mute)
                // Unmuted, the player plays at its full volume, which the music stream level scales.
                mediaPlayer?.setVolume(1f, 1f)
            }
        }
    }

    override fun processVideo() {
        // Selected means muted; an unmuted video matches its source, so nothing is written.
        if (!getCachedView<QMUIAlphaImageButton>(ViewIds.muteButton)!!.isSelected) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("处理中...")
        val fileDir = App.getInstance().getCachePath()
        val fileName = FileUtils.currentTimeName()
        val sourcePath = videoPath
        // Keeps the dot, so a source "clip.mp4" gives the output "video_<time>.mp4" in the cache
        // directory.
        val extension = sourcePath.substring(sourcePath.lastIndexOf("."))
        val targetPath = "$fileDir/video_$fileName$extension"
        // "-vcodec copy" copies the video stream without re-encoding, and "-an" leaves the audio
        // out of the output.
        val cmd = arrayOf("-i", sourcePath, "-vcodec", "copy", "-an", targetPath)
        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createProgressCallback(targetPath))
    }

    override fun onPause() {
        // The position is saved only while playing, so pausing an already paused video keeps the
        // earlier value.
        if (getCachedView<VideoView>(ViewIds.videoView)!!.isPlaying) {
            savedPosition = getCachedView<VideoView>(ViewIds.videoView)!!.currentPosition
            getCachedView<VideoView>(ViewIds.videoView)!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!getCachedView<VideoView>(ViewIds.videoView)!!.isPlaying) {
            getCachedView<VideoView>(ViewIds.videoView)!!.seekTo(savedPosition)
            getCachedView<VideoView>(ViewIds.videoView)!!.start()
        }
    }
    
    companion object {
        fun start5(context: Context, videoPath: String, title: String, isshow: Boolean) {
            context.startActivity<MuteActivity>("videoPath" to videoPath, "title" to title, "isshow" to isshow)
        }
    }
}
