/*
 * Turns a combobox template element into a form field whose value is one of a comma-separated list
 * of choices. getTextElement reads the name, text and values attributes from a DOM element and
 * copies all of its attributes. toElement then has HTMLFormField write the attributes that are not
 * excluded, and appends one text node. In mode 0 that node holds an escaped HTML select that lists
 * every choice, with the current text preselected. In other modes it holds the current text alone.
 */
package asit.not.template.wysiwyg;

import asit.not.template.TextElement;
import asit.not.util.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Combobox extends HTMLFormField {
        
    public static final String ID = "combobox";
    
    /**
     * Comma-separated choices. An empty string gives a select with no options.
     */
    String values_ = "";
        
    /**
     * Being an instance field, this set is built after super() returns and before either
     * constructor body reads it.
     */
    private Set exAttr_ = new HashSet(Arrays.asList(new String[] {"name", "type", "values"}));
        
    public Combobox(String localName, String name) {
        super();
        // Adds to the inherited set, so "auto" and "params" stay excluded as well.
        this.excludedAttributes_.addAll(exAttr_);
        this.localName_ = localName;
        this.name_ = name;
    }
    
    public Combobox(String localName, String name, String values) {
        super();
        // Replaces the inherited set, so only these three names are excluded for elements built
        // this way.
        this.excludedAttributes_ = exAttr_;
        this.localName_ = localName;
        this.name_ = name;
        this.values_ = values;
    }
    
    public static TextElement getTextElement(Element element) {
        String name = element.getAttribute("name");

        Combobox cb = new Combobox(element.getLocalName(), name);
                
        String text = Utils.getText(element);
        // A missing text becomes empty, so the stored text is never null when toElement compares
        // it with the choices.
        if (text == null) text = "";        
        cb.setText(text);
        cb.setValues(element.getAttribute("values"));

        // Runs last and copies every attribute, including name, type and values. exAttr_ keeps
        // those three out of the element that toElement writes.
        HTMLTextElementFactory.copyAttributes(element, cb);
        return cb;
    }
        
    /**
     * Return the text transformed into the XHTML-form needed
     * for storing internally.
     */
    @Override
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);

        // StringTokenizer skips empty pieces and does not trim. "A,,B" yields A and B, and "A, B"
        // yields " B", which matches the text only if the text has the same leading space.
        StringTokenizer tokenizer = new StringTokenizer(values_, ",");
        String text = content_;
        
        if (mode == 0) {       
            text  = "<select name=\"" + encode(name_) + "\" style=\"" + STYLE + "\">";
                
            while (tokenizer.hasMoreElements()) {
                String token = (String)tokenizer.nextElement();
                // The raw token is compared with the raw text before encoding. For example, values
                // "A,B,C" and text "B" give <option>A</option><option
                // selected="selected">B</option><option>C</option>.
                if (token.equals(content_)) {
                    text += "<option selected=\"selected\">";
                } else {
                    text += "<option>";
                }
                text += encode(token) + "</option>";
            }
            text += "</select>";
        }
        // In mode 0, Escaper swaps the markup's angle brackets and quotes for placeholder words, so
        // the text node holds no markup characters; the selected value of other modes stays text.
        ret.appendChild(doc.createTextNode(mode == 0 ? Escaper.escape(text) : text));
        
        return ret;
    }
    
    public String getValues() {
        return values_;
    }
    
    public void setValues(String values_) {
        this.values_ = values_;
    }

    /**
     * Replaces the five HTML-special characters with entities so that names and choices cannot
     * break the markup. For example, "a<b" becomes "a&lt;b". A null input is returned as null.
     */
    private static String encode(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
