/*
 * Lists saved recognition results of one type: onCreate reads the type code and a title from the
 * intent, queries ResultHistoryDao for that type and hands the returned rows to HistoryAdapter in
 * a vertically laid-out RecyclerView.
 */
package com.taltarix.camera

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.taltarix.camera.model.db.ResultHistoryDao

/**
 * description：历史记录界面
 */
class ResultHistoryAct : QMUIActivity() {
    companion object {
        /**
         * Extra keys a sender uses to pass the history type and the top bar title.
         */
        val RESULT_TYPE = "HISTORY_RESULT_TYPE"
        val RESULT_TITLE = "HISTORY_RESULT_TITLE"
    }

    var type = 0
    var title = "历史记录"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_list_laout)

        // Without the extra the type is 0; the query is called directly in onCreate, so its rows
        // are fixed when the list is built.
        type = intent.getIntExtra(RESULT_TYPE, 0)
        // titleExtra is null when the extra is absent and is passed to setTitle as is.
        val titleExtra = intent.getStringExtra(RESULT_TITLE)

        val datas = ResultHistoryDao(this).queryHistoryByType(type)
        findViewById<RecyclerView>(R.id.history_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.history_list).adapter = HistoryAdapter(datas)

        // 导航栏
        findViewById<QMUITopBar>(R.id.top_bar).setTitle(titleExtra)
            .setTextColor(Color.parseColor("#000000"))
        val alphaImageButton = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        alphaImageButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        alphaImageButton.setOnClickListener { finish() }
    }
}
