package com.taltarix.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/**
 * The History tab: one row per kind of result. Row i holds type i - 1, the album (-1) first and
 * then the types 0 to 11 of the camera entries.
 */
class HistoryFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The array must list the album row first and then types 0 to 11 in order, because the
        // position decides the type.
        val titles = resources.getStringArray(R.array.result_kinds)
        val list = inflater.inflate(R.layout.fragment_history_layout, container, false) as ListView
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, titles)
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(activity, ResultHistoryAct::class.java)
                    .putExtra(ResultHistoryAct.RESULT_TYPE, position - 1)
                    .putExtra(ResultHistoryAct.RESULT_TITLE, titles[position])
            )
        }
        return list
    }
}
