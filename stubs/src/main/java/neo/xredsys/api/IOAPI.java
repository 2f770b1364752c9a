package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: the one engine API of this process.
 */
public final class IOAPI {

    private static final IOAPI API = new IOAPI();

    private final TypeManager mTypeManager = new TypeManager();

    private IOAPI() {
    }

    public static IOAPI getAPI() {
        return API;
    }

    public TypeManager getTypeManager() {
        return mTypeManager;
    }
}
