<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns="http://www.w3.org/1999/xhtml"
		xmlns:b="http://reference.e-government.gv.at/namespace/notificationdata/20040510#"
		xmlns:dsig="http://www.w3.org/2000/09/xmldsig#"
		xmlns:etsi="http://uri.etsi.org/01903/v1.1.1#"
		exclude-result-prefixes="b dsig etsi">
	<xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>
	<xsl:template match="/">
		<html>
			<head><title>Bescheid</title></head>
			<body>
				<p>Bildmarke: %BILDMARKEURL</p>
				<xsl:for-each select="b:Bescheid//*[not(*)][not(ancestor::b:Signatur)]">
					<p><xsl:value-of select="local-name()"/>: <xsl:value-of select="."/></p>
				</xsl:for-each>
				<div>
					<p>Signaturwert: <xsl:value-of select="//dsig:SignatureValue"/></p>
					<p>Signaturzeitpunkt: <xsl:value-of select="//etsi:SigningTime"/></p>
					<p>Zertifikat: <xsl:value-of select="//dsig:X509IssuerName"/>, Nr. <xsl:value-of select="//dsig:X509SerialNumber"/></p>
					<p>Pruefung: %VERIFYURL</p>
				</div>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
