/*
 * Shows the documents found on storage whose extensions are in a fixed list, and returns the one
 * the user picks. initView builds the top bar and the list, then requests MANAGE_EXTERNAL_STORAGE.
 * A full grant, or a later onPermissionCheck while the permission is held, runs
 * loadDocumentsAsync, which walks picturesParentDirectory on a background thread and then, on the
 * UI thread, replaces documentFiles, hands the list to the adapter and updates the empty view.
 * Confirming reads the adapter's selection and returns its absolute path as the "Path" extra of an
 * OK result.
 */
package com.ixlevel.vedio.editor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.R
import com.ixlevel.vedio.editor.ViewIds
import com.ixlevel.vedio.editor.adapter.DocumentPickerAdapter
import com.ixlevel.vedio.editor.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.util.Locale

class PickerDocumentActivity : BaseActivity() {

    private lateinit var mAdapter: DocumentPickerAdapter
    private val documentFiles = ArrayList<File>()
    // 支持的文档扩展名列表
    private var extensions = arrayListOf("txt", "doc", "docx", "ppt", "pptx")
    
    // 缓存视图，减少findViewById操作
    private val viewCache = mutableMapOf<Int, View>()
    
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId) ?: return null
        } as T
    }

    /* 获取布局 */
    override fun getLayoutId(): Int {
        return R.layout.activity_picker_document
    }

    /* 初始化视图 */
    override fun initView() {
        getCachedView<QMUITopBarLayout>(ViewIds.topBar)!!.setTitle("选择文档")
        getCachedView<QMUITopBarLayout>(ViewIds.topBar)!!.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        getCachedView<QMUITopBarLayout>(ViewIds.topBar)!!.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            confirmSelection()
        }
        mAdapter = DocumentPickerAdapter()
        getCachedView<RecyclerView>(ViewIds.recyclerView)!!.layoutManager = LinearLayoutManager(this)
        getCachedView<RecyclerView>(ViewIds.recyclerView)!!.adapter = mAdapter
        (getCachedView<RecyclerView>(ViewIds.recyclerView)!!.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(granted: MutableList<String>, all: Boolean) {
                // all is false when only some of the requested permissions were granted, which is
                // handled the same way as a denial.
                if (all) {
                    loadDocumentsAsync()
                } else {
                    showPermissionDenied()
                }
            }

            override fun onDenied(denied: MutableList<String>, never: Boolean) {
                showPermissionDenied()
            }
        })
        showBanner(getCachedView<FrameLayout>(ViewIds.adTop)!!, findViewById<ViewGroup>(R.id.bannerView2))
    }

    override fun onPermissionCheck() {
        super.onPermissionCheck()
        // This reloads whenever the permission is already held. Each load gathers its own list
        // and then replaces documentFiles, so a reload never repeats what earlier loads found.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            getCachedView<QMUIEmptyView>(ViewIds.emptyView)!!.show(true, "正在加载...", null, null, null)
            loadDocumentsAsync()
        }
    }

    /* 异步加载文档文件 */
    private fun loadDocumentsAsync() {
        doAsync {
            // The walk fills a local list, so documentFiles is only changed on the UI thread.
            val found = ArrayList<File>()
            collectDocuments(App.getInstance().picturesParentDirectory, found)
            // UI更新逻辑
            uiThread {
                documentFiles.clear()
                documentFiles.addAll(found)
                mAdapter.setList(documentFiles)
                updateEmptyView()
            }
        }
    }
    
    /* 更新空视图状态 */
    private fun updateEmptyView() {
        // The list is made visible only here, and an empty result shows the "no documents"
        // message.
        if (mAdapter.itemCount > 0) {
            getCachedView<QMUIEmptyView>(ViewIds.emptyView)!!.hide()
            getCachedView<RecyclerView>(ViewIds.recyclerView)!!.setVisibility(View.VISIBLE)
        } else {
            getCachedView<QMUIEmptyView>(ViewIds.emptyView)!!.show(false, "暂无文档", null, null, null)
        }
    }
    
    /* 遍历文件夹，查找文档 */
    private fun collectDocuments(file: File, found: MutableList<File>) {
        // listFiles returns null for something that is not a directory or cannot be read, which
        // ends this branch.
        val files = file.listFiles() ?: return
        for (child in files) {
            // Hidden directories are skipped as well, so nothing inside them is ever searched.
            if (child.name.startsWith(".")) continue
            if (child.isDirectory) {
                collectDocuments(child, found)
            } else {
                // 解析扩展名
                val fileName = child.name
                val dotIndex = fileName.lastIndexOf(".")
                // The extension is whatever follows the last dot, so "Report.DOCX" gives "docx"
                // and matches, "notes.tar.txt" gives "txt", and a name without a dot is left out.
                if (dotIndex > 0) {
                    val extension = fileName.substring(dotIndex + 1).lowercase(Locale.getDefault())
                    if (extensions.contains(extension)) {
                        found.add(child)
                    }
                }
            }
        }
    }

    /* 点击确定 */
    private fun confirmSelection() {
        // With nothing selected, a tip is shown and the picker stays open.
        if (mAdapter.getSelectedFile() == null) {
            showTip( getCachedView<QMUITopBarLayout>(ViewIds.topBar)!!, "请选择文档")
            return
        }
        val intent = Intent()
        intent.putExtra("Path", mAdapter.getSelectedFile().absolutePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /* 显示授权权限就提示 */
    private fun showPermissionDenied() {
        // The button opens the system permission screen; once the permission is granted there,
        // onPermissionCheck reloads the list.
        getCachedView<QMUIEmptyView>(ViewIds.emptyView)!!.show(
            false,
            "未授予访问存储权限，无法访问本地文档！",
            "", "去授权"
        ) { XXPermissions.startPermissionActivity(this@PickerDocumentActivity, "android.permission.MANAGE_EXTERNAL_STORAGE") }
    }

    companion object {
        /*创建意图*/
        fun createIntent(context: Context): Intent {
            return Intent(context, PickerDocumentActivity::class.java)
        }
    }
}
