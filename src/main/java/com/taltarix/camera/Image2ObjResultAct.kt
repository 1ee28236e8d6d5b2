/*
 * Reads a type code, an image path and a parsed response from the launch Intent. The type decides
 * which Parcelable model RESULT_DATA is read as: ImageDetectData for both generic codes, or the
 * plant, animal or ingredient model for the matching Image2TxtResultAct codes. Any other type
 * leaves the keyword and the page unset. initWebView must run before any loadUrl, so pages load
 * with JavaScript on and with the chosen clients.
 */
package com.taltarix.camera

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import com.taltarix.camera.model.DetectAnimalData
import com.taltarix.camera.model.DetectIngredientData
import com.taltarix.camera.model.DetectPlantData
import com.taltarix.camera.model.ImageDetectData

import java.io.File

/**
 * Shows the top recognition result for one image: the photo, the first keyword and its Baike page.
 * The layout must contain tv_keyword and web_view as a TextView and a QMUIWebView, the types that
 * the lookups below expect.
 */
class Image2ObjResultAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_obj_layout)
        // The title is set on the top bar and forced to black.
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("识别结果").setTextColor(
            Color.parseColor(
                "#000000"
            )
        )
        // The added back button just finishes this screen and returns to the caller.
        val btnLeftBack: QMUIAlphaImageButton = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        btnLeftBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        btnLeftBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // tv_keyword is read at click time, so the link uses whatever name the type branch below
        // wrote. If no branch wrote one, it uses the layout's own text.
        findViewById<TextView>(R.id.btn_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(
                    Uri.parse(
                        "https://baike.baidu.com/item/" + findViewById<TextView>(
                            R.id.tv_keyword
                        ).getText()
                    )
                )
                // The chooser lets the user pick a browser every time instead of using a default.
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
            }
        })
        // This must run before the type branches below call loadUrl on the same web view.
        initWebView()
        // A missing type extra falls back to RESULT_TYPE_GENERIC (0).
        val type: Int = getIntent().getIntExtra(RESULT_TYPE, RESULT_TYPE_GENERIC)
        val path = getIntent().getStringExtra(RESULT_PATH)
        // The image comes from RESULT_PATH as a local file path, for example the album path sent
        // by HomeFragment.
        Glide.with(this).load(File(path)).into(findViewById<ImageView>(R.id.iv_result))

        // The camera code (0) and the album code (-1) share one branch because both carry
        // ImageDetectData.
        if (type == RESULT_TYPE_GENERIC || type == RESULT_TYPE_GENERIC_LOCAL) {
            val data = getIntent()
                .getParcelableExtra<ImageDetectData?>(RESULT_DATA)
            // This branch checks result_num rather than the list itself, then shows only the first
            // result.
            if (data != null && data.result_num > 0) {
                val keyword = data.result[0]
                findViewById<TextView>(R.id.tv_keyword).setText(keyword.keyword)
                findViewById<QMUIWebView>(R.id.web_view).loadUrl("https://baike.baidu.com/item/" + keyword.keyword)
            }
        } else if (type == Image2TxtResultAct.RESULT_TYPE_PLANT) {
            val data = getIntent()
                .getParcelableExtra<DetectPlantData?>(RESULT_DATA)
            // Only the top plant entry is shown, and its name serves as both the label and the
            // page key.
            if (data != null && data.result != null && data.result.size > 0) {
                val keyword = data.result[0]

                findViewById<TextView>(R.id.tv_keyword).setText(keyword.name)
                findViewById<QMUIWebView>(R.id.web_view).loadUrl("https://baike.baidu.com/item/" + keyword.name)
            }
        } else if (type == Image2TxtResultAct.RESULT_TYPE_ANIMAL) {
            val data = getIntent()
                .getParcelableExtra<DetectAnimalData?>(RESULT_DATA)
            // Same shape as the plant branch: the first animal name is shown and used as the page
            // key.
            if (data != null && data.result != null && data.result.size > 0) {
                val keyword = data.result[0]
                findViewById<TextView>(R.id.tv_keyword).setText(keyword.name)
                findViewById<QMUIWebView>(R.id.web_view).loadUrl("https://baike.baidu.com/item/" + keyword.name)
            }
        } else if (type == Image2TxtResultAct.RESULT_TYPE_FRUIT) {
            val data = getIntent()
                .getParcelableExtra<DetectIngredientData?>(RESULT_DATA)
            // Same shape again: the first ingredient name is shown and used as the page key.
            if (data != null && data.result != null && data.result.size > 0) {
                val keyword = data.result[0]
                findViewById<TextView>(R.id.tv_keyword).setText(keyword.name)
                findViewById<QMUIWebView>(R.id.web_view).loadUrl("https://baike.baidu.com/item/" + keyword.name)
            }
        }
    }

    /**
     * Configures the web view that the type branches load into.
     */
    private fun initWebView() {
        val webView: QMUIWebView = findViewById<QMUIWebView>(R.id.web_view)
        val webSettings = webView.getSettings()
        // JavaScript is enabled before any page loads.
        webSettings.setJavaScriptEnabled(true)

        findViewById<QMUIWebView>(R.id.web_view).setWebViewClient(QMUIWebViewClient(true, true))
        findViewById<QMUIWebView>(R.id.web_view).setWebChromeClient(WebChromeClient())
    }

    companion object {
        /**
         * Intent extra keys. Callers such as HomeFragment must use these constants so the values
         * are found here.
         */
        const val RESULT_TYPE: String = "result_type"
        const val RESULT_DATA: String = "result_data"
        const val RESULT_PATH: String = "result_path"

        /**
         * RESULT_TYPE_GENERIC is the camera-flow code and RESULT_TYPE_GENERIC_LOCAL marks album
         * scans. Image2TxtResultAct codes are tested after these two, so they must differ from 0
         * and -1 to reach their own branches.
         */
        const val RESULT_TYPE_GENERIC: Int = 0
        const val RESULT_TYPE_GENERIC_LOCAL: Int = -1
    }
}
