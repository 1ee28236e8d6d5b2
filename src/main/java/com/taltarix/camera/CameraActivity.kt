/*
 * Runs one recognition per shot. The camera writes a JPEG into a new file in the external cache,
 * recognise posts it through DetectObjTask to the current endpoint, and a success is saved with
 * ResultHistoryDao before the result screen opens. The fields type, url and title describe the
 * current recognition: onCreate fills them from the extras, and each page selection replaces all
 * three. HistoryAdapter also uses the companion's dataClass and resultIntent, so a replayed
 * history row is decoded and shown the same way as a live result.
 */
package com.taltarix.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.UriUtils
import com.taltarix.camera.model.DetectAnimalData
import com.taltarix.camera.model.DetectBankData
import com.taltarix.camera.model.DetectDriverData
import com.taltarix.camera.model.DetectIDData
import com.taltarix.camera.model.DetectIngredientData
import com.taltarix.camera.model.DetectPlantData
import com.taltarix.camera.model.DetectQRData
import com.taltarix.camera.model.DetectWordData
import com.taltarix.camera.model.Image2Txt
import com.taltarix.camera.model.ImageDetectData
import com.taltarix.camera.model.db.ResultHistoryDao
import com.taltarix.camera.model.db.ResultHistoryTableBean
import com.taltarix.camera.net.DetectObjBack
import com.taltarix.camera.net.DetectObjTask
import com.taltarix.camera.net.Url
import com.taltarix.camera.v2.FakeFragment
import com.taltarix.camera.v2.FakeFragmentAdapter
import com.taltarix.camera.v2.MainActivity
import rxhttp.wrapper.utils.GsonUtil
import java.io.File

/**
 * Takes a photo with the system camera and recognises it at the current type's endpoint. Opened
 * with "data_key_type" and "data_key_data" (the endpoint for type 0, an Image2Txt otherwise);
 * the pager's page i switches to type i + 1 (银行卡 1 … 手写字 5).
 */
class CameraActivity : AppCompatActivity() {
    /**
     * Static, so the history list maps a stored type to a class and a screen exactly as a live
     * recognition does.
     */
    companion object {
        /**
         * The response class of each result type; -1 is the album's general detection.
         */
        fun dataClass(type: Int): Class<out Parcelable> = when (type) {
            Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL, Image2ObjResultAct.RESULT_TYPE_GENERIC -> ImageDetectData::class.java
            Image2TxtResultAct.RESULT_TYPE_BANK -> DetectBankData::class.java
            Image2TxtResultAct.RESULT_TYPE_ID -> DetectIDData::class.java
            Image2TxtResultAct.RESULT_TYPE_QR -> DetectQRData::class.java
            Image2TxtResultAct.RESULT_TYPE_LICENCE -> DetectDriverData::class.java
            Image2TxtResultAct.RESULT_TYPE_PLANT -> DetectPlantData::class.java
            Image2TxtResultAct.RESULT_TYPE_ANIMAL -> DetectAnimalData::class.java
            // A type with no branch of its own falls to the else below and decodes as
            // DetectWordData, so dataClass never throws.
            Image2TxtResultAct.RESULT_TYPE_FRUIT -> DetectIngredientData::class.java
            else -> DetectWordData::class.java
        }

        /**
         * The result screen of a type: Image2ObjResultAct for -1, 0, 8, 9 and 10, Image2TxtResultAct
         * for the others. Both read the same extra keys.
         */
        fun resultIntent(context: Context, type: Int, path: String?, data: Parcelable?): Intent {
            // Membership in this list alone picks the screen. For example, type 2 is not in it, so
            // it opens Image2TxtResultAct.
            val objectTypes = listOf(
                Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL, Image2ObjResultAct.RESULT_TYPE_GENERIC,
                Image2TxtResultAct.RESULT_TYPE_PLANT, Image2TxtResultAct.RESULT_TYPE_ANIMAL, Image2TxtResultAct.RESULT_TYPE_FRUIT
            )
            val screen = if (type in objectTypes) Image2ObjResultAct::class.java else Image2TxtResultAct::class.java
            return Intent(context, screen)
                .putExtra(Image2ObjResultAct.RESULT_TYPE, type)
                .putExtra(Image2ObjResultAct.RESULT_PATH, path)
                .putExtra(Image2ObjResultAct.RESULT_DATA, data)
        }
    }

    private var type = 0
    private var url: String? = null
    private var title: String? = null
    /**
     * Set before the camera launches, so the result callback can read this file's path.
     */
    private var photo: File? = null
    /**
     * Registered as a property, so the launcher exists before the activity starts. When the camera
     * reports no picture, nothing is sent and the empty file stays in the cache.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) recognise(photo!!.path)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_camera)
        type = intent.getIntExtra("data_key_type", Image2ObjResultAct.RESULT_TYPE_GENERIC)
        val data = intent.getSerializableExtra("data_key_data")
        if (data is Image2Txt) {
            url = data.url
            title = data.title
        } else {
            // Any extra that is not an Image2Txt must be the endpoint String or null, and the
            // title is then fixed.
            url = data as String?
            title = "拍照识物"
        }

        val fragments = MainActivity.TITLE_LIST.map { FakeFragment().apply { arguments = Bundle().apply { putString("title", it) } } }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = FakeFragmentAdapter(supportFragmentManager, fragments.toMutableList())
        // A type of the pager starts on its page; any other stays in force until a swipe.
        if (type in 1..fragments.size) pager.currentItem = type - 1
        // Added after the initial currentItem is set, so that jump fires no selection and the
        // intent's url and title stay in force. Selecting position p sets type p + 1 and its
        // endpoint, so position 0 gives type 1 and the bankcard path.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                fragments[position].updateAlpha()
                type = position + 1
                url = Url.getPageUrl(type)
                title = MainActivity.TITLE_LIST[position]
            }
        })

        findViewById<View>(R.id.btn_take).setOnClickListener {
            // Each shot gets a fresh file named by the current milliseconds. It is created empty
            // before its URI goes to the camera, which writes the picture into it.
            val file = File(externalCacheDir, "${System.currentTimeMillis()}.jpg")
            file.createNewFile()
            photo = file
            takePicture.launch(UriUtils.file2Uri(file))
        }
    }

    /**
     * Saves the answer to history and opens its result screen; a failed request does neither.
     */
    private fun recognise(path: String) {
        // Copied now, so a page swipe during the request cannot change the type and title that the
        // history row and the result screen receive; url is also read once, as the task is built.
        val type = type
        val title = title
        DetectObjTask(this, path, url).start(object : DetectObjBack<Parcelable?>() {
            override fun onSuccess(data: Parcelable?) {
                val bean = ResultHistoryTableBean()
                bean.localPath = path
                bean.title = title
                bean.type = type
                // Stored as JSON; HistoryAdapter parses it back with dataClass of the same type.
                bean.result = GsonUtil.toJson(data)
                bean.time = System.currentTimeMillis()
                val resultDao = ResultHistoryDao(this@CameraActivity)
                resultDao.insertHistoryItem(bean)
                resultDao.close()
                startActivity(resultIntent(this@CameraActivity, type, path, data))
            }

            // DetectObjTask has already dismissed its loading dialog, and the message is dropped.
            override fun onFail(msg: String?) {}
        }, dataClass(type))
    }
}
