/*
 * Turns a textarea template element into a form field with a name, a row count, a column count and
 * free text. getTextElement reads the name and text, takes cols and rows only when Utils.isInteger
 * accepts them, and copies all attributes. toElement writes the attributes that are not excluded,
 * and appends one text node. In mode 0 the node holds an escaped HTML textarea containing the
 * encoded text; in other modes it holds the text itself.
 */
package asit.not.template.wysiwyg;

import asit.not.template.TextElement;
import asit.not.util.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextArea extends HTMLFormField {
        
    public static final String ID = "textarea";
    
    /**
     * These defaults stay when the cols or rows attribute is missing or is not accepted as an
     * integer.
     */
    private int cols_ = 10;
    private int rows_ = 10;
    
    /**
     * cols and rows reach the output only inside the mode 0 markup, not as element attributes.
     */
    private Set exAttr_ = new HashSet(Arrays.asList(new String[] {"name", "type", "cols", "rows"}));
        
    public TextArea(String localName, String name) {
        super();
        // Adds to the inherited set, keeping "auto" and "params" excluded as well.
        this.excludedAttributes_.addAll(exAttr_);
        this.localName_ = localName;
        this.name_ = name;
    }
    
    public TextArea(String localName, String name, int cols, int rows) {
        super();
        // Replaces the inherited set, so only these four names are excluded.
        this.excludedAttributes_ = exAttr_;
        this.localName_ = localName;
        this.name_ = name;
        this.cols_ = cols;
        this.rows_ = rows;
    }
        
    public static TextElement getTextElement(Element element) {
        String name = element.getAttribute("name");

        TextArea area = new TextArea(element.getLocalName(), name);

        String text = Utils.getText(element);
        // A missing text becomes empty, so the stored text is never null.
        if (text == null) text = "";        
        area.setText(text);

        
        // The value is parsed only when Utils.isInteger accepts it; otherwise the default of 10
        // stays.
        if (Utils.isInteger(element.getAttribute("cols"))) {
            area.setCols(Integer.parseInt(element.getAttribute("cols")));
        }
        if (Utils.isInteger(element.getAttribute("rows"))) {
            area.setRows(Integer.parseInt(element.getAttribute("rows")));
        }
        // Copies every attribute, including cols and rows, which exAttr_ then keeps off the
        // written element.
        HTMLTextElementFactory.copyAttributes(element, area);
        return area;
    }
    
    public void setCols(int cols) {
        this.cols_ = cols;
    }
    
    public int getCols() {
        return cols_;
    }
    
    public void setRows(int rows) {
        this.rows_ = rows;
    }
    
    public int getRows() {
        return rows_;
    }
    
    /**
     * Return the text transformed into the XHTML-form needed
     * for storing internally.
     */
    @Override
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);

        String text = content_;
        if (mode == 0) {       
            // For example, name "note", rows 3, cols 40 and text "a&b" give <textarea name="note"
            // rows="3" cols="40">a&amp;b</textarea>. Escaper then rewrites that markup into
            // placeholder words.
            text = "<textarea name=\"" + encode(name_) + "\" rows=\"" + rows_ + "\" cols=\"" + cols_ + "\">" 
                + encode(content_) + "</textarea>";
        }
        // Only the edit markup is escaped for the transform; other modes keep the content as text.
        ret.appendChild(doc.createTextNode(mode == 0 ? Escaper.escape(text) : text));
        
        return ret;
    }

    /**
     * Replaces the five HTML-special characters with entities, so that text containing
     * "</textarea>" cannot close the element early. Null is returned as null.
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
