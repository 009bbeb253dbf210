/*
 * Previews a video on a TextureView in a square frame, shown mirrored by default, and exports a
 * flipped copy. The MediaPlayer follows the texture surface: it is created and prepared when the
 * surface becomes available, and stopped and released when the surface is destroyed. After
 * prepare, applyTransform makes the view square and builds the matrix; each mirror button press
 * then adds a further flip to the same matrix. processVideo runs an EpVideo rotation task with its
 * flag set and writes the result to a unique cache path.
 */
package com.ixlevel.vedio.editor.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.util.FileUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_fun_mirror.*
import org.jetbrains.anko.startActivity
import kotlin.math.min

class MirrorActivity : BaseVideoActivity(), TextureView.SurfaceTextureListener {


    companion object {
        fun launch(context: Context, path: String, title: String, isShow: Boolean) {
            context.startActivity<MirrorActivity>("videoPath" to path, "title" to title, "isshow" to isShow)
        }
    }

    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playbackPosition = 0
    /**
     * The square's side in pixels, zero until the first prepare.
     */
    private var scale = 0f
    /**
     * The same matrix is rebuilt by applyTransform and added to by each button press.
     */
    private val matrix: Matrix = Matrix()
    private var mirrored = true // true while the preview is shown mirrored


    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mirror
    }

    override fun initView() {
        initTopBar(topBar)
        if (checkVideoFile()) {
            initControls()
            showBanner(contentLayout, adLayout)
        }
    }

    override fun processVideo() {
        // Exports only while mirrored is true.
        if (!mirrored) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("处理中...")
        val path = App.getInstance().cachePath + "/video_" +
                FileUtils.uniqueId() + videoPath.substring(videoPath.lastIndexOf("."))
        val task = EpVideo(videoPath)
        // A 0-degree rotation with the boolean flag set, so the frames are not turned, only
        // flipped.
        task.rotation(0, true)
        EpEditor.exec(task, EpEditor.OutputOption(path), createProgressCallback(path))
    }


    private fun initControls() {
        textureView.surfaceTextureListener = this
        // The button starts tinted because mirrored starts true.
        mirrorButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        mirrorButton.setOnClickListener {
            mirrored = !mirrored
            mirrorButton.setColorFilter(
                if (mirrored) ContextCompat.getColor(this, R.color.colorPrimary)
                else Color.WHITE
            )
            // This maps x to scale minus x about the vertical centre line, so two presses cancel
            // out.
            matrix.postScale(-1f, 1f, scale / 2, 0f)
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        }
    }

    // Fits the video into a square view and shows it mirrored
    private fun applyTransform() {
        // Starts from the identity, so a surface made anew is not transformed twice.
        matrix.reset()
        // The square side is the smaller view dimension, e.g. a 1080x1500 view gives 1080.
        scale = min(textureView.width, textureView.height).toFloat()
        (textureView.layoutParams as FrameLayout.LayoutParams).let {
            it.width = scale.toInt()
            it.height = scale.toInt()
            textureView.layoutParams = it
        }
        // These non-null assertions hold because this method is called only from the player's
        // prepared listener.
        val w = mediaPlayer!!.videoWidth.toFloat()
        val h = mediaPlayer!!.videoHeight.toFloat()
        val scaleWidth = scale / w
        val scaleHeight = scale / h

        matrix.preTranslate((scale - w) / 2f, (scale - h) / 2f)
        // TextureView stretches the frame to fill the square; this scale undoes that stretch back
        // to native size, and the translate centres the native frame.
        matrix.preScale(w / scale, h / scale)
        val outScale = min(scaleWidth, scaleHeight)
        // This fits by the smaller ratio and flips horizontally while mirrored is true, as the
        // toggle left it. 1920x1080 video in 1080 scales by 0.5625, to 1080x607.5.
        matrix.postScale(if (mirrored) -outScale else outScale, outScale, scale / 2f, scale / 2f)
        textureView.setTransform(matrix)
        textureView.postInvalidate()
    }


    override fun onPause() {
        mediaPlayer?.run {
            if (isPlaying) {
                playbackPosition = currentPosition
                pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens until a surface exists, because the player is only created in
        // onSurfaceTextureAvailable.
        mediaPlayer?.run {
            if (!isPlaying) {
                seekTo(playbackPosition)
                start()
            }
        }
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        // The texture is wrapped in a Surface so the MediaPlayer can render into it.
        this.surface = Surface(surface)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(videoPath)
        mediaPlayer?.setSurface(this.surface)
        mediaPlayer?.setOnPreparedListener {
            applyTransform()
            if (!mediaPlayer!!.isPlaying) mediaPlayer?.start()
        }

        mediaPlayer?.setOnCompletionListener {
            // The video loops by seeking to the start and playing again when it completes.
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }
        // prepare() blocks until the player is ready, and the listener set above then sizes and
        // starts it.
        mediaPlayer?.prepare()
    }


    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface = null
        // Released whether or not it plays, since a new surface makes a new player.
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }


}
