/*
 * Turns a text template element into a single-line input field with a size, a maxlength, an
 * optional automatic value and optional date reformatting. getTextElement reads the name, text,
 * size and maxlength, plus the space-separated dateformat patterns. toElement writes the
 * attributes that are not excluded, and appends the result of getText. In mode 0, getText gives an
 * escaped HTML input holding the encoded text. In other modes it gives the text itself.
 * AutoValueFactory computes that text when an auto attribute is present. When there are two date
 * patterns, the text is parsed with the first and formatted with the second.
 */
package asit.not.template.wysiwyg;

import asit.not.template.TextElement;
import asit.not.template.wysiwyg.auto.AutoValueFactory;
import asit.not.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextField extends HTMLFormField {
        
    public static final String ID = "text";
    
    private int size_ = 10;
    private int maxlength_ = 10;
    
    /**
     * Patterns split from the dateformat attribute. Index 0 is the pattern the text is parsed
     * with; index 1 is the one it is formatted to.
     */
    private String[] dateFormat = null;
    
    private Set exAttr_ = new HashSet(Arrays.asList(new String[] {"name", "type", "size", "maxlength", "dateformat"}));
        
    
    public TextField(String localName, String name, String params) {
        super();
        // Adds to the inherited set, so "auto" and "params" stay excluded too.
        this.excludedAttributes_.addAll(exAttr_);
        this.localName_ = localName;
        this.name_ = name;
        // Stays empty unless params has tokens. An absent dateformat attribute comes back from
        // getAttribute as "", which yields zero tokens.
        dateFormat = new String[0];
        if (params != null) {
            ArrayList list = new ArrayList();
            // For example, "dd.MM.yyyy yyyy-MM-dd" gives two patterns. Runs of spaces produce no
            // empty entries.
            StringTokenizer tokenizer = new StringTokenizer(params, " ");
            while (tokenizer.hasMoreElements()) {
                list.add(tokenizer.nextElement());
            }
            dateFormat = (String[])list.toArray(new String[0]);
        }
    }
    
    public static TextElement getTextElement(Element element) {
        String name = element.getAttribute("name");
        String params = element.getAttribute("dateformat");

        TextField field = new TextField(element.getLocalName(), name, params);
                
        String text = Utils.getText(element);
        // A missing text becomes empty, so the stored text is never null.
        if (text == null) text = "";        
        field.setText(text);
        // size and maxlength are parsed only when Utils.isInteger accepts them; otherwise each
        // keeps its default of 10.
        if (Utils.isInteger(element.getAttribute("size"))) {
            field.setSize(Integer.parseInt(element.getAttribute("size")));
        }   
        if (Utils.isInteger(element.getAttribute("maxlength"))) {
            field.setMaxLength(Integer.parseInt(element.getAttribute("maxlength")));
        }   
        HTMLTextElementFactory.copyAttributes(element, field);
        return field;
    }
    
    /**
     * Here dateFormat stays null, and the null check in getText covers that case.
     */
    public TextField(String localName, String name, int size, int maxlength, String dateformat) {
        super();
        // Replaces the inherited set, so only these five names are excluded.
        this.excludedAttributes_ = exAttr_;
        this.localName_ = localName;
        this.name_ = name;
        this.size_ = size;
        this.maxlength_ = maxlength;
    }
    
    public void setSize(int size) {
        this.size_ = size;
    }
    
    public void setMaxLength(int maxlength) {
        this.maxlength_ = maxlength;
    }


    
    @Override
    public String getText(int mode) {
        String text = content_;
        // With an auto attribute, AutoValueFactory supplies the text from the auto name, the
        // current text, params (empty if absent) and the mode.
        if (attributes_.get("auto") != null) {
            String params = "";
            if (attributes_.get("params") != null) {
                params = (String)attributes_.get("params");
            }
            text = AutoValueFactory.getInstance().getAutoValue((String)attributes_.get("auto"), content_, params, mode);
        }
        if (mode == 0) {
            text = "<input name=\"" + encode(name_) + "\" type=\"text\""  
                + " size=\"" + size_ + "\" maxlength=\"" + maxlength_ + "\""
                + " value=\"" + encode(content_) + "\" style=\"" + STYLE + "\"/>";
        } else {
            // Needs at least two patterns; with one or none, the text passes through unchanged. If
            // parsing fails, the stack trace is printed and the text keeps its earlier value.
            if (dateFormat != null && dateFormat.length > 1) {
                SimpleDateFormat visible = new SimpleDateFormat(dateFormat[0]);
                SimpleDateFormat dest = new SimpleDateFormat(dateFormat[1]);
                try {
                    text = dest.format(
                        visible.parse(text)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the edit markup is escaped for the transform; other modes keep the value as text.
        return mode == 0 ? Escaper.escape(text) : text;
    }
    
    /**
     * Return the text transformed into the XHTML-form needed
     * for storing internally.
     */
    @Override
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);

        // getText supplies both the mode 0 markup and the plain value, so this only wraps it in
        // the element.
        ret.appendChild(doc.createTextNode(getText(mode)));

        return ret;
    }

    /**
     * Replaces &, <, >, " and ' with entities so that the name and value cannot break out of their
     * quoted attributes. Null is returned as null.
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
