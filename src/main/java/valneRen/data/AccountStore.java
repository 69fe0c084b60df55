/*
 * Writes the phone and the account id as UTF-8 bytes into two fixed records of the king_account
 * store.
 */
package valneRen.data;

import java.nio.charset.StandardCharsets;
import scriptAPI.core.DataStore;

/**
 * The account's bound phone and its account id, kept in a record store so they outlast a restart.
 */
public class AccountStore {

    public static final String STORE = "king_account";
    public static final int PHONE_RECORD = 1;
    public static final int ACCOUNT_ID_RECORD = 2;

    /** The bound phone; null when it has been unbound. */
    public static void savePhone(String phone) {
        save(PHONE_RECORD, phone);
    }

    public static void saveAccountId(String accountId) {
        save(ACCOUNT_ID_RECORD, accountId);
    }

    private static void save(int record, String value) {
        // A null value writes an empty record, which is how an unbound phone is stored.
        DataStore.setRecord(STORE, record, value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }
}
