/*
 * Shows InfoAdapter's rows in a vertical RecyclerView under a top bar with a back button. Tapping
 * a row puts that row's DataModel under the "model" extra and opens ArticleDetailActivity.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.adapter.InfoAdapter;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The article list opened by the creation tab's first button. A tap opens the article.
 */
public class MoreActivity extends BaseActivity {
    private InfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("资讯");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        adapter = new InfoAdapter();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The position comes from the click, so getItem returns the tapped row. The model travels
        // in the intent whole, which putExtra accepts only for Serializable or Parcelable values.
        adapter.setOnItemClickListener((a, view, position) -> {
            DataModel item = adapter.getItem(position);
            Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
            intent.putExtra("model", item);
            startActivity(intent);
        });
    }
}
