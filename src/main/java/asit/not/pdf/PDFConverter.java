/*
 * Renders an XML document to PDF bytes through an XSL-FO stylesheet with Apache FOP.
 * convertXML2PDF loads a fixed stylesheet from disk, puts an image path into its text and passes
 * both streams to transform. transform sets the output mode, creates a user agent and records the
 * output format and FOP version as stylesheet parameters, then lets InputHandler render into a
 * memory buffer. The fields carry state between these steps, so transform must set outputmode
 * before getOutputFormat reads it.
 */
package asit.not.pdf;

import asit.common.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.fop.Version;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.FopFactory;

public class PDFConverter {

	private String outputmode = null;
	
	private Vector xsltParams = null;
	
	private FOUserAgent foUserAgent = null;
	
	/**
	 * Konvertiert ein XML-File (=StrafRegisterBeauskunftung) nach PDF
	 */
	public byte[] convertXML2PDF(InputStream xml) throws IOException, FOPException, TransformerException {
	    FileInputStream xslIs =  new FileInputStream("c:/development/strafregister/pdf/srbxml2fo.xsl");
	    // FIXME parametrisieren
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    Utils.dumpInputOutputStream(xslIs, bos);
	    // The stylesheet bytes are decoded here with the platform default charset, and getBytes
	    // below re-encodes them with the same charset.
	    String xslStr = bos.toString();
	    // Every occurrence of the placeholder text in the stylesheet becomes the image path before
	    // the transformation runs.
	    xslStr = xslStr.replaceAll("adler_url", "c:/development/strafregister/pdf/Adler20.jpg");
	    return transform(xml, new ByteArrayInputStream (xslStr.getBytes()));
	}
	
	public byte[] transform (InputStream xml, InputStream xsl) throws FOPException, IOException {
		outputmode = "application/pdf";
		foUserAgent = FopFactory.newInstance().newFOUserAgent();
		
		// outputmode was just set, so getOutputFormat does not throw; for "application/pdf" it
		// skips the area-tree branch and returns that string. The vector is a field, so each
		// further call on the same instance appends another pair.
		addXSLTParameter("fop-output-format", getOutputFormat());
		addXSLTParameter("fop-version", Version.getVersion());
		
		InputHandler handler = new InputHandler(xml, xsl, xsltParams);
		ByteArrayOutputStream bos = new ByteArrayOutputStream ();
		handler.renderTo(foUserAgent, outputmode, bos);
		return bos.toByteArray();	
	}

	
    public static void main(String[] args) throws Exception {
    	PDFConverter converter = new PDFConverter();
        byte [] result = converter.convertXML2PDF(new FileInputStream ("res/SRB.xml"));
        FileOutputStream os = new FileOutputStream ("res/SRB.pdf");
        os.write(result);
        os.flush();
        os.close();
    }

	/**
	 * Stores name and value as consecutive elements, so the vector is a flat list of pairs, with
	 * the first name at index 0 and its value at index 1.
	 */
	private void addXSLTParameter(String name, String value) {
        if (xsltParams == null) {
            xsltParams = new Vector();
        }
        xsltParams.addElement(name);
        xsltParams.addElement(value);
    }

	protected String getOutputFormat() throws FOPException {
        if (outputmode == null) {
            throw new FOPException ("Renderer has not been set!");
        }

        // The fineDetail renderer option is turned off only in the area-tree mode, and this needs
        // foUserAgent to exist already.
        if (outputmode.equals("application/X-fop-areatree")) {
            Map rendererOptions = this.foUserAgent.getRendererOptions();
            rendererOptions.put("fineDetail", Boolean.FALSE);
        }

        return outputmode;
    }	
}
