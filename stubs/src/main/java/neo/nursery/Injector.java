package neo.nursery;

import com.drasatia.nursery.Inject;

import java.lang.reflect.Field;

/**
 * Stand-in for the content engine's API: fills a component's {@link Inject} fields from the
 * services given, as the engine's container does. A field takes the first service of its type;
 * a field no service fits stays as it is.
 */
public final class Injector {

    private Injector() {
    }

    public static void inject(Object pComponent, Object... pServices) throws IllegalAccessException {
        for (Class<?> type = pComponent.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class)) {
                    continue;
                }
                for (Object service : pServices) {
                    if (field.getType().isInstance(service)) {
                        field.setAccessible(true);
                        field.set(pComponent, service);
                        break;
                    }
                }
            }
        }
    }
}
