/*
 * Base class for the form-field elements. It holds the field name and a set of attribute names
 * that toElement leaves off the DOM element it builds, so those template attributes are not
 * written out.
 */
package asit.not.template.wysiwyg;

import asit.not.template.TextElement;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class HTMLFormField extends TextElement {
    protected String name_ = null;

    protected static final String STYLE = "background-color: #FFF4CC; border: 1px solid #000000;";
    
    /**
     * Subclass constructors either add to this set or replace it with their own.
     */
    protected Set excludedAttributes_ = new HashSet(Arrays.asList(new String[] {"auto", "params"}));

    public String getName() {
        return name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    @Override
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);
        // Copies each stored attribute whose name is not in the excluded set. The order follows
        // the Hashtable and is not fixed.
        Enumeration e = attributes_.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (!excludedAttributes_.contains(key)) {
                ret.setAttribute(key, (String)attributes_.get(key));
            }
        }
        
        return ret;
    }
}
