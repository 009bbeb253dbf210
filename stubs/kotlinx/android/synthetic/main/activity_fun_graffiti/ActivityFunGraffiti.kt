// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_fun_graffiti.
package kotlinx.android.synthetic.main.activity_fun_graffiti

import android.app.Activity
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.view.GraffitiView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each read calls findViewById anew and throws on a missing view, unlike Kotlin Android
 * Extensions, which caches and gives null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.contentLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.contentLayout)!!
val Activity.adLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.adLayout)!!
val Activity.graffitiView: GraffitiView get() = findViewById<GraffitiView>(R.id.graffitiView)!!
val Activity.videoView: VideoView get() = findViewById<VideoView>(R.id.videoView)!!
val Activity.colorList: RecyclerView get() = findViewById<RecyclerView>(R.id.colorList)!!
val Activity.eraserButton: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.eraserButton)!!
val Activity.brushSeekBar: SeekBar get() = findViewById<SeekBar>(R.id.brushSeekBar)!!
val Activity.brushSizeText: TextView get() = findViewById<TextView>(R.id.brushSizeText)!!
