package com.drasatia.classification;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the content engine's API: a tag in a tag structure, with its aliases, parent and
 * children.
 */
public class Tag {

    private final int mID;
    private final URI mIdentifier;
    private final TagStructure mTagStructure;
    private String mName, mDescription;
    private List<String> mAliases = new ArrayList<String>();
    private Tag mParent;
    private final List<Tag> mChildren = new ArrayList<Tag>();
    private Date mLastModified;

    public Tag(int pID, URI pIdentifier, TagStructure pTagStructure) {
        mID = pID;
        mIdentifier = pIdentifier;
        mTagStructure = pTagStructure;
    }

    public int getID() { return mID; }
    public URI getIdentifier() { return mIdentifier; }
    public TagStructure getTagStructure() { return mTagStructure; }
    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public String getDescription() { return mDescription; }
    public void setDescription(String pDescription) { mDescription = pDescription; }
    public List<String> getAliases() { return mAliases; }
    public void setAliases(List<String> pAliases) { mAliases = pAliases; }
    public Date getLastModified() { return mLastModified; }
    public void setLastModified(Date pLastModified) { mLastModified = pLastModified; }
    public Tag getParent() { return mParent; }

    /**
     * Moves this tag under pParent, or to the top when pParent is null.
     */
    public void setParent(Tag pParent) {
        if (mParent != null) {
            mParent.mChildren.remove(this);
        }
        mParent = pParent;
        if (pParent != null) {
            pParent.mChildren.add(this);
        }
    }

    /**
     * The number of children, or with pRecursive of all descendants.
     */
    public int getChildrenCount(boolean pRecursive) {
        int count = mChildren.size();
        if (pRecursive) {
            for (Tag child : mChildren) {
                count += child.getChildrenCount(true);
            }
        }
        return count;
    }
}
