/*
 * Shows a stored script's title and content full screen, and scrolls it up one pixel at a time
 * while play is selected. initView loads the record by its id extra and applies text size, colour
 * and speed read from the activity's intent. It also wires a settings panel that slides up from
 * the bottom; its seek bars and colour list write their choices back into those same extras.
 * ScrollHandler runs the scroll loop on the main looper, posting each next step after delayMillis
 * until play is deselected or the end is reached. Back closes an open settings panel first, and
 * onDestroy clears pending steps.
 */
package com.ixlevel.vedio.editor.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.ViewIds
import com.ixlevel.vedio.editor.adapter.ColorPickerAdapter
import com.ixlevel.vedio.editor.base.BaseActivity
import com.ixlevel.vedio.editor.entity.TaibenModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2

import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper

import org.jetbrains.anko.startActivity
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class FullActivity : BaseActivity() {
    companion object {
        /**
         * Passes the record id as the "Id" extra; initView finishes at once when it reads 0, which
         * is also what it gets when the extra is missing.
         */
        fun start(context: Context, id: Long) {
            context.startActivity<FullActivity>("Id" to id)
        }
    }

    /**
     * Intent extra keys that initView reads on start and the settings listeners write to, so a
     * later initView on this intent starts from the last chosen values.
     */
    private val sizeKey = "size"//文字大小
    private val speedKey = "speed"//滑动速度
    private val colorKey = "color"//颜色
    private val colorPositionKey = "colorPosition"//颜色position

    /**
     * Wait between one-pixel steps. The default 45 equals what the speed bar gives at progress 1,
     * shown as speed 2.
     */
    private var delayMillis = 45L//滚动的delay时间
    /**
     * Bound to the main looper, so every scroll step touches views on the UI thread.
     */
    private val scrollHandler = ScrollHandler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_full

    override fun initView() {
        //初始化数据
        val id = intent.getLongExtra("Id", 0L)
        if (id == 0L) {
            finish()
            return
        }
        val taiBen = LitePal.find(TaibenModel::class.java, id)
        val contentText = findViewById<TextView>(ViewIds.contentText)
        val rootLayout = findViewById<QMUIWindowInsetLayout2>(ViewIds.rootLayout)
        // Title and content share one TextView, split by a newline, so both scroll together.
        contentText.text = taiBen.title
        contentText.append("\n")
        contentText.append(taiBen.content)
        contentText.textSize = intent.getFloatExtra(sizeKey, 17f)
        val color = intent.getIntExtra(colorKey, Color.WHITE)
        // Black text gets a white background; any other colour gets black, so the text stays
        // readable.
        if (color == Color.BLACK) {
            rootLayout.setBackgroundColor(Color.WHITE)
        } else {
            rootLayout.setBackgroundColor(Color.BLACK)
        }
        contentText.setTextColor(color)
        delayMillis = intent.getLongExtra(speedKey, delayMillis)

        //全屏时关闭滑动返回
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.let {
            // Only when the content root's first child is a SwipeBackLayout is swipe-back turned
            // off, so swipe gestures cannot close the full-screen page.
            if (it.getChildAt(0) is SwipeBackLayout) {
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0).let {
                    (it as SwipeBackLayout).setEnableSwipeBack(false)
                }
            }
        }

        val playButton = findViewById<QMUIAlphaImageButton>(ViewIds.playButton)
        val closeSettingsButton = findViewById<QMUIAlphaImageButton>(ViewIds.closeSettingsButton)

        //返回按钮
        findViewById<QMUIAlphaImageButton>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }
        //暂停按钮
        playButton.setOnClickListener {
            // Selecting starts the loop. Deselecting does nothing here: the next handleMessage
            // sees the cleared state, stops posting and restores the play icon.
            playButton.isSelected = !playButton.isSelected
            if (playButton.isSelected) {
                playButton.setImageResource(R.mipmap.ic_full_pause)
                scrollHandler.scheduleScroll()
            }
        }

        //设置按钮
        findViewById<QMUIAlphaImageButton>(ViewIds.settingsButton).setOnClickListener {
            setControlsVisible(true)
        }
        //横屏
        findViewById<QMUIAlphaImageButton>(ViewIds.landscapeButton).setOnClickListener {
            // The settings panel is closed before the orientation change.
            closeSettingsButton.performClick()
            // The orientation is set only when it differs from the current one.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        //竖屏
        findViewById<QMUIAlphaImageButton>(ViewIds.portraitButton).setOnClickListener {
            closeSettingsButton.performClick()
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        //text size
        findViewById<SeekBar>(ViewIds.sizeSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Size is progress plus 7; for example, progress 10 gives 17, the same as the
                // default when no size extra is stored.
                findViewById<TextView>(ViewIds.sizeText).text = (7 + progress).toString()
                contentText.textSize = (7 + progress).toFloat()
                intent.putExtra(sizeKey, (7 + progress).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        //text speed
        findViewById<SeekBar>(ViewIds.speedSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(ViewIds.speedText).text = (1+ progress).toString()
                // Higher speed means a shorter wait: progress 4 shows speed 5 and gives 55 - 25 =
                // 30 ms per pixel.
                delayMillis = 55L - 5 * (1+ progress)
                intent.putExtra(speedKey, delayMillis)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        //颜色
        val colorAdapter = ColorPickerAdapter(intent.getIntExtra(colorPositionKey,0))
        // The colour is applied and saved only when selectPosition returns true for the tapped
        // position.
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                val itemColor = colorAdapter.getItem(position)
                if (itemColor == Color.BLACK) {
                    rootLayout.setBackgroundColor(Color.WHITE)
                } else {
                    rootLayout.setBackgroundColor(Color.BLACK)
                }
                contentText.setTextColor(itemColor)

                intent.putExtra(colorPositionKey, position)
                intent.putExtra(colorKey, itemColor)
            }
        }
        val colorRecyclerView = findViewById<RecyclerView>(ViewIds.colorRecyclerView)
        colorRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (colorRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        colorRecyclerView.adapter = colorAdapter

        //关闭设置
        closeSettingsButton.setOnClickListener {
            setControlsVisible(false)
        }
        //关闭设置
        findViewById<QMUIAlphaImageButton>(ViewIds.closeButton).setOnClickListener {
            setControlsVisible(false)
        }
        //关闭遮罩
        findViewById<View>(ViewIds.maskView).setOnClickListener {
            setControlsVisible(false)
        }

    }

    override fun handleBackPressed() {
        // While the settings panel is visible, back closes it through the close button's handler
        // instead of leaving the screen.
        if (findViewById<ConstraintLayout>(ViewIds.settingsLayout).visibility == View.VISIBLE) {
            findViewById<QMUIAlphaImageButton>(ViewIds.closeSettingsButton).performClick()
        } else {
            super.handleBackPressed()
        }
    }

    override fun onDestroy() {
        // Scroll steps still pending end with the screen.
        scrollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Slides the settings panel in from the bottom, or out downward, over 200 ms. While it is open
     * the back, play and settings buttons are disabled and the overlay and mask are shown; a tap
     * on the mask closes it.
     */
    private fun setControlsVisible(isVisible: Boolean) {
        val target = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val settingsLayout = findViewById<ConstraintLayout>(ViewIds.settingsLayout)
        val backButton = findViewById<QMUIAlphaImageButton>(ViewIds.backButton)
        val playButton = findViewById<QMUIAlphaImageButton>(ViewIds.playButton)
        val settingsButton = findViewById<QMUIAlphaImageButton>(ViewIds.settingsButton)
        if (isVisible) {
            QMUIViewHelper.slideIn(settingsLayout, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
            backButton.setEnabled(false)
            playButton.setEnabled(false)
            settingsButton.setEnabled(false)
            findViewById<View>(ViewIds.overlayView).visibility = target
        } else {
            QMUIViewHelper.slideOut(settingsLayout, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            backButton.setEnabled(true)
            playButton.setEnabled(true)
            settingsButton.setEnabled(true)
            findViewById<View>(ViewIds.overlayView).visibility = target
        }
        findViewById<View>(ViewIds.maskView).visibility=target
    }


    /**
     * Drives the auto-scroll loop: one message per one-pixel step, each next step posted after the
     * current delayMillis, so speed changes apply from the next step.
     */
    private inner class ScrollHandler(looper: Looper) : Handler(looper) {

        fun scheduleScroll() {
            // A step still pending is dropped, so a quick pause and play keeps one loop.
            removeCallbacksAndMessages(null)
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val scrollView = findViewById<ScrollView>(ViewIds.scrollView)
            val playButton = findViewById<QMUIAlphaImageButton>(ViewIds.playButton)
            // The pixel is scrolled before the state check, so a pause still moves the text once
            // more.
            scrollView.scrollBy(0, 1)
            // Continues only while play is selected and the content bottom is below the visible
            // bottom. Example: content 3000, view 1000, scrollY 2000 gives 3000 > 3000, which is
            // false, so the loop stops and the icon resets.
            if (playButton.isSelected && scrollView.getChildAt(0).measuredHeight > scrollView.scrollY + scrollView.height) {
                postDelayed({
                    scheduleScroll()
                }, delayMillis)
            } else {
                playButton.isSelected = false
                playButton.setImageResource(R.mipmap.ic_full_play)
            }
        }
    }
}
