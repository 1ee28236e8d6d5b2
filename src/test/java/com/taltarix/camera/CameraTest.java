/*
 * Runs the camera entries end to end. A Home entry opens CameraActivity, a generated QR picture is
 * returned as the camera's photo, and the test checks both the result screen and the history row
 * saved under each type. The second test shows that swiping the mode pager changes which
 * recognition the same photo goes through.
 */
package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import com.taltarix.camera.model.db.ResultHistoryDao;
import com.taltarix.camera.v2.FakeFragment;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;

public class CameraTest extends AppTest {
    @Test
    public void entriesRecogniseThePhotoAndSaveIt() throws Exception {
        MainActivity main = startMain();
        // The answer is encoded in the picture's QR code; the keyword shown is its first line, 蒲公英
        // from "蒲公英\n菊科".
        Image2ObjResultAct plant = photograph(main, R.id.cell_plant, picture("蒲公英\n菊科"), Image2ObjResultAct.class);
        assertEquals("蒲公英", text(plant, R.id.tv_keyword));
        Image2TxtResultAct id = photograph(main, R.id.cell_id, picture("姓名=张三\n民族=汉"), Image2TxtResultAct.class);
        // The ID result lists six fields in a fixed order, each as name, colon and two spaces;
        // fields missing from the answer print as "null".
        assertEquals("姓名:  张三\n身份证号:  null\n性别:  null\n出生:  null\n民族:  汉\n住址:  null\n", text(id, R.id.tv_result));
        Image2TxtResultAct qr = photograph(main, R.id.cell_qr, picture("https://example.com/a"), Image2TxtResultAct.class);
        // A code result is its type line, its text line and a blank line.
        assertEquals("QR_CODE\nhttps://example.com/a\n\n", text(qr, R.id.tv_result));

        // Each recognition saved one row: type 8 for the plant entry, titled 花草植物, type 2 for the
        // ID and type 4 for the QR entry.
        ResultHistoryDao dao = new ResultHistoryDao(main);
        assertEquals("花草植物", dao.queryHistoryByType(8).get(0).getTitle());
        assertEquals(1, dao.queryHistoryByType(2).size());
        assertEquals(1, dao.queryHistoryByType(4).size());
    }

    @Test
    public void swipingThePagerSwitchesTheMode() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.cell_id).performClick();
        CameraActivity camera = next(main, CameraActivity.class);
        ViewPager pager = camera.findViewById(R.id.view_pager);
        // Opening from the ID entry starts the pager on page 1.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(3);
        // The page is found by its title because the manager's fragment order is not the pager's;
        // every fragment in the manager has to be a FakeFragment for the cast.
        FakeFragment page = (FakeFragment) camera.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "二维码".equals(((FakeFragment) f).getTitle())).findFirst().get();
        assertNotNull(page.getTitleView().getAnimation());
        // Although opened from the ID entry, the photo now goes through QR recognition and is
        // saved under type 4 with the page's title.
        Image2TxtResultAct qr = photograph(camera, picture("扫到的文字"), Image2TxtResultAct.class);
        assertEquals("QR_CODE\n扫到的文字\n\n", text(qr, R.id.tv_result));
        assertEquals("二维码", new ResultHistoryDao(main).queryHistoryByType(4).get(0).getTitle());
    }
}
