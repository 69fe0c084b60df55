/*
 * Drives the hall's phone pages by taps and typing against a test server: binding, unbinding, the
 * switch page and a password change by phone. Each flow types the number, sends for a code, reads
 * the issued code back from the server's map, types it and submits. The result is then checked in
 * the stored account records, the server's phone map and HallScreen.screen, which is -1 once the
 * page closes.
 */
package valneRen.game;

import static main.GameRun.dialogText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import main.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.DataStore;
import scriptAPI.core.Input;
import stubserver.PhoneBind;
import valneRen.data.AccountStore;
import valneRen.net.ServerConnection;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindPageTest {

    static final String PHONE = "13800138000";
    GameRun run;
    String account;

    /**
     * Signs in, forgets the stored phone and the number typed on a page an earlier test left open
     * (the edit buffers outlast the activity), and opens the hall button at x, y.
     */
    void open(int x, int y) {
        run = new GameRun().start().waitMs(3000);
        // The stored records and the typed number would otherwise carry over from earlier tests
        // and change what the page submits.
        DataStore.delete(AccountStore.STORE);
        Input.clearText("input_phoneNum");
        account = ServerConnection.getEmail();
        run.tap(x, y).waitMs(200);
    }

    /** Taps at x, y and runs frames until the requests it sent have been answered. */
    void tapAndWait(int x, int y) throws Exception {
        run.tap(x, y);
        // Waits up to 100 frames of 100 ms, 10 seconds, ending as soon as the dialog no longer
        // says the request is pending.
        for (int i = 0; i < 100 && dialogText().equals("请求中"); i++) {
            run.waitMs(100);
        }
    }

    /** Taps the field and types the text into its dialog. */
    void enter(int x, int y, String text) {
        run.tap(x, y).type(text);
    }

    /** Taps send and closes the notice; the code the stand-in issued. */
    String sendCode(int x, int y, String purpose, String account, String area) throws Exception {
        tapAndWait(x, y);
        run.tap(400, 268);
        // Codes are keyed by purpose, account, area code and phone joined with backticks. Purpose
        // 1 binds, 2 changes the password and 3 unbinds in these tests.
        return PhoneBind.registered.codes.get(purpose + "`" + account + "`" + area + "`" + PHONE);
    }

    static byte[] record(int id) {
        return DataStore.getRecord(AccountStore.STORE, id);
    }

    @Test
    public void bindingAPhoneSavesItAndStoresTheAccountId() throws Exception {
        open(400, 220);
        enter(435, 202, PHONE);
        enter(435, 246, sendCode(250, 246, "1", account, "86"));
        tapAndWait(400, 310);
        // A bind stores the phone and the account id as their bytes, and the server records the
        // area code and phone under the account.
        assertArrayEquals(PHONE.getBytes(), record(AccountStore.PHONE_RECORD));
        assertArrayEquals(account.getBytes(), record(AccountStore.ACCOUNT_ID_RECORD));
        assertEquals("86`" + PHONE, PhoneBind.registered.phones.get(account));
        assertEquals(-1, HallScreen.screen);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        open(400, 220);
        enter(435, 202, PHONE);
        sendCode(250, 246, "1", account, "86");
        // A code of 0 is refused. The page stays on BIND and no phone record is written.
        enter(435, 246, "0");
        tapAndWait(400, 310);
        assertEquals("验证码错误", dialogText());
        assertNull(record(AccountStore.PHONE_RECORD));
        assertEquals(HallScreen.BIND, HallScreen.screen);
    }

    @Test
    public void anEmptyPhoneNumberIsRefused() throws Exception {
        open(400, 220);
        int issued = PhoneBind.registered.codes.size();
        tapAndWait(250, 246);
        // An empty number is refused before any request, so the number of issued codes is
        // unchanged.
        assertEquals("手机号码输入错误", dialogText());
        assertEquals(issued, PhoneBind.registered.codes.size());
    }

    @Test
    public void unbindingClearsThePhone() throws Exception {
        open(650, 220);
        // The server is told the phone is bound, so the unbind code is issued and checked against
        // a bound phone.
        PhoneBind.registered.phones.put(account, "86`" + PHONE);
        enter(435, 202, PHONE);
        enter(435, 246, sendCode(250, 246, "3", account, "86"));
        tapAndWait(550, 310);
        // An unbind leaves the phone record present but empty, unlike a never-bound account, whose
        // record is null.
        assertArrayEquals(new byte[0], record(AccountStore.PHONE_RECORD));
        assertNull(PhoneBind.registered.phones.get(account));
        assertEquals(-1, HallScreen.screen);
    }

    @Test
    public void theSwitchPageBindsTheNewPhone() throws Exception {
        open(150, 310);
        enter(435, 182, PHONE);
        enter(435, 226, sendCode(250, 226, "1", account, "86"));
        tapAndWait(550, 320);
        assertArrayEquals(PHONE.getBytes(), record(AccountStore.PHONE_RECORD));
        assertEquals("86`" + PHONE, PhoneBind.registered.phones.get(account));
        assertEquals(-1, HallScreen.screen);
    }

    @Test
    public void theSwitchPageUnbindsOnTheUnbindRadio() throws Exception {
        open(150, 310);
        PhoneBind.registered.phones.put(account, "86`" + PHONE);
        // The unbind radio switches the page's submit to purpose 3.
        run.tap(525, 263);
        enter(435, 182, PHONE);
        enter(435, 226, sendCode(250, 226, "3", account, "86"));
        tapAndWait(550, 320);
        assertArrayEquals(new byte[0], record(AccountStore.PHONE_RECORD));
        assertNull(PhoneBind.registered.phones.get(account));
    }

    @Test
    public void changingThePasswordByPhoneGivesANewOne() throws Exception {
        open(400, 310);
        // The account is typed as guest, and the code is issued for guest@local, so the page
        // submits that account.
        enter(435, 175, "guest");
        enter(435, 219, PHONE);
        enter(435, 263, sendCode(250, 263, "2", "guest@local", "86"));
        tapAndWait(550, 320);
        assertNotNull(PhoneBind.registered.passwords.get("guest@local"));
        assertArrayEquals(new byte[0], record(AccountStore.PHONE_RECORD));
        assertEquals(-1, HallScreen.screen);
    }

    @Test
    public void anotherAreaCodeIsPickedFromTheList() throws Exception {
        open(400, 220);
        // The first tap opens the area list and the second picks the entry that makes the code go
        // out under area 852.
        run.tap(250, 202).tap(400, 184);
        enter(435, 202, PHONE);
        assertNotNull(sendCode(250, 246, "1", account, "852"));
    }
}
