/*
 * Binds one saved recognition per row from a list it only reads. A tap rebuilds the saved response
 * through CameraActivity's dataClass and resultIntent, so it reopens on the same screen, as the
 * same class, as when it was saved.
 */
package com.taltarix.camera

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.taltarix.camera.model.db.ResultHistoryTableBean
import rxhttp.wrapper.utils.GsonUtil
import java.io.File

/**
 * The rows of ResultHistoryAct: photo, title and time. A tap reopens the result screen with the
 * response as it was saved.
 */
class HistoryAdapter(private val datas: List<ResultHistoryTableBean>) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {
    /**
     * Holds nothing extra; each bind looks up the row's views by id.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]
        val view = holder.itemView
        Glide.with(view).load(File(bean.localPath)).into(view.findViewById<ImageView>(R.id.iv_photo))
        view.findViewById<TextView>(R.id.tv_title).text = bean.title
        view.findViewById<TextView>(R.id.tv_time).text = TimeUtils.millis2String(bean.time)
        view.setOnClickListener {
            // bean.type chooses the class through the same mapping used when the row was saved, so
            // the JSON parses back into that class.
            val data = GsonUtil.fromJson<Parcelable>(bean.result, CameraActivity.dataClass(bean.type))
            view.context.startActivity(CameraActivity.resultIntent(view.context, bean.type, bean.localPath, data))
        }
    }
}
