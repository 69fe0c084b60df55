/*
 * Holds the signed-in role's id and name in static fields that the whole program reads;
 * destroyAllData resets them to 0 and the empty name.
 */
package valneRen.data;

/**
 * The player's role, given by the login reply.
 */
public class Role {

    private static long id;
    private static String name = "";

    public static long getId() {
        return id;
    }

    public static String getName() {
        return name;
    }

    public static void set(long roleId, String roleName) {
        id = roleId;
        name = roleName;
    }

    public static void destroyAllData() {
        set(0, "");
    }
}
