/*
 * Turns a radiogroup template element into a form field whose value is one of a comma-separated
 * list of choices. getTextElement reads the name, text and values attributes and copies all
 * attributes. toElement writes the attributes that are not excluded through HTMLFormField, and
 * appends one text node. In mode 0 that node holds escaped HTML with one labelled radio input per
 * choice. All inputs share the field name, and the one equal to the current text is checked. Other
 * modes keep the current text.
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

public class RadioGroup extends HTMLFormField {
        
    public static final String ID = "radiogroup";
    
    /**
     * Comma-separated choices. An empty string produces no radio inputs.
     */
    String values_ = "";
    
    private Set exAttr_ = new HashSet(Arrays.asList(new String[] {"name", "type", "values"}));
        
    public RadioGroup(String localName, String name) {
        super();
        // Adds to the inherited set, so "auto" and "params" stay excluded too.
        this.excludedAttributes_.addAll(exAttr_);
        this.localName_ = localName;
        this.name_ = name;
    }
    
    public RadioGroup(String localName, String name, String values) {
        super();
        // Replaces the inherited set, leaving only name, type and values excluded.
        this.excludedAttributes_ = exAttr_;
        this.localName_ = localName;
        this.name_ = name;
        this.values_ = values;
    }
        
    public static TextElement getTextElement(Element element) {
        String name = element.getAttribute("name");

        RadioGroup rg = new RadioGroup(element.getLocalName(), name);

        String text = Utils.getText(element);
        // A missing text becomes empty, so the comparison in toElement never meets a null text.
        if (text == null) text = "";        
        rg.setText(text);
        rg.setValues(element.getAttribute("values"));

        // Copies every attribute, including the three excluded names, which then stay out of the
        // written element.
        HTMLTextElementFactory.copyAttributes(element, rg);
        return rg;
    }
    
    /**
     * Return the text transformed into the XHTML-form needed
     * for storing internally.
     */
    @Override
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);

        // Empty pieces are skipped and tokens are not trimmed, so "A, B" gives the choice " B"
        // with its leading space.
        StringTokenizer tokenizer = new StringTokenizer(values_, ",");
        String text = content_;
        
        if (mode == 0) {
            // Clears the text so that the loop builds the markup from scratch. With no tokens, the
            // node is empty.
            text = "";
            while (tokenizer.hasMoreElements()) {
                String token = (String)tokenizer.nextElement();
                String checked = "";
                // Compares the raw token with the raw text. For example, name "g", values "X,Y"
                // and text "Y" give <label><input type="radio" name="g" value="X"/>X</label>
                // followed by the same for Y with checked="checked".
                if (token.equals(content_)) {
                    checked = " checked=\"checked\"";
                }
                text += "<label>"
                    + "<input type=\"radio\" name=\"" + encode(name_) + "\"" 
                    + " value=\"" + encode(token) + "\"" + checked + "/>"
                                + encode(token) + "</label>";
            }
        }
        // In mode 0, Escaper replaces angle brackets and quotes with placeholders before the text
        // becomes a node; the checked value of other modes stays text.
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
     * Replaces &, <, >, " and ' with entities so that names and choices cannot break the markup.
     * Null is returned as null.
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
