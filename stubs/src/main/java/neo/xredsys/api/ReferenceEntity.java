package neo.xredsys.api;

/**
 * Stand-in for the content engine's API: a stored object with a reference state.
 */
public abstract class ReferenceEntity extends IOObjectImpl {

    private Type mReferenceState;

    public Type getReferenceState() { return mReferenceState; }
    public void setReferenceState(Type pReferenceState) { mReferenceState = pReferenceState; }
}
