/*
 * Reads sort order from a phrase adapter: the first term's text names the field and an optional
 * second term sets the direction.
 */
package com.drasatia.search;

public class OrderByQueryAdapter extends AbstractExpression implements OrderByExpression {
	private final PhraseQueryAdapter adapter;
	private String mField;
	private boolean mDescending = true;
	
	OrderByQueryAdapter(PhraseQueryAdapter pAdaptee) {
		this.adapter = pAdaptee;
		mField = adapter.getTerms().get(0).getText();
		if (adapter.getTerms().size() > 1) {
			String text = adapter.getTerms().get(1).getText();
			// Only asc or ascending, in any case, give ascending; any other text, or no second
			// term, leaves descending, so terms [date, ASC] yield false.
			mDescending = !"ascending".equalsIgnoreCase(text) && !"asc".equalsIgnoreCase(text);
		}
		
	}
	
	
	
	public float getBoost() {
		return adapter.getBoost();
	}
	
	public boolean isDescending() {
		return mDescending;
	}
	public String getField() {
		return mField;
	}
	
	public boolean isMeta() {
		return true;
	}
}
