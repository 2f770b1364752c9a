/*
 * Turns Lucene query objects into this package's expression adapters by testing the runtime query
 * class in turn and wrapping the query in the matching adapter.
 */
package com.drasatia.search;

import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;

public abstract class Adapter 
{

  public Expression adapt(Query pAdaptee)
  {
    if (pAdaptee instanceof TermQuery)
    {
      return new TermQueryAdapter((TermQuery) pAdaptee);
    }

    if (pAdaptee instanceof PhraseQuery)
    {
      // A phrase whose first adapted term is an OrderByTerm becomes an order-by expression
      // instead; the size check keeps an empty phrase a plain phrase adapter.
      PhraseQueryAdapter adapter = new PhraseQueryAdapter((PhraseQuery) pAdaptee);
      if (adapter.getTerms().size() > 0 && adapter.getTerms().get(0) instanceof OrderByTerm)
      {
        return new OrderByQueryAdapter(adapter);
      }
      return adapter;

    }

    if (pAdaptee instanceof WildcardQuery)
    {
      return new WildcardQueryAdapter((WildcardQuery) pAdaptee);
    }
    if (pAdaptee instanceof BooleanQuery)
    {
      return new BooleanQueryAdapter((BooleanQuery) pAdaptee);
    }
    if (pAdaptee instanceof FuzzyQuery)
    {
      return new FuzzyQueryAdapter((FuzzyQuery) pAdaptee);
    }
    if (pAdaptee instanceof TermRangeQuery)
    {
      return new RangeQueryAdapter((TermRangeQuery) pAdaptee);
    }

    if (pAdaptee instanceof PrefixQuery)
    {
      return new PrefixQueryAdapter((PrefixQuery) pAdaptee);
    }
    
    // Any other query class ends here; a null query also arrives here and fails with
    // NullPointerException on getClass.
    throw new RuntimeException("Not implemented for " + pAdaptee.getClass().getName());
  }
}
