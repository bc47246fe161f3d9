/*
 * Tests PDFConverter.transform on the stored bescheid template. A print style sheet must give a
 * PDF whose extracted text holds the business number and the subject. The store's standard style
 * sheet must fail with FOPException.
 */
package asit.not.pdf;

import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.apache.fop.apps.FOPException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class PDFConverterTest {

	private static final String TEMPLATE = "target/test-classes/store/templates/bescheid/1.xml";

	@Test
	public void transformRendersTheValuesIntoAPDF() throws Exception {
		byte[] pdf = new PDFConverter().transform(new FileInputStream(TEMPLATE),
				new FileInputStream("target/test-classes/bescheid2fo.xsl"));
		PDDocument document = PDDocument.load(pdf);
		String text = new PDFTextStripper().getText(document);
		document.close();
		assertTrue(text, text.contains("Geschaeftszahl: GEW-2026/17"));
		assertTrue(text, text.contains("Betreff: Gewerbeanmeldung"));
	}

	/**
	 * The standard style sheet does not produce XSL-FO, so rendering must throw rather than return
	 * bytes.
	 */
	@Test(expected = FOPException.class)
	public void styleSheetThatIsNotXslFoFails() throws Exception {
		new PDFConverter().transform(new FileInputStream(TEMPLATE),
				new FileInputStream("target/test-classes/store/stylesheets/standard/1.xsl"));
	}
}
