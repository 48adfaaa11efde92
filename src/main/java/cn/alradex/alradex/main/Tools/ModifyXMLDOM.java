package cn.alradex.alradex.main.Tools;

import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.Api.OrderPlace.module.ShippingMethodLevel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Edits the address XML strings of the user address book with DOM: the shipping address (one
 * Address element) and the address book (an AddressBook element holding Address elements), and
 * reads the weight levels of a shipping method.
 */
public class ModifyXMLDOM {

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-16\"?>";

    private static final String ADDRESS = "Address";

    private static final String[] ADDRESS_ELEMENTS = {"Bvin", "NickName", "FirstName", "MiddleInitial",
            "LastName", "Company", "Line1", "Line2", "Line3", "City", "RegionName", "RegionBvin",
            "PostalCode", "CountryName", "CountryBvin", "Phone", "Fax", "WebSiteUrl", "CountyName",
            "CountyBvin", "UserBvin", "Residential", "LastUpdated"};

    /**
     * Writes every non-null field of address into the shipping address XML; elements the XML lacks
     * are added. Gives the XML back unchanged when it cannot be parsed.
     */
    public static String ModifyShippingAddress(String ShippingXmlStr, Address address) {
        try {
            Document document = parse(ShippingXmlStr);
            fillAddress(document, document.getDocumentElement(), address);
            return toXml(document);
        } catch (Exception e) {
            e.printStackTrace();
            return ShippingXmlStr;
        }
    }

    /**
     * Writes every non-null field of address into the Address element at position of the address
     * book. Gives Const.ADDRESS_BOOK_STRUCUTRUE_ERROR when there is no such element or the XML
     * cannot be parsed.
     */
    public static String ModifyAddressBook(String AddressBookStr, Address address, int position) {
        try {
            Document document = parse(AddressBookStr);
            NodeList addressList = document.getElementsByTagName(ADDRESS);
            if (position < 0 || position >= addressList.getLength()) {
                return Const.ADDRESS_BOOK_STRUCUTRUE_ERROR;
            }
            fillAddress(document, (Element) addressList.item(position), address);
            return toXml(document);
        } catch (Exception e) {
            e.printStackTrace();
            return Const.ADDRESS_BOOK_STRUCUTRUE_ERROR;
        }
    }

    /**
     * Appends address as a new Address element (all elements, empty where the field is null) to the
     * root of the address book. Gives the XML back unchanged when it cannot be parsed.
     */
    public static String AddAddressBookItem(String AddressBookStr, Address address) {
        try {
            Document document = parse(AddressBookStr);
            Element item = document.createElement(ADDRESS);
            String[] values = values(address);
            for (int i = 0; i < ADDRESS_ELEMENTS.length; i++) {
                Element element = document.createElement(ADDRESS_ELEMENTS[i]);
                element.setTextContent(values[i] != null ? values[i] : "");
                item.appendChild(element);
            }
            document.getDocumentElement().appendChild(item);
            return toXml(document);
        } catch (Exception e) {
            e.printStackTrace();
            return AddressBookStr;
        }
    }

    /**
     * Removes the Address element at position from the address book. Gives the XML back unchanged
     * when there is no such element or it cannot be parsed.
     */
    public static String DeleteAddressBookItem(String AddressBookStr, int position) {
        try {
            Document document = parse(AddressBookStr);
            NodeList addressList = document.getElementsByTagName(ADDRESS);
            if (position < 0 || position >= addressList.getLength()) {
                return AddressBookStr;
            }
            Node item = addressList.item(position);
            item.getParentNode().removeChild(item);
            return toXml(document);
        } catch (Exception e) {
            e.printStackTrace();
            return AddressBookStr;
        }
    }

    /**
     * Reads the weight levels of a shipping method: every child element of the root is one level,
     * with Bvin, Level (weight upper bound) and Amount (fee) elements. The levels come back sorted
     * by fee, cheapest first; an unreadable XML gives an empty list.
     */
    public static ArrayList<ShippingMethodLevel> ParseShippingFeeRate(String XmlStr) {
        ArrayList<ShippingMethodLevel> LevelList = new ArrayList<>();
        try {
            Document document = parse(XmlStr);
            NodeList levelNodes = document.getDocumentElement().getChildNodes();
            for (int i = 0; i < levelNodes.getLength(); i++) {
                if (levelNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                ShippingMethodLevel level = new ShippingMethodLevel();
                NodeList fields = levelNodes.item(i).getChildNodes();
                for (int j = 0; j < fields.getLength(); j++) {
                    Node field = fields.item(j);
                    String text = field.getTextContent().trim();
                    if ("Bvin".equals(field.getNodeName())) {
                        level.setBvin(text);
                    } else if ("Level".equals(field.getNodeName())) {
                        level.setLevel(text);
                    } else if ("Amount".equals(field.getNodeName())) {
                        level.setAmount(text);
                    }
                }
                if (level.getLevel() != null && level.getAmount() != null) {
                    LevelList.add(level);
                }
            }
            Collections.sort(LevelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LevelList;
    }

    private static void fillAddress(Document document, Element parent, Address address) {
        String[] values = values(address);
        for (int i = 0; i < ADDRESS_ELEMENTS.length; i++) {
            if (values[i] == null) {
                continue;
            }
            NodeList found = parent.getElementsByTagName(ADDRESS_ELEMENTS[i]);
            Element element;
            if (found.getLength() > 0) {
                element = (Element) found.item(0);
            } else {
                element = document.createElement(ADDRESS_ELEMENTS[i]);
                parent.appendChild(element);
            }
            element.setTextContent(values[i]);
        }
    }

    /**
     * The fields of address in the order of ADDRESS_ELEMENTS.
     */
    private static String[] values(Address address) {
        return new String[]{address.getBvin(), address.getNickName(), address.getFirstName(),
                address.getMiddleInitial(), address.getLastName(), address.getCompany(),
                address.getLine1(), address.getLine2(), address.getLine3(), address.getCity(),
                address.getRegionName(), address.getRegionBvin(), address.getPostalCode(),
                address.getCountryName(), address.getCountryBvin(), address.getPhone(),
                address.getFax(), address.getWebSiteUrl(), address.getCountyName(),
                address.getCountyBvin(), address.getUserBvin(), address.getResidential(),
                address.getLastUpdated()};
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    private static String toXml(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return XML_HEAD + writer.toString();
    }
}
