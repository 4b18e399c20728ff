package com.galdato.channel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Robolectric host fix: android.util.Xml.parse needs the native Expat parser, which the host lacks;
 * this shadow hands the stream to the JDK's SAX parser, namespace aware like Expat. Errors are
 * thrown to the caller, not printed.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        // Takes the JDK's own SAX implementation, whatever other parser is on the class path.
        SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
        // With namespaces on, the handler gets the URI and local name apart, as Expat hands them.
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            // DefaultHandler ignores recoverable errors and throws on fatal ones, instead of the
            // parser printing them.
            reader.setErrorHandler(new DefaultHandler());
            InputSource source = new InputSource(in);
            // The enum names use underscores, the encoding names hyphens: UTF_8 becomes "UTF-8".
            // The given encoding is used in place of the one the document declares.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Wrapped so the method keeps Xml.parse's throws clause.
            throw new SAXException(e);
        }
    }
}
