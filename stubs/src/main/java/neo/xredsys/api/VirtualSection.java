package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a section that shows another section's content.
 */
public class VirtualSection extends Section {

    private int mVirtualSource;

    /** The id of the section whose content this one shows. */
    public int getVirtualSource() { return mVirtualSource; }
    public void setVirtualSource(int pVirtualSource) { mVirtualSource = pVirtualSource; }
}
