/*
 * List of hits that also reports its creation date and size.
 */
package com.drasatia.search;

import java.util.Date;
import java.util.List;

public interface Results<E extends Hit> extends List<E> {
	Date getCreationDate();
	int getSize(); 
}
