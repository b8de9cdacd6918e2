/*
 * Serializes a DOM element subtree onto a StAX XMLStreamWriter. writeElement emits the start tag
 * through writeStartTag, recurses into child elements, writes text, CDATA, comments and processing
 * instructions directly, and closes the element; other node types produce no output. writeStartTag
 * writes the element, then its xmlns attributes as namespace declarations, then a declaration for
 * the element's own prefix when nothing binds it yet, then the ordinary attributes. Declarations
 * go first because the attribute step asks the writer's namespace context which prefixes are
 * already bound.
 */
package com.garlatec.base.xml2;

import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomWriter {
    private static DocumentBuilder documentBuilder;

    /**
     * Recursion depth follows the DOM nesting depth. Only the element and its descendants are
     * written, and every call ends with the writeEndElement that matches the writeStartElement
     * issued in writeStartTag.
     */
    public static void writeElement(Element elem, XMLStreamWriter writer) throws XMLStreamException {

        // output start root tag
        writeStartTag(elem, writer);

        // output subelements
        if (elem.hasChildNodes()) {

            NodeList children = elem.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {

                Node node = children.item(i);
                switch (node.getNodeType()) {

                    case Node.ELEMENT_NODE:
                        writeElement((Element)node, writer);
                        break;

                    case Node.TEXT_NODE:
                        writer.writeCharacters(node.getNodeValue());
                        break;

                    case Node.PROCESSING_INSTRUCTION_NODE:
                        writer.writeProcessingInstruction(node.getNodeName(), node.getNodeValue());
                        break;

                    case Node.CDATA_SECTION_NODE:
                        writer.writeCData(node.getNodeValue());
                        break;

                    case Node.COMMENT_NODE:
                        writer.writeComment(node.getNodeValue());
                        break;

                }
            }
        }
        // output end root tag
        writer.writeEndElement();
    }

    private static void writeStartTag(Element elem, XMLStreamWriter writer) throws XMLStreamException {
        // Null prefix and namespace become empty strings, so the equals comparisons and writer
        // calls below never see null, and an element with no prefix or namespace is written with
        // empty prefix and URI.
        String prefix = emptyIfNull(elem.getPrefix());
        {
            String namespace = emptyIfNull(elem.getNamespaceURI());
            // Nodes created without namespace support have a null local name, so the full node
            // name is used instead.
            String localName = (elem.getLocalName() == null) ? elem.getNodeName() : elem.getLocalName();

            // Checked before writeStartElement, so it sees bindings already written by ancestors;
            // a parent that declared p for urn:a lets a child p:x in urn:a skip a second
            // declaration.
            boolean prefixed = hasPrefix(writer, namespace, prefix);
            writer.writeStartElement(prefix, localName, namespace);

            // walk through its attributes to see if there are any xmlns
            // declarations. If found write them out as namespace declarations
            if (elem.hasAttributes()) {
                NamedNodeMap attrs = elem.getAttributes();
                int attrCount = attrs.getLength();

                for (int i = 0; i < attrCount; i++) {
                    Node attr = attrs.item(i);
                    String attrURI = emptyIfNull(attr.getNamespaceURI());
                    if (attrURI.equals(XMLConstants.XMLNS_ATTRIBUTE_NS_URI)) {
                        // The bare xmlns attribute has local name xmlns and declares the
                        // default namespace, mapped here to the empty prefix; xmlns:p has
                        // local name p.
                        String nsPrefix = (attr.getLocalName().equals("xmlns")) ?
                                "" : attr.getLocalName();

                        // When the element carries its own declaration for its prefix and URI,
                        // the fallback declaration after this loop is suppressed so the same
                        // binding is not written twice.
                        if (nsPrefix.equals(prefix) && attr.getNodeValue().equals(namespace)) {
                            prefixed = true;
                        }
                        if (nsPrefix.equals("")) {
                            writer.writeDefaultNamespace(attr.getNodeValue());
                        } else {
                            writer.setPrefix(attr.getLocalName(), attr.getNodeValue());
                            writer.writeNamespace(attr.getLocalName(), attr.getNodeValue());
                        }
                    }
                }
            }

            // declare the element prefix if no declaration was written for it
            if (!prefixed) {
                // Reached only when neither ancestor bindings nor the element's own xmlns
                // attributes bind its prefix to its namespace.
                writer.writeNamespace(prefix, namespace);
            }

            // write out real attributes
            if (elem.hasAttributes()) {
                NamedNodeMap attrs = elem.getAttributes();
                int attrCount = attrs.getLength();

                for (int i = 0; i < attrCount; i++) {
                    Node attr = attrs.item(i);
                    String attrPrefix = emptyIfNull(attr.getPrefix());
                    String attrURI = emptyIfNull(attr.getNamespaceURI());

                    // namespace declarations have already been written above
                    if (!attrURI.equals(XMLConstants.XMLNS_ATTRIBUTE_NS_URI)) {
                        String attrLocalName = (attr.getLocalName() == null) ?
                                attr.getNodeName() : attr.getLocalName();
                        // An unprefixed attribute has an empty attrPrefix, which skips the
                        // declaration below whatever this returns.
                        boolean attrPrefixed = hasPrefix(writer, attrURI, attrPrefix);

                        if (!attrPrefix.equals("") && !attrPrefixed) {
                            writer.setPrefix(attrPrefix, attrURI);
                            writer.writeNamespace(attrPrefix, attrURI);
                        }

                        writer.writeAttribute(attrPrefix, attrURI, attrLocalName, attr.getNodeValue());
                    }
                }
            }
        }
    }

    /**
     * True when prefix is among the prefixes the writer's current namespace context binds to
     * namespace; the match is exact, so the empty string matches only an empty-prefix binding.
     */
    private static boolean hasPrefix(XMLStreamWriter writer, String namespace, String prefix) {
        String nsPrefix;
        boolean prefixed;
        Iterator<String> ns = writer.getNamespaceContext().getPrefixes(namespace);
        prefixed = false;
        while (ns.hasNext()) {
            nsPrefix = ns.next();
            if (prefix.equals(nsPrefix)) {
                prefixed = true;
                break;
            }
        }
        return prefixed;
    }

    private static String emptyIfNull(String prefix) {
        return prefix == null ? "" : prefix;
    }
}
