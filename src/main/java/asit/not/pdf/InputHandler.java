package asit.not.pdf;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;

/**
 * Transforms an XML document with an XSL-FO style sheet and renders the result with FOP.
 */
public class InputHandler implements ErrorListener {

	private InputStream xml_;
	private InputStream xsl_;
	private Vector params_;

	/**
	 * @param params style sheet parameters, index 2k a name and 2k+1 its value; may be null
	 */
	public InputHandler(InputStream xml, InputStream xsl, Vector params) {
		xml_ = xml;
		xsl_ = xsl;
		params_ = params;
	}

	public void renderTo(FOUserAgent userAgent, String outputFormat,
			OutputStream out) throws FOPException {
		Fop fop = userAgent.getFactory().newFop(outputFormat, userAgent, out);
		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer(new StreamSource(xsl_));
			transformer.setErrorListener(this);
			if (params_ != null) {
				for (int i = 0; i + 1 < params_.size(); i += 2) {
					transformer.setParameter((String) params_.get(i), params_.get(i + 1));
				}
			}
			transformer.transform(new StreamSource(xml_), new SAXResult(fop
					.getDefaultHandler()));
		} catch (TransformerException e) {
			throw new FOPException(e);
		}
	}

	public void warning(TransformerException e) {
	}

	/**
	 * Ends the rendering, such as when the result is not XSL-FO.
	 */
	public void error(TransformerException e) throws TransformerException {
		throw e;
	}

	public void fatalError(TransformerException e) throws TransformerException {
		throw e;
	}
}
