/*
 * Writes DOM elements with DomWriter into a StAX XMLStreamWriter and parses the text back for
 * comparison. One test round-trips a namespaced element holding text, CDATA, a comment and a
 * processing instruction, and requires an equal node. The other builds elements whose prefixes
 * have no xmlns attributes, and requires the output to declare them so the namespaces survive
 * parsing.
 */
package com.garlatec.base.xml2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DomWriterTest {
    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS, getNamespaceURI and
        // getLocalName to work on the parsed result.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // normalizeDocument merges adjacent text nodes, so the first parse and the round-tripped
        // parse can be compared with isEqualNode.
        doc.normalizeDocument();
        return doc;
    }

    private static Document roundTrip(Element element) throws Exception {
        StringWriter out = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newDefaultFactory().createXMLStreamWriter(out);
        DomWriter.writeElement(element, writer);
        writer.close();
        return parse(out.toString());
    }

    @Test
    void namespacedDocumentParsesBackEqual() throws Exception {
        Document doc = parse("<root xmlns='urn:d' xmlns:a='urn:a' plain='1'>"
                + "<a:child a:x='2' xmlns:b='urn:b' b:y='3'>text<![CDATA[<c>&]]><!--note-->"
                + "<?target data?><leaf/></a:child></root>");
        Document back = roundTrip(doc.getDocumentElement());
        assertTrue(doc.getDocumentElement().isEqualNode(back.getDocumentElement()));
        // Index 3 comes after the text, CDATA and comment nodes, so the processing instruction
        // kept both its position and its target.
        assertEquals("target", back.getElementsByTagNameNS("urn:a", "child").item(0)
                .getChildNodes().item(3).getNodeName());
    }

    @Test
    void undeclaredPrefixesAreDeclared() throws Exception {
        // createElementNS and setAttributeNS record namespace URIs, but no xmlns attributes are
        // added, so the prefixes p, q and ref are all undeclared.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElementNS("urn:p", "p:root");
        root.setAttributeNS("urn:q", "q:ref", "urn:r");
        root.setAttributeNS("urn:q", "q:tag", "o"); // shares the undeclared prefix q
        root.appendChild(doc.createElementNS("urn:r", "ref:item"));

        Element back = roundTrip(root).getDocumentElement();
        assertEquals("urn:p", back.getNamespaceURI());
        // A duplicated xmlns:q on one element would make the parse fail, so finding both
        // attributes by URI and local name shows q was declared correctly for both.
        assertEquals("urn:r", back.getAttributeNS("urn:q", "ref"));
        assertEquals("o", back.getAttributeNS("urn:q", "tag"));
        Element item = (Element) back.getFirstChild();
        // The child's prefix ref is undeclared as well, so it must be declared in the output for
        // item to keep urn:r.
        assertEquals("urn:r", item.getNamespaceURI());
        assertEquals("item", item.getLocalName());
    }
}
