package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a person, who may also be a user.
 */
public class Person extends ReferenceEntity {

    private String mName, mUserName, mFirstName, mSurName, mAddress, mOccupation, mPhonePrivate, mPhoneMobile,
            mEmailAddress, mDescription, mSourceName, mSourceId;
    private boolean mUser;

    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public String getUserName() { return mUserName; }
    public void setUserName(String pUserName) { mUserName = pUserName; }
    public String getFirstName() { return mFirstName; }
    public void setFirstName(String pFirstName) { mFirstName = pFirstName; }
    public String getSurName() { return mSurName; }
    public void setSurName(String pSurName) { mSurName = pSurName; }
    public String getAddress() { return mAddress; }
    public void setAddress(String pAddress) { mAddress = pAddress; }
    public String getOccupation() { return mOccupation; }
    public void setOccupation(String pOccupation) { mOccupation = pOccupation; }
    public String getPhonePrivate() { return mPhonePrivate; }
    public void setPhonePrivate(String pPhonePrivate) { mPhonePrivate = pPhonePrivate; }
    public String getPhoneMobile() { return mPhoneMobile; }
    public void setPhoneMobile(String pPhoneMobile) { mPhoneMobile = pPhoneMobile; }
    public String getEmailAddress() { return mEmailAddress; }
    public void setEmailAddress(String pEmailAddress) { mEmailAddress = pEmailAddress; }
    public String getDescription() { return mDescription; }
    public void setDescription(String pDescription) { mDescription = pDescription; }
    public String getSourceName() { return mSourceName; }
    public void setSourceName(String pSourceName) { mSourceName = pSourceName; }
    public String getSourceId() { return mSourceId; }
    public void setSourceId(String pSourceId) { mSourceId = pSourceId; }
    public boolean isUser() { return mUser; }
    public void setUser(boolean pUser) { mUser = pUser; }
}
