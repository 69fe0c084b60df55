/*
 * Drives the rites department's task list by taps against a test server, reading
 * RitesDepartmentManager's private statics by reflection. open resets the officers and tasks, adds
 * a third idle officer and clears PageCache, so the page requests officers again. Row and
 * check-box positions come from CommandBar by key, so the tests follow the layout rather than
 * fixed coordinates. Dispatching, claiming, refreshing and an account switch are each checked
 * against both the server's task records and the client's statics.
 */
package valneRen.game.Internal;

import static main.GameRun.dialogText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.baidu.gamesdk.BDGameSDK;

import java.lang.reflect.Field;
import main.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.InternalAffairs;
import stubserver.Rites;
import valneRen.game.DialogUi;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.ListPanel;

@RunWith(RobolectricTestRunner.class)
public class RitesDepartmentManagerTest {

    GameRun run;
    Rites rites;
    InternalAffairs affairs;

    /**
     * Signs in, starts the role's officers and tasks anew with a third officer, idle, forgets the
     * officers an earlier test loaded and opens the department from the hall.
     */
    void open() {
        run = new GameRun().start().waitMs(3000);
        rites = Rites.registered;
        affairs = InternalAffairs.registered;
        // The reset and the added officer happen under the server state's lock, so any request
        // handled under that lock never sees the lists half rebuilt.
        synchronized (GameRun.server().state) {
            affairs.reset();
            rites.reset();
            affairs.ready();
            InternalAffairs.Officer idle = new InternalAffairs.Officer();
            idle.id = 1;
            idle.name = "钱文";
            idle.portrait = 1;
            idle.level = 1;
            idle.jobs = new int[0];
            idle.skills = new int[0];
            affairs.officers.add(idle);
        }
        // Without this, officers cached by an earlier test would be reused and the added idle
        // officer would not be requested.
        PageCache.clearAll();
        run.tap(650, 130).waitMs(500);
    }

    static Object field(String name) throws Exception {
        Field field = RitesDepartmentManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Taps the row button of task i: view, or claim once it has finished. */
    void tapTask(int i) {
        // Row buttons are keyed by task id, so the key follows the server's current task at index
        // i.
        String key = "taskcommand_" + rites.tasks.get(i).id;
        run.tap(CommandBar.getX("TASK_COMMANDIST", key) + 20, CommandBar.getY("TASK_COMMANDIST", key) + 10).waitMs(500);
    }

    /** From task i's detail to its dispatch page, then checks the officers in these rows. */
    void choose(int i, int... rows) {
        tapTask(i);
        // 135, 433 on the detail page opens the dispatch page. The same position then works as the
        // dispatch button.
        run.tap(135, 433);
        check(rows);
    }

    void check(int... rows) {
        for (int row : rows) {
            String key = "taskDispatch_check" + row;
            run.tap(CommandBar.getX("TASKDISPATH_COMMANDLIST", key) + 10, CommandBar.getY("TASKDISPATH_COMMANDLIST", key) + 10);
        }
    }

    @Test
    public void openingTheDepartmentListsItsTasks() throws Exception {
        open();
        assertEquals(4, ListPanel.getCount("TASK_ITEMLIST"));
        assertEquals(rites.tasks.get(3).id, ((int[]) field("taskIds"))[3]);
    }

    @Test
    public void aTaskOpensItsDetail() throws Exception {
        open();
        tapTask(1);
        assertEquals(4, field("currentMode"));
        assertEquals("巡视边关", field("taskName"));
        assertEquals(2, field("officialSlots"));
    }

    @Test
    public void dispatchingSendsTheCheckedOfficerAtTheRateShown() throws Exception {
        open();
        choose(0, 0);
        // The success rate the dispatch page shows is the one the server stores for the task.
        int shown = (Integer) field("dispatchTotalPercent");
        run.tap(135, 433).waitMs(500);
        Rites.Task task = rites.tasks.get(0);
        assertEquals(shown, task.success);
        assertEquals(task.id, task.sent.get(0).task);
        assertArrayEquals(new long[] {task.sent.get(0).id}, (long[]) field("assignedOfficers"));
    }

    @Test
    public void noOfficerAndMoreOfficersThanTheTaskTakesAreRefused() throws Exception {
        open();
        choose(0);
        run.tap(135, 433);
        assertEquals("请选择委派的文官", dialogText());
        // With nothing checked, dispatch is refused. After the notice is closed, checking two rows
        // exceeds the task's limit, and end stays 0 because the task never started.
        run.tap(400, 268);
        check(0, 1);
        assertEquals("超过委派上限", dialogText());
        assertEquals(0, rites.tasks.get(0).end);
    }

    @Test
    public void aFinishedTaskPaysItsAwardIntoTheItems() throws Exception {
        open();
        // A one-unit task time lets the dispatched task finish within the 1.3 second wait.
        rites.tasks.get(0).time = 1;
        int id = rites.tasks.get(0).id;
        int stock = affairs.salaryStock;
        int held = GameRun.server().state.items.get(399);
        choose(0, 0);
        run.tap(135, 433).waitMs(500).tap(400, 268).tap(665, 433);
        // the day's reset passing while a task runs leaves the task to finish
        Field reset = RitesDepartmentManager.class.getDeclaredField("freeRefreshTime");
        reset.setAccessible(true);
        // A refresh time of 1 puts the day's reset in the past while the task runs. The task must
        // still end in state 1 instead of being dropped.
        reset.set(null, 1L);
        run.waitMs(1300);
        assertEquals(1, ((short[]) field("taskStates"))[0]);
        tapTask(0);
        // Claiming adds 1 of item 399 and 50 salary, and the server replaces the task with one of
        // a new id.
        assertEquals(held + 1, (int) GameRun.server().state.items.get(399));
        assertEquals(stock + 50, affairs.salaryStock);
        assertNotEquals(id, rites.tasks.get(0).id);
    }

    @Test
    public void theListRefreshesFreeThenForSalaryUpToTheDailyLimit() throws Exception {
        open();
        int first = rites.tasks.get(0).id;
        int stock = affairs.salaryStock;
        // The first refresh is free and changes the tasks. Each of the next three confirms a
        // salary payment of 200, 400 and 600, and the fourth is refused.
        run.tap(400, 439).waitMs(500).tap(400, 268);
        assertNotEquals(first, rites.tasks.get(0).id);
        for (int i = 0; i < 3; i++) {
            run.tap(400, 439).tap(340, 273).waitMs(500).tap(400, 268);
        }
        assertEquals(stock - 200 - 400 - 600, affairs.salaryStock);
        run.tap(400, 439);
        assertEquals("今日刷新次数已达上限", dialogText());
    }

    @Test
    public void aRefusedOfficerListOnAFirstAppointShowsTheRefusal() throws Exception {
        // leaving the officers screen forgets the officers, so the farm's appoint asks for them
        run = new GameRun().start().waitMs(3000).tap(400, 130).waitMs(1000).tap(710, 440).waitMs(200);
        // The refusal is set before the farm is opened, so the officer request sent by the appoint
        // tap gets it and the page shows its text.
        Rites.registered.officersRefusal = "稍后再试";
        run.tap(150, 220).waitMs(1000).tap(400, 140).waitMs(1000);
        assertEquals("稍后再试", dialogText());
    }

    @Test
    public void anAccountSwitchDropsTheTasksAndTheOfficers() throws Exception {
        open();
        // An account switch must clear both the task ids and the cached officers, so the new
        // account loads its own.
        BDGameSDK.fireAccountSwitch();
        run.waitMs(200);
        assertNull(field("taskIds"));
        assertNull(PageCache.getPageIds());
    }
}
