/*
 * Hosts the app's three bottom-navigation tabs and sets up analytics and ads at start-up. onCreate
 * restores the selected tab index, builds the list of tab fragments and adds them all to one
 * container with only the selected one shown. It then wires the navigation bar, whose selections
 * swap visibility through switchTab. selectPos is the shared state: it is saved across
 * re-creation, indexes both the fragment list and the menu, and an intent carrying RESET_POS can
 * force it to the last tab. As an express-ad listener, the activity shows the first loaded ad once
 * it renders.
 */
package com.taltarix.camera.v2

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.taltarix.camera.HistoryFragment
import com.taltarix.camera.HomeFragment
import com.taltarix.camera.R
import com.taltarix.camera.ad.AdLoc
import com.taltarix.camera.ad.AdSdk
import com.taltarix.camera.model.db.ResultHistoryDao
import com.taltarix.camera.v2.fragment.MineFragment
import com.umeng.commonsdk.UMConfigure
import kotlinx.android.synthetic.main.act_main.*

class MainActivity : QMUIFragmentActivity(), TTAdNative.NativeExpressAdListener {
    companion object {
        const val SAVE_POS = "save_pos"
        /**
         * Boolean intent extra; when it is true, onNewIntent selects the menu item at position 2.
         */
        const val RESET_POS = "reset_pos"
        const val REQUEST_CODE_CHOOSE: Int = 23

        val TITLE_LIST: List<String> = mutableListOf("银行卡", "身份证", "拍照识字", "二维码", "手写字")
    }

    var resultDao: ResultHistoryDao? = null
    // Index into both fragments and the navigation menu, so it must stay within 0 to 2.
    private var selectPos = 0
    private val fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        // This is restored before the fragment list and the nav bar are built, so both open on the
        // tab shown before re-creation; a fresh start gives 0.
        selectPos = savedInstanceState?.getInt(SAVE_POS, 0) ?: 0
        resultDao = ResultHistoryDao(this)
        // Must run before initFragment, which adds and shows the fragments from this list.
        clearFragmentAndAdd()
        initFragment()
        initNav()
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "huawei识物说", 1, null
        )
        // The full-screen ad waits for the address (or its refusal), so that AdNet's block lists
        // apply to it.
        AdLoc.getLocation(this) {
            AdSdk.getInstance().showNewInter(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        resetPos(intent)
    }

    private fun clearFragmentAndAdd() {
        for (fragment in fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        fragments.clear()
        // After re-creation the manager has restored the tabs under their tags; those are kept.
        fragments.add(supportFragmentManager.findFragmentByTag("0") ?: HomeFragment())
        fragments.add(supportFragmentManager.findFragmentByTag("1") ?: HistoryFragment())
        fragments.add(supportFragmentManager.findFragmentByTag("2") ?: MineFragment())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVE_POS, selectPos)
    }

    private fun initFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (!fragment.isAdded) fragmentTransaction.add(R.id.fragment_container, fragment, index.toString())
            if (index == selectPos) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(fragment)
            }
        }
        fragmentTransaction.commit()
    }

    private fun switchTab(pos: Int) {
        // The transaction is skipped when the tab is unchanged. Example: with selectPos 0 and pos
        // 2, it hides the first fragment and shows the third.
        if (selectPos != pos) {
            supportFragmentManager.beginTransaction().hide(fragments[selectPos]).show(
                fragments[pos]
            ).commit()
        }
        selectPos = pos
    }


    // The back key asks for confirmation instead of leaving directly
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitialAdWhenExit()
        }
        return false

    }

    private fun showInterstitialAdWhenExit() {
        // The interstitial is requested before the dialog is built, so it is requested on every
        // back press, whether or not the user then confirms.
        AdSdk.getInstance().showInterAd(this)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("温馨提示")
        dialogBuilder.setMessage("确定要退出么？")
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton("是的") { _,
                                                _ ->
            ActivityCompat.finishAfterTransition(this)
        }
        dialogBuilder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    private fun initNav() {
        bottom_nav.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.lesson_tab -> {
                    switchTab(0)
                }
                R.id.find_tab -> {
                    switchTab(1)

                }
                R.id.main_tab -> {
                    switchTab(2)
                }
            }
            true
        }
        // If this changes the checked item, the listener runs switchTab(selectPos), which sees the
        // same index and commits nothing; the call mainly syncs the bar to the restored tab.
        bottom_nav.selectedItemId = bottom_nav.menu.getItem(selectPos).itemId
    }

    private fun resetPos(intent: Intent?) {
        if (intent?.getBooleanExtra(RESET_POS, false) == true) {
            // Selecting through the bar rather than calling switchTab directly keeps the
            // highlighted item and the shown fragment in step.
            bottom_nav.selectedItemId = bottom_nav.menu.getItem(2).itemId
        }
    }

    override fun onError(code: Int, message: String?) {
    }

    override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
        if (adList!!.size > 0) {
            adList[0].setExpressInteractionListener(object :
                TTNativeExpressAd.AdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {
                }

                override fun onAdShow(view: View?, type: Int) {
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    // The ad is shown only after rendering succeeds; render() below starts that
                    // work, and a failed render leaves nothing on screen.
                    adList[0].showInteractionExpressAd(this@MainActivity)
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                }

                override fun onAdDismiss() {

                }
            })
            adList[0].render()
        }
    }

    override fun getContextViewId(): Int {
        // Container id that QMUIFragmentActivity uses for the fragments it manages itself; the
        // tabs above use R.id.fragment_container instead.
        return R.id.zjz
    }
}
