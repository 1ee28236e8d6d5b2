/*
 * Home screen: it inflates the home layout, fills two ad containers and wires each tile to a
 * recognition flow. The album tile opens a one-image picker and passes the chosen path to
 * scanLocal. scanLocal sends the image to DetectObjTask with the general endpoint, then saves a
 * history row through resultDao and opens Image2ObjResultAct. Every other tile opens
 * CameraActivity with an int under "data_key_type" and a Serializable under "data_key_data". That
 * payload is either the general endpoint value or an Image2Txt of endpoint and title. resultDao is
 * created in onCreate, before the view and its click handlers exist.
 */
package com.taltarix.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.taltarix.camera.ad.AdSdk
import com.taltarix.camera.model.Image2Txt
import com.taltarix.camera.model.ImageDetectData
import com.taltarix.camera.model.db.ResultHistoryDao
import com.taltarix.camera.model.db.ResultHistoryTableBean
import com.taltarix.camera.net.DetectObjBack
import com.taltarix.camera.net.DetectObjTask
import com.taltarix.camera.net.Url
import com.taltarix.camera.utils.GlideEngine

import java.io.Serializable

import rxhttp.wrapper.utils.GsonUtil

class HomeFragment : Fragment() {
    /**
     * History DAO shared by every scan started from this fragment. It stays null until onCreate
     * runs, and scanLocal skips the insert while it is null.
     */
    var resultDao: ResultHistoryDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached by onCreate, so the DAO is built once from the host activity
        // and reused for every later scan.
        resultDao = ResultHistoryDao(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    /**
     * Runs general recognition on the image at filePath. On success it stores a history row and
     * then opens the result screen. onFail is empty, so a failed request saves nothing and opens
     * nothing.
     */
    private fun scanLocal(filePath: String?) {
        // The class token passed last tells the task which model to parse the response into, and
        // it must match DetectObjBack's type argument.
        DetectObjTask(requireActivity(), filePath, Url.getGeneral_basic()).start(
            object : DetectObjBack<ImageDetectData?>() {
                // data also travels to Image2ObjResultAct as the RESULT_DATA extra, where it is
                // read back with getParcelableExtra as ImageDetectData.
                override fun onSuccess(data: ImageDetectData?) {
                    // The title falls back to a fixed placeholder when data is null or its result
                    // list is null or empty. Otherwise it takes the first entry's keyword: for
                    // results [A, B], A's keyword becomes the title.
                    var keyword: String? = "识别失败"
                    if (data != null && data.result != null && !data.result.isEmpty()) {
                        keyword = data.result[0].keyword
                    }

                    // 记录一下
                    val bean = ResultHistoryTableBean()
                    // The local path is stored so the saved row still points at the picked image.
                    bean.localPath = filePath
                    bean.title = keyword
                    // Rows saved from the album carry the same type as the result screen launched
                    // below.
                    bean.type = Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL
                    // The full response is kept as JSON, not only the chosen keyword.
                    bean.result = GsonUtil.toJson(data)
                    // Epoch milliseconds at the moment the result came back.
                    bean.time = System.currentTimeMillis()
                    // The insert runs before startActivity, so the row is written by the time the
                    // result screen opens.
                    if (resultDao != null) {
                        resultDao!!.insertHistoryItem(bean)
                    }

                    // 跳转
                    startActivity(
                        Intent(activity, Image2ObjResultAct::class.java)
                            .putExtra(Image2ObjResultAct.RESULT_TYPE, Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL)
                            .putExtra(Image2ObjResultAct.RESULT_PATH, filePath)
                            .putExtra(Image2ObjResultAct.RESULT_DATA, data)
                    )
                }

                // Errors are swallowed here: no message is shown and no history row is created.
                override fun onFail(msg: String?) {}
            },
            ImageDetectData::class.java
        )
    }

    /**
     * Opens the gallery filtered to images with a single selection and Glide as the image loader,
     * then hands the first picked item's real path to scanLocal.
     */
    fun openAlbum() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // With maxSelectNum(1) the list holds just the picked item. A null entry passes a
                // null path on to scanLocal.
                override fun onResult(result: List<LocalMedia?>) {
                    scanLocal(result[0]?.getRealPath())
                }

                // Cancelling leaves the screen as it was and starts no scan.
                override fun onCancel() {
                }
            })
    }

    /**
     * The two ad lookups are typed as FrameLayout, so ad_container and ad_container1 must be
     * FrameLayouts in fragment_home_layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdSdk.getInstance().showBanner(
            activity, requireView().findViewById<FrameLayout>(
                R.id.ad_container
            )
        )
        AdSdk.getInstance().showQQNative(
            activity, requireView().findViewById<FrameLayout>(
                R.id.ad_container1
            )
        )
        // Each entry below passes a RESULT_TYPE_* code and a Serializable payload to CameraActivity.
        view.findViewById<ImageView>(R.id.iv_local).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Album tile: picks an existing image instead of opening the camera.
                openAlbum()
            }
        })
        // Camera tile for general recognition. It sends type RESULT_TYPE_GENERIC (0) and the raw
        // endpoint value cast to Serializable, unlike the other tiles, which send Image2Txt.
        // CameraActivity must therefore read data_key_data according to data_key_type.
        view.findViewById<ImageView>(R.id.iv_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check skips the launch when a click arrives after the fragment has lost its
                // activity.
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2ObjResultAct.RESULT_TYPE_GENERIC)
                            .putExtra("data_key_data", Url.getGeneral_basic() as Serializable?)
                    )
                }
            }
        })
        // Handwriting tile: RESULT_TYPE_HAND_WRITE paired with an Image2Txt holding the
        // handwriting endpoint and a title.
        view.findViewById<ImageView>(R.id.iv_word).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_HAND_WRITE)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting",
                                    "文字识别"
                                )
                            )
                    )
                }
            }
        })

        // Table tile: it sends RESULT_TYPE_FORM, but its Image2Txt carries the same endpoint as
        // the handwriting tile, so only the type code and the title differ.
        view.findViewById<ImageView>(R.id.iv_table).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_FORM)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting",
                                    "表格识别"
                                )
                            )
                    )
                }
            }
        })
        // ID-card tile: RESULT_TYPE_ID with the ID-card endpoint.
        view.findViewById<LinearLayout>(R.id.cell_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_ID)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/idcard",
                                    "身份证"
                                )
                            )
                    )
                }
            }
        })
        // Bank-card tile: RESULT_TYPE_BANK with the bank-card endpoint.
        view.findViewById<LinearLayout>(R.id.cell_bank).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_BANK)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard",
                                    "银行卡"
                                )
                            )
                    )
                }
            }
        })
        // Driving-licence tile: RESULT_TYPE_LICENCE with the driving-licence endpoint.
        view.findViewById<LinearLayout>(R.id.cell_drive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_LICENCE)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/driving_license",
                                    "驾驶证"
                                )
                            )
                    )
                }
            }
        })
        // Student-card tile: it uses the general text endpoint, and RESULT_TYPE_STUDENT alone sets
        // it apart from plain text recognition.
        view.findViewById<LinearLayout>(R.id.cell_student).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_STUDENT)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic",
                                    "学生证"
                                )
                            )
                    )
                }
            }
        })
        // Plant tile: Image2ObjResultAct reads a result of type RESULT_TYPE_PLANT as
        // DetectPlantData.
        view.findViewById<LinearLayout>(R.id.cell_plant).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_PLANT)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant",
                                    "花草植物"
                                )
                            )
                    )
                }
            }
        })
        // Animal tile: the result screen reads RESULT_TYPE_ANIMAL as DetectAnimalData.
        view.findViewById<LinearLayout>(R.id.cell_animal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_ANIMAL)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal",
                                    "鸟兽动物"
                                )
                            )
                    )
                }
            }
        })
        // QR tile: RESULT_TYPE_QR with the QR endpoint.
        view.findViewById<LinearLayout>(R.id.cell_qr).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_QR)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/ocr/v1/qrcode",
                                    "二维码"
                                )
                            )
                    )
                }
            }
        })
        // Fruit and vegetable tile: the result screen reads RESULT_TYPE_FRUIT as
        // DetectIngredientData.
        view.findViewById<LinearLayout>(R.id.cell_fruit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity?.startActivity(
                        Intent(activity, CameraActivity::class.java)
                            .putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_FRUIT)
                            .putExtra(
                                "data_key_data", Image2Txt(
                                    "https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient",
                                    "蔬菜水果"
                                )
                            )
                    )
                }
            }
        })
    }
}
