// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_fun_mirror.
package kotlinx.android.synthetic.main.activity_fun_mirror

import android.app.Activity
import android.view.TextureView
import android.widget.FrameLayout
import com.ixlevel.vedio.editor.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Throws on a missing view and never caches, unlike Kotlin Android Extensions synthetics.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.contentLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.contentLayout)!!
val Activity.adLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.adLayout)!!
val Activity.textureView: TextureView get() = findViewById<TextureView>(R.id.textureView)!!
val Activity.mirrorButton: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.mirrorButton)!!
