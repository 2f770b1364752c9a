package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a publication with its root section.
 */
public class Publication {

    private final int mId;
    private final String mName;
    private final Section mRootSection;

    public Publication(int pId, String pName, Section pRootSection) {
        mId = pId;
        mName = pName;
        mRootSection = pRootSection;
    }

    public int getId() { return mId; }
    public String getName() { return mName; }
    public Section getRootSection() { return mRootSection; }
}
