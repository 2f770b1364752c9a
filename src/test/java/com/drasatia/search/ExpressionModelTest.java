/*
 * Checks how BooleanClauseAdapter turns Lucene queries into the search expression model, how those
 * expressions compare for equality, and that DefaultResults keeps its hits in the order they were
 * added. The helpers build term, phrase, boolean and range queries; adapt wraps any query in a
 * MUST clause and returns the expression the adapter makes of it, so each test compares expression
 * objects rather than Lucene ones.
 */
package com.drasatia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;
import org.junit.Test;

public class ExpressionModelTest {

    private static Expression adapt(Query pQuery) {
        return new BooleanClauseAdapter(new org.apache.lucene.search.BooleanClause(pQuery, Occur.MUST)).getExpression();
    }

    /**
     * Terms keep the order they are passed in, which the phrase-order equality check relies on.
     */
    private static PhraseQuery phrase(String pField, String... pTexts) {
        PhraseQuery phrase = new PhraseQuery();
        for (String text : pTexts) {
            phrase.add(new Term(pField, text));
        }
        return phrase;
    }

    /**
     * Every clause gets the same occur, so two calls differing only in pOccur build the same
     * clauses with different occurs.
     */
    private static BooleanQuery bool(Occur pOccur, Query... pQueries) {
        BooleanQuery query = new BooleanQuery();
        for (Query clause : pQueries) {
            query.add(clause, pOccur);
        }
        return query;
    }

    /**
     * Both ends are inclusive and use upper-case T and Z; only the field varies between calls.
     */
    private static Expression range(String pField) {
        return adapt(TermRangeQuery.newStringRange(pField, "2026-01-01T00:00:00Z", "2026-02-01T00:00:00Z", true, true));
    }

    @Test
    public void adaptsEachQueryKindIntoItsExpression() {
        // One SHOULD clause per query kind in a fixed order, so clause indexes 0 to 6 line up with
        // the assertions below. The field- and meta- prefixes and the meta-orderby phrase are what
        // the adapter turns into field terms, meta flags and an order-by expression.
        BooleanQuery query = bool(Occur.SHOULD, new TermQuery(new Term("field-title", "hello")), phrase("meta-orderby", "title", "asc"),
                phrase("body", "a", "b"), new WildcardQuery(new Term("title", "he*o")), new FuzzyQuery(new Term("title", "helo"), 1),
                TermRangeQuery.newStringRange("date-publishdate", "2026-01-01t00:00:00z", "2026-02-01t00:00:00z", true, true),
                new PrefixQuery(new Term("meta-state", "pub")));

        List<Clause> clauses = ((BooleanExpression) adapt(query)).getClauses();

        TermExpression term = (TermExpression) clauses.get(0).getExpression();
        assertTrue(term.getTerm() instanceof FieldTerm);
        assertEquals("title", term.getTerm().getField());
        // The meta-orderby phrase with terms "title" and "asc" gives an ascending order on title
        // rather than a phrase expression.
        OrderByExpression orderBy = (OrderByExpression) clauses.get(1).getExpression();
        assertEquals("title", orderBy.getField());
        assertFalse(orderBy.isDescending());
        assertEquals(2, ((PhraseExpression) clauses.get(2).getExpression()).getTerms().size());
        assertEquals("he*o", ((WildcardExpression) clauses.get(3).getExpression()).getTerm().getText());
        assertEquals(1, ((FuzzyExpression) clauses.get(4).getExpression()).getMaxEdits());
        DateTerm lower = (DateTerm) ((RangeExpression) clauses.get(5).getExpression()).getLowerTerm();
        assertEquals("publishdate", lower.getField());
        assertEquals("2026-01-01T00:00:00Z", lower.getText());
        // This is the lower bound in milliseconds since the epoch with the trailing Z read as UTC,
        // which shows the date is parsed in UTC and not in the local zone.
        assertEquals(1767225600000L, lower.getDate().getTime());
        PrefixExpression prefix = (PrefixExpression) clauses.get(6).getExpression();
        // The "meta-" prefix is taken off the field and recorded as a flag, leaving the field
        // "state".
        assertTrue(prefix.isMeta());
        assertEquals("state", prefix.getTerm().getField());
    }

    @Test
    public void expressionsAreEqualAsTheirClassesDefine() {
        // Two range expressions built the same way must be equal and share a hash code; changing
        // only the date field breaks equality.
        assertEquals(range("date-publishdate"), range("date-publishdate"));
        assertEquals(range("date-publishdate").hashCode(), range("date-publishdate").hashCode());
        assertNotEquals(range("date-publishdate"), range("date-creationdate"));

        TermQuery titleA = new TermQuery(new Term("title", "a"));
        assertEquals(adapt(bool(Occur.MUST, titleA)), adapt(bool(Occur.MUST, titleA)));
        // The occur of a clause takes part in equality: the same term under MUST and under
        // MUST_NOT gives unequal expressions.
        assertNotEquals(adapt(bool(Occur.MUST, titleA)), adapt(bool(Occur.MUST_NOT, titleA)));

        assertEquals(adapt(phrase("body", "a", "b")), adapt(phrase("body", "a", "b")));
        // Term order counts, so "a b" and "b a" differ, and the same text in another field differs
        // too.
        assertNotEquals(adapt(phrase("body", "a", "b")), adapt(phrase("body", "b", "a")));
        assertNotEquals(adapt(titleA), adapt(new TermQuery(new Term("body", "a"))));

        // Five expressions of different kinds; the nested loop requires each to equal itself and
        // none of the others.
        Expression[] kinds = {adapt(bool(Occur.MUST, titleA)), adapt(titleA), adapt(phrase("body", "a", "b")),
            range("date-publishdate"), adapt(new FuzzyQuery(new Term("title", "helo"), 1))};
        for (Expression kind : kinds) {
            for (Expression other : kinds) {
                assertEquals(kind == other, kind.equals(other));
            }
        }
    }

    @Test
    public void resultsKeepTheirHitsInOrder() {
        DefaultResults results = new DefaultResults();
        DefaultHit first = new DefaultHit();
        first.setObjectId(1);
        DefaultHit second = new DefaultHit();
        second.setObjectId(2);
        results.add(first);
        results.add(second);

        assertSame(first, results.get(0));
        assertSame(second, results.get(1));
        assertEquals(2, results.getSize());
        // getSize must agree with the list's own size().
        assertEquals(results.size(), results.getSize());
    }
}
