package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a plain sign-in that holds the user the host signed in.
 */
public final class APIUtil {

    private static volatile User sCurrentUser;

    private APIUtil() {
    }

    public static User getCurrentUser() {
        return sCurrentUser;
    }

    /**
     * Signs pUser in; null signs the current user out.
     */
    public static void setCurrentUser(User pUser) {
        sCurrentUser = pUser;
    }
}
