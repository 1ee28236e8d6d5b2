/*
 * Checks recognition from the album and the two result screens. pick answers the picture selector
 * through its static listener as a user's choice would, so a file goes to recognition without the
 * real picker running. The object result is checked for its encyclopedia page, the share chooser
 * and the back button, the text result for copying to the clipboard. textRulesOfEachType feeds
 * sample answers for each type into Image2TxtResultAct through CameraActivity's resultIntent, and
 * shown returns the text the screen displays for one of them.
 */
package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.taltarix.camera.model.db.ResultHistoryDao;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import rxhttp.wrapper.utils.GsonUtil;

public class RecognitionTest extends AppTest {
    /**
     * Static, so the 800 ms gap holds across the tests of this class too.
     */
    private static long lastPick;

    /** Taps the album entry and answers the picker with the file, as the picker would. */
    private static void pick(MainActivity main, File file) throws InterruptedException {
        // Worked case: a last pick at t and now t + 300 sleeps 600 ms. The first call has lastPick
        // 0, which gives a negative wait that max turns into 0.
        Thread.sleep(Math.max(0, lastPick + 900 - System.currentTimeMillis())); // the picker ignores a tap within 800 ms of the last
        lastPick = System.currentTimeMillis();
        main.findViewById(R.id.iv_local).performClick();
        Intent picker;
        // Started intents with no component, such as permission requests, are skipped; the picker
        // must already have been started by the tap.
        do picker = shadowOf(main).getNextStartedActivity(); while (picker.getComponent() == null);
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        // Only the real path is set, which is as much of the chosen file as the app reads here.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    @Test
    public void albumPickIsRecognisedAndSaved() throws Exception {
        MainActivity main = startMain();
        ResultHistoryDao history = new ResultHistoryDao(main);
        pick(main, picture("向日葵\n菊科"));
        assertEquals("向日葵", text(next(main, Image2ObjResultAct.class), R.id.tv_keyword));
        // Album picks are saved with type -1, titled with the keyword.
        assertEquals("向日葵", history.queryHistoryByType(-1).get(0).getTitle());

        pick(main, picture(null));
        // A blank picture gives an empty keyword, yet a row titled 识别失败 is still saved, which
        // get(0) reads as the newest.
        assertEquals("", text(next(main, Image2ObjResultAct.class), R.id.tv_keyword));
        assertEquals("识别失败", history.queryHistoryByType(-1).get(0).getTitle());

        File notAPicture = File.createTempFile("note", ".txt");
        Files.write(notAPicture.toPath(), "no picture".getBytes());
        // A file that is no picture gets no result screen and no new row, so the count stays 2.
        pick(main, notAPicture);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the request's loading tip
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(2, history.queryHistoryByType(-1).size());
    }

    @Test
    public void objectResultShowsAndOpensItsBaikePage() throws Exception {
        MainActivity main = startMain();
        pick(main, picture("银杏"));
        Image2ObjResultAct result = next(main, Image2ObjResultAct.class);
        WebView page = result.findViewById(R.id.web_view);
        // The page address is the baike item path plus the keyword as it stands.
        assertEquals("https://baike.baidu.com/item/银杏", shadowOf(page).getLastLoadedUrl());

        result.findViewById(R.id.btn_copy).performClick();
        // On this screen btn_copy opens a chooser around a view intent for the same page, not the
        // clipboard.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://baike.baidu.com/item/银杏", view.getData().toString());

        result.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void textResultCopiesItsText() throws Exception {
        MainActivity main = startMain();
        Image2TxtResultAct result = photograph(main, R.id.iv_word, picture("春眠不觉晓\n处处闻啼鸟"), Image2TxtResultAct.class);
        assertEquals("春眠不觉晓\n处处闻啼鸟\n", text(result, R.id.tv_result));
        // Here btn_copy puts the shown text on the clipboard and toasts; an ad dialog follows.
        result.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = result.getSystemService(ClipboardManager.class);
        assertEquals("春眠不觉晓\n处处闻啼鸟\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowDialog.getLatestDialog().getClass() == Dialog.class);
    }

    @Test
    public void textRulesOfEachType() throws Exception {
        String photo = picture(null).getPath();
        // Type 3 prints each words entry followed by a newline, "a\nb\n".
        assertEquals("a\nb\n", shown(photo, 3, "{'words_result':[{'words':'a'},{'words':'b'}]}"));
        // With words_result_num 0 nothing shows even though one entry is present; with 1, as the
        // next case shows, it does.
        assertEquals("", shown(photo, 5, "{'words_result_num':0,'words_result':[{'words':'a'}]}"));
        assertEquals("a\n", shown(photo, 6, "{'words_result_num':1,'words_result':[{'words':'a'}]}"));
        assertEquals("x\n", shown(photo, 11, "{'words_result':[{'words':'x'}]}"));
        // An empty answer shows nothing for type 2.
        assertEquals("", shown(photo, 2, "{}"));
        assertEquals("银行：招商银行\n银行卡号：6225 8888", shown(photo, 1, "{'result':{'bank_name':'招商银行','bank_card_number':'6225 8888'}}"));
        // The driving licence prints the name first without spaces, then the fields with two
        // spaces and "null" for missing ones; 准驾车型 appears twice.
        assertEquals("姓名:张三\n准驾车型:  C1\n至:  null\n出生日期:  null\n证号:  null\n住址:  北京\n初次领证日期:  null\n"
                + "国籍:  null\n准驾车型:  C1\n性别:  null\n有效期限:  null\n", shown(photo, 7, "{'words_result':{'姓名':{'words':'张三'},'住址':{'words':'北京'},'准驾车型':{'words':'C1'}}}"));
        // Each code prints its type, its texts joined with ", ", and a blank line.
        assertEquals("QR_CODE\na, b\n\nEAN_13\n123\n\n", shown(photo, 4, "{'codes_result':[{'type':'QR_CODE','text':['a','b']},{'type':'EAN_13','text':['123']}]}"));
        assertEquals("", shown(photo, 0, "{}"));
    }

    /** What Image2TxtResultAct shows for a type's answer, opened as CameraActivity and the history open it. */
    private static String shown(String photo, int type, String json) {
        // The blank picture is only the photo path; the text shown comes from the JSON, parsed
        // into the class that dataClass picks for the type.
        Intent intent = CameraActivity.Companion.resultIntent(org.robolectric.RuntimeEnvironment.getApplication(), type, photo,
                GsonUtil.fromJson(json, CameraActivity.Companion.dataClass(type)));
        return text(Robolectric.buildActivity(Image2TxtResultAct.class, intent).setup().get(), R.id.tv_result);
    }
}
