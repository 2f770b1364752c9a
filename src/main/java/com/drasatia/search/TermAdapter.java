/*
 * Exposes a Lucene term through this package's Term interface and picks a subtype from the field
 * name's prefix. Each subtype strips its own prefix from the field name: FieldTermAdapter strips
 * "field-", MetaTermAdapter strips "meta-" and DateTermAdapter strips "date-". DateTermAdapter
 * also uppercases the text and can parse it as a UTC date. Callers get instances from
 * getTermAdapter, because the constructor is private.
 */
package com.drasatia.search;

import com.drasatia.common.util.UTCFormatUtil;

import java.text.ParseException;
import java.util.Date;

public abstract class TermAdapter extends AbstractTerm implements Term
{
    private final org.apache.lucene.index.Term adaptee;

    private static final String FIELD = "field-";

    private static final String META = "meta-";

    private static final String DATE = "date-";

    private static final String ORDERBY = "orderby";

    private TermAdapter(org.apache.lucene.index.Term pAdaptee)
    {
        adaptee = pAdaptee;
    }

	@Override
	public String getField()
	{
		return adaptee.field();
	}

	@Override
	public String getText()
	{
		return adaptee.text();
	}

	public static TermAdapter getTermAdapter(org.apache.lucene.index.Term pAdaptee)
	{
		// Prefixes are tested in this order, and the first match decides the subtype.
		if (pAdaptee.field().startsWith(FIELD))
		{
			return new FieldTermAdapter(pAdaptee);
		}
		else if (pAdaptee.field().startsWith(DATE))
		{
			return new DateTermAdapter(pAdaptee);
		}
        else if (pAdaptee.field().indexOf(ORDERBY) > 0)
        {
            // The orderby test requires the text after position 0, so "meta-orderby" gets an
            // OrderByTermAdapter whose field is "orderby" after the inherited meta- strip, while a
            // bare "orderby" field falls through to the plain adapter.
            return new OrderByTermAdapter(pAdaptee);
        }
        else if (pAdaptee.field().startsWith(META))
        {
            return new MetaTermAdapter(pAdaptee);
        }
		// An empty anonymous subclass is needed because TermAdapter is abstract; it reports the
		// field and text unchanged.
		return new TermAdapter(pAdaptee)
		{
		};
	}

	static class FieldTermAdapter extends TermAdapter implements FieldTerm
	{

		public FieldTermAdapter(org.apache.lucene.index.Term pAdaptee)
		{
			super(pAdaptee);
		}

		@Override
		public String getField()
		{
			return super.getField().substring(FIELD.length());
		}
	}

	static class MetaTermAdapter extends TermAdapter implements MetaTerm
	{
		public MetaTermAdapter(org.apache.lucene.index.Term pAdaptee)
		{
			super(pAdaptee);
		}

		@Override
		public String getField()
		{
			return super.getField().substring(META.length());
		}
	}

	static class DateTermAdapter extends TermAdapter implements DateTerm
	{
		public DateTermAdapter(org.apache.lucene.index.Term pAdaptee)
		{
			super(pAdaptee);
		}

		/**
		 * Parses the uppercased text as a UTC date and returns null when the text does not parse.
		 */
		@Override
		public Date getDate()
		{
			try
			{
				return UTCFormatUtil.toUTC(getText());
			} catch (ParseException pE)
			{
				return null;
			}
		}

		@Override
		public String getField()
		{
			return super.getField().substring(DATE.length());
		}

		@Override
		public String getText()
		{
			// The text is uppercased before it is returned, and getDate parses this uppercased
			// form.
			return super.getText().toUpperCase();
		}
	}

	static class OrderByTermAdapter extends MetaTermAdapter implements OrderByTerm
	{
		public OrderByTermAdapter(org.apache.lucene.index.Term pAdaptee)
		{
			super(pAdaptee);
		}
	}
}
