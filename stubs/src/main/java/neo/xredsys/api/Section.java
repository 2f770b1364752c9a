package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a section in a publication's tree.
 */
public class Section extends IOObjectImpl {

    private String mName, mSource, mSourceId;
    private int mState;
    private Section mParent;

    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public String getSource() { return mSource; }
    public void setSource(String pSource) { mSource = pSource; }
    public String getSourceId() { return mSourceId; }
    public void setSourceId(String pSourceId) { mSourceId = pSourceId; }
    /** The id of the section state type, resolved through the TypeManager. */
    public int getState() { return mState; }
    public void setState(int pState) { mState = pState; }
    public Section getParent() { return mParent; }
    public void setParent(Section pParent) { mParent = pParent; }
}
