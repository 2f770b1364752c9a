/*
 * Turns a user search expression into the string form of a Lucene query and collects sort
 * directives and a highlight term along the way. doParse builds a Lucene QueryParser as an
 * anonymous subclass whose overridden hooks rewrite prefixed fields, date ranges, leading
 * wildcards and section ids. Those hooks append to a local order-by list and set a highlight
 * holder that doParse reads once parsing is done. The parsed clauses are then combined with an
 * access-control clause built from the current user's protection domains and, unless the
 * expression mentions a state, an exclusion of deleted items.
 */
package com.drasatia.search;

import com.drasatia.common.util.UTCFormatUtil;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import neo.xredsys.api.APIUtil;
import neo.xredsys.api.ObjectLoader;
import neo.xredsys.api.ProtectionDomain;
import neo.xredsys.api.Section;
import neo.xredsys.api.User;
import neo.xredsys.api.VirtualSection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.Version;

public class SearchParser
{
	/**
	 * Checked as a raw substring of the expression, not as a parsed clause; when it is present,
	 * tag documents may match even without an ACL grant.
	 */
	private static final String TAG_TYPE = "contenttype:com.drasatia.tag";

    private static final String SECTION = "section";
	private static final String QUESTIONMARK = "?";
	private static final String ASTERISK = "*";
    private static final String ALL_DATES_TERM = "date-all";
    /**
     * A range on the date-all field becomes one range per field listed here, combined with SHOULD
     * so that a hit on any of them matches.
     */
    private static final String[] ALL_DATES = new String[] { "publishdate", "creationdate", "activatedate", "expiredate", "lastmodifieddate" };

    /**
     * Matches items whose state is "deleted"; doParse adds it as MUST_NOT.
     */
    private static final TermQuery ACTIVE_STATE_TERM = new TermQuery(new org.apache.lucene.index.Term("state", "deleted"));
    private static final TermQuery TAG_TYPE_TERM = new TermQuery(new org.apache.lucene.index.Term("contenttype", "com.drasatia.tag"));
    private static final List<String> CLASSIFICATION_FIELDS = Arrays.asList("classification", "tag_scheme", "tag_parent");
    protected final Logger mLogger = Logger.getLogger(getClass());

    /**
     * Used only for section lookups, so setObjectLoader must be called before parsing any
     * expression that has a section clause.
     */
    private ObjectLoader mObjectLoader;

    /**
     * Plain substring test on the raw expression, so "meta-state:" inside a quoted phrase also
     * counts and turns off the deleted-item exclusion.
     */
    boolean isStateTermSet(String pSearchExpression)
    {
        return pSearchExpression.contains("meta-state:");
    }

    public final SearchParserResult doParse(String pSearchExpression) throws SearchParseException
    {
        // Both holders are filled by the parser callbacks while parse runs and are read only after
        // it returns; AtomicReference serves as a mutable slot that the anonymous class can
        // capture.
        final List<OrderByExpression> orderByExpressions = new ArrayList<OrderByExpression>();
        final AtomicReference<String> highlightString = new AtomicReference<String>();
        QueryParser queryParser = new QueryParser(Version.LUCENE_46, "", new StandardAnalyzer(Version.LUCENE_46)) {
            protected Query getRangeQuery(String pField, String pPart1, String pPart2, boolean pStartInclusive, boolean pEndInclusive) throws ParseException
            {
                // For tag_parent the given bounds are dropped and both ends are left open, so no
                // date check applies to it.
                if (pField.matches("tag_parent")) {
                    return new TermRangeQuery(pField, null, null, pStartInclusive, pEndInclusive);
                }
                Validate.notNull(pPart1, "pPart1 may not be null");
                Validate.notNull(pPart2, "pPart2 may not be null");
                // Both bounds must parse as UTC dates; a failure is rethrown as a query parse
                // error, which doParse turns into a SearchParseException.
                try {
                    UTCFormatUtil.toUTC(pPart1);
                    UTCFormatUtil.toUTC(pPart2);
                } catch (java.text.ParseException e) {
                    throw new ParseException(e.getMessage());
                }
                // Example: a date-all range from A to B yields five SHOULD ranges, one for each of
                // publishdate through lastmodifieddate, each from A to B.
                if (ALL_DATES_TERM.equals(pField.toLowerCase())) {
                    BooleanQuery allDatesQuery = new BooleanQuery(true);
                    for (String dateField : ALL_DATES) {
                        Query dateQuery = new TermRangeQuery(dateField, new BytesRef(pPart1), new BytesRef(pPart2), pStartInclusive, pEndInclusive);
                        allDatesQuery.add(dateQuery, BooleanClause.Occur.SHOULD);
                    }
                    return allDatesQuery;
                }
                // Strips the "date-" prefix and lowercases the rest, so "date-PublishDate" ranges
                // over "publishdate"; other field names are used unchanged.
                if (pField.startsWith("date-")) {
                    pField = pField.substring(5).toLowerCase();
                }
                return new TermRangeQuery(pField, new BytesRef(pPart1), new BytesRef(pPart2), pStartInclusive, pEndInclusive);
            }

            protected Query getWildcardQuery(String pField, String pTermStr) throws ParseException
            {
                // Only a leading * or ? is treated specially; setAllowLeadingWildcard below is
                // what lets such terms reach this method.
                if (pTermStr.startsWith(ASTERISK) || pTermStr.startsWith(QUESTIONMARK)) return getCleanedWildcardQuery(pField, pTermStr);
                return new WildcardQuery(new org.apache.lucene.index.Term(pField, pTermStr));
            }

            private Query getCleanedWildcardQuery(String pField, String pTermStr) throws ParseException
            {
                // Drops one leading wildcard character: a lone "*" gives null, "*foo*" becomes the
                // wildcard "foo*", and "?ab" becomes a quoted field query for "ab"; "**foo"
                // recurses twice and ends as a field query for "foo".
                if (pTermStr.length() == 1) return null;
                String substring = pTermStr.substring(1);
                if (substring.contains(ASTERISK) || substring.contains(QUESTIONMARK)) return getWildcardQuery(pField, substring);
                return getFieldQuery(pField, substring, true);
            }

            @Override
            protected Query getFieldQuery(String pField, String pValue, boolean pQuoted) throws ParseException
            {
                Query query;

                // meta-orderby starts with "meta-" but is routed into this branch on purpose by
                // the second condition; every other meta- field goes to the else branch.
                if (!isMetaField(pField) || isOrderBy(pField))
                {
                    if (isClassificationField(pField))
                    {
                        // Colons in the value are escaped with a backslash, so "a:b" is stored as
                        // the term text "a\:b"; the value is not lowercased.
                        query = new TermQuery(new org.apache.lucene.index.Term(pField, pValue.replaceAll(":", "\\\\:")));
                    }
                    else if (isOrderBy(pField))
                    {
                        // A single token comes as a TermQuery; it becomes a one-term phrase.
                        Query orderBy = super.getFieldQuery(pField, pValue, pQuoted);
                        PhraseQuery phrase = orderBy instanceof PhraseQuery ? (PhraseQuery) orderBy : new PhraseQuery();
                        if (orderBy instanceof TermQuery) phrase.add(((TermQuery) orderBy).getTerm());
                        // Sort directives are kept in the order they appear in the expression; the
                        // null query means this clause adds nothing to the search itself.
                        orderByExpressions.add(new OrderByQueryAdapter(new PhraseQueryAdapter(phrase)));
                        query = null;
                    }
                    else
                    {
                        // "field-" is stripped and the rest lowercased, so "field-Section" goes on
                        // to the section check as "section".
                        if (pField.startsWith("field-")) pField = pField.substring(6).toLowerCase();

                        if (isSectionField(pField))
                        {
                            query = getBooleanSectionTreeQuery(pValue);
                        }
                        else
                        {
                            query = createTermOrPhraseQuery(pField, pValue, pQuoted);
                        }
                    }
                }
                else
                {
                    // Meta fields lose their prefix and are lowercased, but the value stays as
                    // written; "meta-State:Active" becomes the term state:Active.
                    if (pField.startsWith("meta-")) pField = pField.substring(5).toLowerCase();
                    query = new TermQuery(new org.apache.lucene.index.Term(pField, pValue));
                }

                // The check runs on the field name after prefix stripping, so "field-title_ngram"
                // also sets the highlight; if there are several such clauses, the last one parsed
                // wins.
                if (pField.equals("title_ngram"))
                {
                    highlightString.set(pValue);
                }
                return query;
            }

            private Query createTermOrPhraseQuery(String pField, String pValue, boolean pQuoted)
            {
                Query query;
                // The whole value is lowercased and kept as a single term without analysis; a
                // quoted value becomes a one-term phrase instead of a TermQuery.
                if (pQuoted)
                {
                    query = new PhraseQuery();
                    ((PhraseQuery) query).add(new org.apache.lucene.index.Term(pField, pValue.toLowerCase()));
                }
                else
                {
                    query = new TermQuery(new org.apache.lucene.index.Term(pField, pValue.toLowerCase()));
                }
                return query;
            }

            private boolean isClassificationField(String pField)
            {
                return CLASSIFICATION_FIELDS.contains(pField);
            }

            private boolean isSectionField(String pField)
            {
                return pField.equals(SECTION);
            }

            private boolean isMetaField(String pField)
            {
                return pField.startsWith("meta-");
            }

            private boolean isOrderBy(String pField)
            {
                return "meta-orderby".equals(pField);
            }

            private Query getBooleanSectionTreeQuery(String pSectionId) throws ParseException
            {
                Section section;
                try
                {
                    // A non-numeric id is a parse error, while a section the user may not access
                    // is treated as not found and falls through to a plain term.
                    section = mObjectLoader.getSection(Integer.valueOf(pSectionId));
                } catch (AccessControlException e)
                {
                    section = null;
                } catch (NumberFormatException e)
                {
                    throw new ParseException("Not a section id: " + pSectionId);
                }

                // A virtual section matches items filed under either its own id or its virtual
                // source id.
                if (section instanceof VirtualSection)
                {
                    BooleanQuery booleanQuery = new BooleanQuery(true);
                    addSectionTerm(booleanQuery, section.getId());
                    VirtualSection virtual = (VirtualSection) section;
                    addSectionTerm(booleanQuery, virtual.getVirtualSource());
                    return booleanQuery;
                }
                // Uses the id text as written, so "007" searches for "007", whereas the virtual
                // branch writes ids with String.valueOf and would give "7".
                return new TermQuery(new org.apache.lucene.index.Term(SECTION, pSectionId));
            }

            private void addSectionTerm(BooleanQuery pQuery, int pSectionId)
            {
                pQuery.add(new TermQuery(new org.apache.lucene.index.Term(SECTION, String.valueOf(pSectionId))), BooleanClause.Occur.SHOULD);
            }
        };

        // Bare clauses default to AND, so "a b" requires both terms; Locale.US fixes
        // locale-dependent parsing.
        queryParser.setDefaultOperator(QueryParser.AND_OPERATOR);
        queryParser.setAllowLeadingWildcard(true);
        queryParser.setLocale(Locale.US);
        try
        {
            Query parsedQuery = queryParser.parse(pSearchExpression);

            BooleanQuery query = new BooleanQuery();
            // Ordinary searches must pass the ACL; tag searches accept either a tag document or an
            // ACL match, with an optional title_string boost from the highlight term.
            if (!pSearchExpression.contains(TAG_TYPE))
            {
                query.add(createACLQuery(), BooleanClause.Occur.MUST);
            }
            else
            {
                query.add(createTagOrACLQuery(), BooleanClause.Occur.MUST);
                if (StringUtils.isNotBlank(highlightString.get()))
                {
                    query.add(new TermQuery(new org.apache.lucene.index.Term("title_string", highlightString.get())), BooleanClause.Occur.SHOULD);
                }
            }

            // An expression made only of order-by clauses parses to an empty query, so no MUST
            // clause is added for it.
            if (!StringUtils.isEmpty(parsedQuery.toString()))
            {
                query.add(parsedQuery, BooleanClause.Occur.MUST);
            }

            if (!isStateTermSet(pSearchExpression))
            {
                if (mLogger.isDebugEnabled()) mLogger.debug("Adding active state search term to search query. Original Query: " + pSearchExpression);
                query.add(ACTIVE_STATE_TERM, BooleanClause.Occur.MUST_NOT);
            }

            // Only the string form of the query is returned; the caller sends it on as text.
            return new SearchParserResult(query.toString(), orderByExpressions, highlightString.get());
        } catch (ParseException pCaught)
        {
            mLogger.debug("Failed parsing ", pCaught);
            throw new SearchParseException(pCaught);
        }
    }

    /**
     * Requires a current user and throws IllegalStateException without one. Each protection domain
     * becomes a SHOULD phrase on the acl field and is sorted into the section group, the
     * content-type group or the top level by its type. The section and content-type groups are
     * then required together as one more SHOULD alternative.
     */
    BooleanQuery createACLQuery()
    {
        BooleanQuery query = new BooleanQuery();
        User user = getCurrentUser();
        if (user == null)
        {
            throw new IllegalStateException("Current user was null");
        }
        BooleanQuery sections = new BooleanQuery();
        BooleanQuery contentTypes = new BooleanQuery();

        // The section content type is always allowed, whatever content-type domains the user has.
        addSectionContentType(contentTypes);

        for (ProtectionDomain protectionDomain : user.getProtectionDomains())
        {
            if ("contenttype".equals(protectionDomain.getType()))
            {
                addClauseForProtectionDomain(contentTypes, protectionDomain);
            }
            else if ("section".equals(protectionDomain.getType()))
            {
                addClauseForProtectionDomain(sections, protectionDomain);
            }
            else
            {
                addClauseForProtectionDomain(query, protectionDomain);
            }
        }

        BooleanQuery sectionsAndContentTypes = new BooleanQuery();
        sectionsAndContentTypes.add(sections,BooleanClause.Occur.MUST);
        sectionsAndContentTypes.add(contentTypes,BooleanClause.Occur.MUST);
        query.add(sectionsAndContentTypes,BooleanClause.Occur.SHOULD);

        return query;
    }

    private Query createTagOrACLQuery()
    {
        // Without a user, only tag documents are allowed, and no exception is thrown here.
        if (getCurrentUser() == null)
        {
            return TAG_TYPE_TERM;
        }
        BooleanQuery tagOrACL = new BooleanQuery();
        tagOrACL.add(TAG_TYPE_TERM, BooleanClause.Occur.SHOULD);
        tagOrACL.add(createACLQuery(), BooleanClause.Occur.SHOULD);
        return tagOrACL;
    }

    private void addSectionContentType(BooleanQuery pContentTypes)
    {
        PhraseQuery sectionContentType = new PhraseQuery();
        sectionContentType.add(new org.apache.lucene.index.Term("contenttype","com.drasatia.section"));
        pContentTypes.add(sectionContentType,BooleanClause.Occur.SHOULD);
    }

    private void addClauseForProtectionDomain(BooleanQuery pQuery, ProtectionDomain protectionDomain)
    {
        // Colons in the domain's text form are escaped with a backslash before it is used as acl
        // term text.
        String protectionDomainString = protectionDomain.toString().replace(":", "\\:");
        PhraseQuery phraseQuery = new PhraseQuery();

        phraseQuery.add(new org.apache.lucene.index.Term("acl", protectionDomainString));
        pQuery.add(new BooleanClause(phraseQuery, BooleanClause.Occur.SHOULD));
    }

    /**
     * Protected, so a subclass can supply the user in place of the global API lookup.
     */
    protected User getCurrentUser()
    {
        return (User) APIUtil.getCurrentUser();
    }

    public void setObjectLoader(ObjectLoader pObjectLoader)
    {
        mObjectLoader = pObjectLoader;
    }
}
