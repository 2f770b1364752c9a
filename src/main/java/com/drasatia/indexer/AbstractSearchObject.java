/*
 * Base for turning an object into a Solr-style XML document with XOM. A subclass builds a `<doc>`
 * root in getContentElement, using the helpers here, and getContent serialises it. Each field name
 * is the key plus a suffix chosen from the value's Java class, such as _text, _double, _date or
 * _b. Lists are flattened under the same key, and maps expand into "key_subkey" names before the
 * suffix is added. Start and stop are empty hooks for subclasses to extend.
 */
package com.drasatia.indexer;

import com.drasatia.common.util.UTCFormatUtil;
import com.drasatia.domain.Link;
import com.drasatia.domain.schedule.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import neo.nursery.AbstractNurseryService;
import neo.xredsys.content.type.Type;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

public abstract class AbstractSearchObject<T> extends AbstractNurseryService implements SearchObject<T> {

    /**
     * getClass() runs per instance, so log lines carry the concrete subclass name.
     */
    protected Logger mLogger = Logger.getLogger(getClass());

    
    /**
     * Create the document root element <doc>.
     *@return the document element which is called <doc>.
     */
    protected Element createContentElement() {
        return new Element("doc");
    }

    /**
     * Creates and populates an element. 
     * <field name="pElement">pDate</field>
     * @param pElement The element name; it is lower-cased.
     * @param pDate The elements body which is created from java date.
     */
    protected Element createDateElement(final String pElement, final Date pDate) {
        return createSolrFieldElement(pElement.toLowerCase(), UTCFormatUtil.fromUTC(pDate));
    }

    /**
     * Recurses until it reaches a leaf value: list items keep the key, and map entries extend it.
     * For example, key "Tags" with the list ["a", 3] yields "tags_text"=a and "tags_double"=3. A
     * null top-level value fails Validate with IllegalArgumentException, while null list items or
     * map values are skipped silently.
     */
    protected List<Element> createFieldElements(
            String pKey, Object pValue) {
        Validate.notNull(pValue, "Value may not be null");
        
        List<Element> fieldElementList = new ArrayList<Element>();
        if (pValue instanceof List) {
            
            for (Object value : (List<?>) pValue) {
                if (value != null) {
                    //Create the elements of each list item under the same key.
                    fieldElementList.addAll(createFieldElements(pKey, value));
                }
            }
        } else if(pValue instanceof Map){
            Map<String, Object> map = (Map<String, Object>)pValue;
            
            for (Map.Entry<String, Object> mapEntry : map.entrySet()) {
                if(mapEntry.getValue() != null){
                    // For example, key "Geo" with the map {Lat=1.5} recurses as "Geo_Lat" and ends
                    // as the field "geo_lat_double".
                    fieldElementList.addAll(createFieldElements(String.format("%s_%s", pKey, mapEntry.getKey()), mapEntry.getValue()));
                }
            }
        }
        else {
            
            // Lower-casing happens only at the leaf, so map sub-keys are lower-cased along with
            // the outer key.
            List<Element> fieldElement = createSingleFieldElements(pKey.toLowerCase(), pValue);
            // A subclass override may return null, for example for an empty collection value,
            // which adds nothing here.
            if (fieldElement != null) {
                fieldElementList.addAll(fieldElement);
            }
        }
        return fieldElementList;
    }
    
    /**
     * Enumeration values are written once as "<key>_enum" from toString. The key is
     * lower-cased and gets no type suffix, and the value must be non-null.
     */
    protected List<Element> createFieldElements(Type pType, String pKey, Object pValue){
        // Only enumerations are handled specially. Every other field type falls back to the
        // class-based suffix of the key-and-value overload.
        switch (pType.getType()) {
        // enumeration fields
        case Type.ENUMERATION:
            return Collections.singletonList(createSolrFieldElement(String.format("%s_enum", pKey.toLowerCase()), pValue.toString()));
        default:
            return createFieldElements(pKey, pValue);
        }
        
    }

    /**
     * A Date becomes key+"_date" with its UTC-formatted text, and a Link expands into several
     * _link fields. Any other value is written only if its toString is not blank, so "" or "  "
     * returns an empty list. For example, Boolean true under "flag" gives flag_b=true.
     */
    protected List<Element> createSingleFieldElements(String pKey, Object pValue) {
        List<Element> elements = new ArrayList<Element>();
        if (pValue instanceof Date) {
            elements.add(createDateElement(pKey+getFieldTypeAsString(pValue), (Date) pValue));
        }
        else if (pValue instanceof Link) {
            elements.addAll(createLinkElements(pKey, (Link) pValue));
        } else if (!StringUtils.isBlank(pValue.toString())){
            elements.add(createSolrFieldElement(pKey+getFieldTypeAsString(pValue), pValue.toString()));
        }
        
        return elements;
    }

    protected Element createSolrFieldElement(final String pName,
            final String pValue) {
        // Produces `<field name="...">value</field>`. A null value leaves the element empty but
        // still named, and callers use this to index an empty field.
        Element element = new Element("field");
        Attribute nameAttribute = new Attribute("name", pName);
        element.addAttribute(nameAttribute);
        if(pValue != null){
            element.appendChild(pValue);
        }
        return element;

    }
    
    /**
     * The Link's fields are appended as title, mime-type, then one relation field per relation,
     * and finally href. For key "img" that gives img_title_link, img_mime-type_link,
     * img_relation_link for each relation, and img_href_link.
     */
    private List<Element> createLinkElements(String pElement, Link pLink) {
        List<Element> elements = new ArrayList<Element>();
        elements.add(createSolrFieldElement(pElement+"_title_link", pLink.getTitle()));
        elements.add(createSolrFieldElement(pElement+"_mime-type_link", pLink.getMimeType()));
        for (String relation : pLink.getRelation()) {
            elements.add(createSolrFieldElement(pElement+"_relation_link", relation));
        }
        elements.add(createSolrFieldElement(pElement+"_href_link", pLink.getHref().toString()));
        
        return elements;
    }

    /**
     * Checked in order, so every Number subtype (Integer, Long, Double and so on) maps to _double.
     * Unknown classes fall back to _text like strings, and a null value returns null.
     */
    static String getFieldTypeAsString(Object pValue) {
        if (pValue == null) {
            return null;
        }
        String typeString;
        if (pValue instanceof String) {
            typeString = "_text";
        } else if (pValue instanceof Number) {
            typeString = "_double";
        } else if (pValue instanceof Date) {
            typeString = "_date";
        } else if (pValue instanceof Boolean) {
            typeString = "_b";
        } else if (pValue instanceof Link) {
            typeString = "_link";
        } else if (pValue instanceof Schedule) {
            typeString = "_schedule";
        } else {
            typeString = "_text";
        }
        return typeString;
    }


    

    /**
     * Returns "" when the subclass gives no root. A XOM node can have only one parent, so the root
     * must not already sit inside another document.
     */
    public String getContent(T pT) {
        String content = "";
        Element root = getContentElement(pT);
        if (root != null) {
            Document doc = new Document(root);
            content = doc.toXML();
        }
        return content;
    }
    
   
    
    /**
     * Each field is written only when its value is non-null, with sourceid placed before source.
     */
    protected void addSourceAndSourceId(Element pRootElement, String pSource, String pSourceId) {
        if(pSourceId != null){
            pRootElement.appendChild(createSolrFieldElement("sourceid", pSourceId));
        }
        if(pSource != null){
            pRootElement.appendChild(createSolrFieldElement("source", pSource));
        }
        
    }


    @Override
    public String getContentType() {
        // Gives "com.drasatia.<type>". Subclasses may override it, which changes the id prefix.
        return "com.drasatia." + getType();
    }


    @Override
    protected void startService() throws Exception {
        //Template Method
    }


    @Override
    protected void stopService() throws Exception {
        //Template Method
    }

   

}
