package neo.xredsys.api.services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the content engine's API: keeps the services of one kind that the host registers.
 */
public abstract class AbstractServiceRegistry<T> {

    private final List<T> mServices = new CopyOnWriteArrayList<T>();

    public void register(T pService) {
        mServices.add(pService);
    }

    public List<T> getServices() {
        return mServices;
    }
}
