/*
 * Meta term that also carries a date value.
 */
package com.drasatia.search;

import java.util.Date;

public interface DateTerm extends MetaTerm{
	Date getDate();
}
