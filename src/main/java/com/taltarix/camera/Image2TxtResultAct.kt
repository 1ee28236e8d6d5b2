/*
 * Shows the outcome of one image recognition. onCreate reads a type code, an image file path and a
 * parcelable result from the launching intent, loads the image into iv_result and formats the
 * result as text in tv_result according to the type. The type decides which model class the
 * RESULT_DATA extra is read as, so the sender must put the matching class under that key. The copy
 * button goes through setClipData, which copies whatever tv_result holds at that moment. When
 * express ads are delivered to this activity, it renders the first one and shows it as an
 * interaction ad once rendering succeeds.
 */
package com.taltarix.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qmuiteam.qmui.widget.QMUITopBar
import com.taltarix.camera.ad.AdSdk
import com.taltarix.camera.model.DetectBankData
import com.taltarix.camera.model.DetectDriverData
import com.taltarix.camera.model.DetectIDData
import com.taltarix.camera.model.DetectQRData
import com.taltarix.camera.model.DetectWordData
import com.taltarix.camera.v2.util.ToastUtil
import java.io.File

/**
 * description：Image2Txt扫描结果界面
 */
class Image2TxtResultAct : AppCompatActivity(), TTAdNative.NativeExpressAdListener {
    /**
     * Intent extra keys, plus the type codes a sender puts under RESULT_TYPE; onCreate compares
     * the incoming code with these values.
     */
    companion object {
        const val RESULT_TYPE = "result_type"
        const val RESULT_PATH = "result_path"
        const val RESULT_DATA = "result_data"


        const val RESULT_TYPE_GENERIC = 0       // 通用文字识别
        const val RESULT_TYPE_BANK = 1        // 银行卡识别
        const val RESULT_TYPE_ID = 2          // 身份证识别
        const val RESULT_TYPE_NET_WORD = 3    // 网络图片文字识别
        const val RESULT_TYPE_QR = 4          // 二维码识别
        const val RESULT_TYPE_HAND_WRITE = 5  // 手写体识别
        const val RESULT_TYPE_STUDENT = 6     // 学生证识别
        const val RESULT_TYPE_LICENCE = 7     // 驾驶证识别
        const val RESULT_TYPE_PLANT = 8       // 植物识别
        const val RESULT_TYPE_ANIMAL = 9      // 动物识别
        const val RESULT_TYPE_FRUIT = 10      // 果蔬识别
        const val RESULT_TYPE_FORM = 11       // 表格文字识别

    }


    /**
     * Sets up the top bar and copy button first, then reads the extras; tv_result is written at
     * most once here and nowhere else in this class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_layout)

        findViewById<QMUITopBar>(R.id.top_bar).setTitle("识别结果")
            .setTextColor(Color.parseColor("#000000"))
        // The back button only finishes the activity, returning to whatever started it.
        var alphaImageButton = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        alphaImageButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_black_nav_back
            )
        )
        alphaImageButton.setOnClickListener { finish() }

        findViewById<TextView>(R.id.btn_copy).setOnClickListener { setClipData() }

        // A missing type falls back to RESULT_TYPE_GENERIC, which, like PLANT, ANIMAL and FRUIT,
        // has no branch in the when below, so for those codes tv_result keeps its layout text.
        val type = intent.getIntExtra(RESULT_TYPE, RESULT_TYPE_GENERIC)
        val path = intent.getStringExtra(RESULT_PATH)

        // 设置图片
        Glide.with(this).load(File(path)).into(findViewById<ImageView>(R.id.iv_result))

        // Branches differ on missing data: some leave tv_result untouched, some write an empty
        // string, and one writes labels followed by the text null.
        when (type) {
            // 网络图片文字识别
            RESULT_TYPE_NET_WORD -> {
                val genericWordData =
                    intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                // Each recognized entry becomes one line with a trailing newline, e.g. words "A"
                // and "B" give "A\nB\n"; without words_result the view is left unchanged.
                if (genericWordData?.words_result != null) {
                    val results = genericWordData.words_result
                    var txt = ""
                    results?.forEach {
                        txt += "${it.words}\n"
                    }
                    findViewById<TextView>(R.id.tv_result).text = txt
                }
            }

            // 手写文字识别
            RESULT_TYPE_HAND_WRITE -> {
                val handWriteData =
                    intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                var txt = ""
                if (handWriteData != null) {
                    // The !! throws NullPointerException when words_result_num is null; a count of
                    // zero or less skips the list even if words_result has entries, leaving
                    // tv_result empty.
                    if (handWriteData.words_result_num!! > 0) {
                        val results = handWriteData.words_result
                        if (results != null) {
                            for (result in results) {
                                txt += "${result.words}\n"
                            }
                        }
                    }
                }
                findViewById<TextView>(R.id.tv_result).text = txt
            }

            // 学生证识别
            RESULT_TYPE_STUDENT -> {
                val studentData =
                    intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                var txt = ""
                if (studentData != null) {
                    // Same rules as the hand-writing branch: a null count throws, and a zero count
                    // or null list shows an empty string.
                    if (studentData.words_result_num!! > 0) {
                        val results = studentData.words_result
                        if (results != null) {
                            for (result in results) {
                                txt += "${result.words}\n"
                            }
                        }
                    }
                }
                findViewById<TextView>(R.id.tv_result).text = txt
            }

            // 身份证识别
            RESULT_TYPE_ID -> {
                val idData = intent.getParcelableExtra<DetectIDData>(RESULT_DATA)
                // A missing field prints as the literal text null, because a string template
                // renders a null words value that way; gravity is set to START only in this
                // branch, so these labelled lines align left.
                if (idData?.words_result != null) {
                    val results = idData.words_result
                    findViewById<TextView>(R.id.tv_result).gravity = Gravity.START
                    findViewById<TextView>(R.id.tv_result).text =
                        "姓名:  ${results?.get姓名()?.words}\n" +
                                "身份证号:  ${results?.get公民身份号码()?.words}\n" +
                                "性别:  ${results?.get性别()?.words}\n" +
                                "出生:  ${results?.get出生()?.words}\n" +
                                "民族:  ${results?.get民族()?.words}\n" +
                                "住址:  ${results?.get住址()?.words}\n"
                }
            }

            // 银行卡识别
            RESULT_TYPE_BANK -> {
                val bankData = intent.getParcelableExtra<DetectBankData>(RESULT_DATA)
                // Written only when result is present; otherwise tv_result keeps its layout text.
                if (bankData?.result != null) {
                    findViewById<TextView>(R.id.tv_result).text =
                        "银行：${bankData.result?.bank_name}\n" +
                                "银行卡号：${bankData.result?.bank_card_number}"
                }
            }

            RESULT_TYPE_FORM -> {
                val formData = intent.getParcelableExtra<DetectWordData>(RESULT_DATA)
                // Formats table output the same way as network-image text, one line per words
                // entry, so no column layout is kept.
                if (formData?.words_result != null) {
                    val results = formData.words_result
                    var txt = ""
                    results?.forEach {
                        txt += "${it.words}\n"
                    }
                    findViewById<TextView>(R.id.tv_result).text = txt
                }
            }

            // 驾驶证识别
            RESULT_TYPE_LICENCE -> {
                val driverData = intent.getParcelableExtra<DetectDriverData>(RESULT_DATA)
                // No null check here: if driverData or words_result is null every value reads
                // null, but the labels are still written.
                findViewById<TextView>(R.id.tv_result).text =
                    "姓名:${driverData?.words_result?.get姓名()?.words}\n" +
                            "准驾车型:  ${driverData?.words_result?.get准驾车型()?.words}\n" +
                            "至:  ${driverData?.words_result?.get至()?.words}\n" +
                            "出生日期:  ${driverData?.words_result?.get出生日期()?.words}\n" +
                            "证号:  ${driverData?.words_result?.get证号()?.words}\n" +
                            "住址:  ${driverData?.words_result?.get住址()?.words}\n" +
                            "初次领证日期:  ${driverData?.words_result?.get初次领证日期()?.words}\n" +
                            "国籍:  ${driverData?.words_result?.get国籍()?.words}\n" +
                            "准驾车型:  ${driverData?.words_result?.get准驾车型()?.words}\n" +
                            "性别:  ${driverData?.words_result?.get性别()?.words}\n" +
                            "有效期限:  ${driverData?.words_result?.get有效期限()?.words}\n"
            }

            // 二维码识别
            RESULT_TYPE_QR -> {
                val qrData = intent.getParcelableExtra<DetectQRData>(RESULT_DATA)
                var txt = ""
                // A null qrData or codes_result leaves txt empty, and the view is then set to that
                // empty string.
                qrData?.let {
                    // joinToString uses its default ", " separator, so a result of type T with
                    // texts a and b becomes "T\na, b\n\n".
                    it.codes_result?.forEach { result ->
                        // 每条结果：类型一行，内容一行，结果之间空一行
                        txt += "${result.type}\n${result.text?.joinToString()}\n\n"
                    }
                }
                findViewById<TextView>(R.id.tv_result).text = txt
            }
        }
    }

    /**
     * 复制内容到剪切板
     */
    private fun setClipData() {
        // An interstitial ad is requested before copying; the copy and the toast follow in the
        // same call.
        AdSdk.getInstance().showInterAd(this)

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val text = findViewById<TextView>(R.id.tv_result).text
        // Copies the displayed text as it stands, labels and any null placeholders included; an
        // empty view copies an empty string.
        val clip = ClipData.newPlainText("Label", text.toString())
        clipboard.setPrimaryClip(clip)
        ToastUtil.showToast(this, "复制成功！")
    }

    /**
     * Only the first ad in the list is used; a null list throws at the !! and an empty one does
     * nothing.
     */
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads?.size!! > 0) {
            ads[0].setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onRenderFail(view: View?, msg: String?, code: Int) {}

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    // Display waits for this callback, which follows the render() call below; a
                    // failed render shows nothing.
                    ads[0].showInteractionExpressAd(this@Image2TxtResultAct)
                }

                override fun onAdShow(view: View?, type: Int) {}

                override fun onAdClicked(view: View?, type: Int) {}

                override fun onAdDismiss() {}

            })
            // Rendering starts only after the listener is attached, so the success callback
            // reaches it.
            ads[0].render()
        }
    }

    /**
     * Load errors are ignored: no ad is shown and the screen stays as it is.
     */
    override fun onError(code: Int, message: String?) {
    }
}
