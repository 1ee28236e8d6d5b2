/*
 * Checks the history screens and the DAO behind them. The first test saves two recognitions, opens
 * each kind from the second tab's list and reopens a saved result from it. The second writes rows
 * straight into ResultHistoryDao to show that a query returns only the asked type, newest first.
 */
package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.camera.model.db.ResultHistoryDao;
import com.taltarix.camera.model.db.ResultHistoryTableBean;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class HistoryTest extends AppTest {
    @Test
    public void historyListsEachKindAndReopensItsResult() throws Exception {
        MainActivity main = startMain();
        // These two recognitions give the plant kind and the word kind one row each.
        photograph(main, R.id.cell_plant, picture("向日葵"), Image2ObjResultAct.class);
        photograph(main, R.id.iv_word, picture("床前明月光\n疑是地上霜"), Image2TxtResultAct.class);
        main.findViewById(R.id.find_tab).performClick();
        // Idling runs the tab switch, so the second tab's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Tag "1" is the second tab, whose view is itself the ListView of kinds; position 9 is the
        // plant kind.
        ListView kinds = (ListView) main.getSupportFragmentManager().findFragmentByTag("1").getView();
        assertEquals("花草植物", kinds.getItemAtPosition(9));
        // performItemClick takes the clicked view, which is null here, then the position and the
        // row id.
        kinds.performItemClick(null, 9, 9);
        ResultHistoryAct plants = next(main, ResultHistoryAct.class);
        RecyclerView list = plants.findViewById(R.id.history_list);
        // getChildCount counts the rows laid out, which here is the one plant record.
        assertEquals(1, list.getChildCount());
        assertEquals("花草植物", text(plants, R.id.tv_title));
        list.getChildAt(0).performClick();
        // Reopening a row shows the keyword stored with it.
        assertEquals("向日葵", text(next(plants, Image2ObjResultAct.class), R.id.tv_keyword));

        // Position 6 is the word kind; its text result ends each line with a newline.
        kinds.performItemClick(null, 6, 6);
        ResultHistoryAct words = next(main, ResultHistoryAct.class);
        ((RecyclerView) words.findViewById(R.id.history_list)).getChildAt(0).performClick();
        assertEquals("床前明月光\n疑是地上霜\n", text(next(words, Image2TxtResultAct.class), R.id.tv_result));
    }

    @Test
    public void queryKeepsKindsApartNewestFirst() {
        ResultHistoryDao dao = new ResultHistoryDao(RuntimeEnvironment.getApplication());
        dao.insertHistoryItem(row(1, "older card", 1000));
        dao.insertHistoryItem(row(2, "id card", 1500));
        // Rows go in out of time order and mixed with type 2: type 1 returns two rows, 2000
        // ("newer card") before 1000 ("older card").
        dao.insertHistoryItem(row(1, "newer card", 2000));
        List<ResultHistoryTableBean> cards = dao.queryHistoryByType(1);
        assertEquals(2, cards.size());
        assertEquals("newer card", cards.get(0).getTitle());
        assertEquals("older card", cards.get(1).getTitle());
        assertEquals("id card", dao.queryHistoryByType(2).get(0).getTitle());
        // Type -1 matches only rows saved with -1, as album picks are in RecognitionTest, and none
        // are here.
        assertEquals(0, dao.queryHistoryByType(-1).size());
    }

    /**
     * Only type, title and time are set; the other fields stay at their defaults.
     */
    private static ResultHistoryTableBean row(int type, String title, long time) {
        ResultHistoryTableBean bean = new ResultHistoryTableBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setTime(time);
        return bean;
    }
}
