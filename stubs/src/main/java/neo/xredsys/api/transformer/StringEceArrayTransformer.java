package neo.xredsys.api.transformer;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.collections.Transformer;

/**
 * Stand-in for the content engine's API: turns an array or collection into a String array, each
 * item passed through the given transformer and then String.valueOf. Any other input is one item.
 */
public class StringEceArrayTransformer implements Transformer {

    private final Transformer mItemTransformer;

    public StringEceArrayTransformer(Transformer pItemTransformer) {
        mItemTransformer = pItemTransformer;
    }

    public Object transform(Object pInput) {
        Object[] items = pInput instanceof Object[] ? (Object[]) pInput
                : pInput instanceof Collection ? ((Collection<?>) pInput).toArray() : new Object[] {pInput};
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = String.valueOf(mItemTransformer.transform(items[i]));
        }
        return result;
    }
}
