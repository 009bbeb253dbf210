/*
 * Lets the user paint over a looping video preview and burns that painting into the video. When
 * the player is first prepared, the drawing area is resized to the video's aspect ratio and the
 * video's pixel size is recorded. processVideo later scales the painted bitmap to that size, saves
 * it as an image and runs an overlay command through EpEditor. The colour list, eraser toggle and
 * width seek bar act directly on graffitiView, and the playback position is kept across pause and
 * resume.
 */
package com.ixlevel.vedio.editor.activity

import Jni.VideoUitls
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.adapter.ColorSelectAdapter
import com.ixlevel.vedio.editor.util.ColorPalette
import com.ixlevel.vedio.editor.util.FileUtils
import com.quexin.pickmedialib.MediaUtils
import VideoHandle.EpEditor
import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GraffitiActivity : BaseVideoActivity() {
    companion object {
        /**
         * The path, title and flag go into the started activity as intent extras under the keys
         * "videoPath", "title" and "isshow".
         */
        fun launch(context: Context, path: String, title: String, isShow: Boolean) {
            context.startActivity<GraffitiActivity>("videoPath" to path, "title" to title, "isshow" to isShow)
        }
    }

    /**
     * Position in milliseconds, saved on pause and used to seek on resume and on every prepare.
     */
    private var playbackPosition = 0
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Set once the first prepare has sized the drawing area, so later prepares only seek and
     * start.
     */
    private var layoutApplied = false

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_graffiti
    }

    override fun initView() {
        initTopBar(topBar)
        // Player, controls and banner are set up only when the video file check passes.
        if (checkVideoFile()) {
            initVideo()
            showBanner(contentLayout, adLayout)
        }

    }

    override fun processVideo() {
        if (!graffitiView.isPaint) {
            showTip(topBar, "未添加涂鸦，无需保存")
            return
        }
        // Before the player is prepared the drawing has no video size to be scaled to.
        if (videoWidth == 0 || videoHeight == 0) {
            showTip(topBar, "视频加载中，请稍后")
            return
        }
        if (videoView.isPlaying) {
            videoView.pause()
        }
        showLoading("")

        // Scaling and saving the bitmap run off the main thread, and only the command start is
        // posted back to it.
        thread {
            val path: String
            val bitmap = graffitiView.getPaintBit()

            val matrix = Matrix() //缩放图片
            // The bitmap is stretched to the video's pixel size, e.g. a 1080x607 drawing over
            // 1920x1080 video scales by about 1.78 on each axis.
            matrix.postScale(
                    videoWidth * 1.0f / bitmap.width,
                    videoHeight * 1.0f / bitmap.height
            )
            val resizeBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height,
                    matrix, true
            )
            val imagePath = MediaUtils.saveBitmap(this, resizeBitmap, App.getInstance().tempCachePath)
            // The output keeps the source file's extension, so the container format matches the
            // input.
            path = App.getInstance().cachePath + "/video_" + FileUtils.uniqueId() + videoPath.substring(videoPath.lastIndexOf("."))
            // Overlay the drawing on top of the video
            val cmd = arrayOf("-i", videoPath, "-i", imagePath, "-filter_complex", "overlay", path)
            // The video duration is passed with the command so the progress callback can relate
            // progress to the output at path.
            runOnUiThread { EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createProgressCallback(path)) }

        }
    }


    private fun initPaintControls() {
        // Black is the colour before any list item is picked.
        graffitiView.setColor(Color.BLACK)
        ColorSelectAdapter(ColorPalette.getColors()).let { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                if (adapter.selectPosition(position)) {
                    graffitiView.setColor(adapter.selectedItem)
                }
            }
            colorList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            (colorList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            colorList.adapter = adapter
        }
        eraserButton.setOnClickListener {
            eraserButton.isSelected = !eraserButton.isSelected
            graffitiView.setEraser(eraserButton.isSelected)
            // The seek bar switches to the stored width of the tool now active, truncated to Int,
            // less the offset of 5 that the bar adds.
            brushSeekBar.progress = (if (eraserButton.isSelected) {
                eraserButton.setImageResource(R.mipmap.ic_graffiti_rubber_select)
                graffitiView.getEraserWidth()
            } else {
                eraserButton.setImageResource(R.mipmap.ic_graffiti_rubber)
                graffitiView.getGraffitiWidth()
            }).toInt() - 5
        }
        brushSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the real width, e.g. progress 0 reads as 5.
                brushSizeText.text = "粗细：" + (progress + 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The width is applied only when the thumb is released, and only to the tool that is
            // active then.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val size = brushSeekBar.progress + 5f
                if (graffitiView.isEraser) {
                    graffitiView.setEraserWidth(size)
                } else {
                    graffitiView.setGraffitiWidth(size)
                }
            }
        })
    }


    private fun initVideo() {
        videoView.setOnPreparedListener {
            if (!videoView.isPlaying) {
                videoView.seekTo(playbackPosition)
                videoView.start()
            }
            if (layoutApplied) return@setOnPreparedListener
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            // For example, 1920x1080 video gives a ratio of about 1.78.
            val realRatio = videoWidth * 1f / videoHeight
            // Fit the drawing area to the video's aspect ratio
            graffitiView.run {
                val params = layoutParams
                val wr = width.toFloat() / height.toFloat()
                // A video wider than the view keeps the full width and shrinks the height, e.g. a
                // 1080x1500 view holding a 1.78 video becomes 1080x607; otherwise the height is
                // kept and the width shrinks.
                if (realRatio > wr) {
                    params.width = width
                    params.height = (width / realRatio).toInt()
                } else {
                    params.width = (height * realRatio).toInt()
                    params.height = height
                }
                layoutParams = params
                // The painting canvas is sized to match the new layout, so the drawing covers
                // exactly the video area.
                setGraffitiSize(params.width, params.height)
            }
            layoutApplied = true
        }
        playVideoLooped(videoView, this.videoPath)
        // The paint controls are wired after playback is started, and they do not depend on the
        // prepare callback.
        initPaintControls()
    }


    override fun onPause() {
        if (videoView.isPlaying) {
            // The position is saved only while playing, so a pause during loading keeps the
            // earlier value.
            playbackPosition = videoView.currentPosition
            videoView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!videoView.isPlaying) {
            videoView.seekTo(playbackPosition)
            videoView.start()
        }
    }
}
