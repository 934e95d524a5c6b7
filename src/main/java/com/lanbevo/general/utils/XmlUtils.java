/*
 * Builds XML markup as strings by wrapping contents in opening and closing tags, optionally
 * tab-indenting nested opening tags, and reads DOM trees back by listing element names with their
 * values or fetching the first non-blank value under an element. The two-argument String xmlTag
 * goes through the StringBuffer versions, while the attribute versions keep their own copy of the
 * same logic.
 */
package com.lanbevo.general.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
*	Provides XML-Related tools
*/
public class XmlUtils {
	
	public static String xmlTag(String tagName, String tagContents){
		return xmlTag(tagName, new StringBuffer(tagContents)).toString();
	}
	
	
	public static String xmlTag(String tag, String attributeString, String contents){
		return xmlTag(tag, attributeString, contents, false);
	}
	
	
	/**
	 * The output always ends with the closing tag and a newline, and attributeString follows a
	 * single space in the opening tag. Contents starting with '<' count as child markup and go on
	 * a new line, other contents follow the opening tag directly, and empty contents give just the
	 * two tags.
	 */
	public static String xmlTag(	String tag, String attributeString,
										String contents, boolean indentChildren){
		StringBuffer temp = new StringBuffer(
									new StringBuffer()
											.append("<")
											.append(tag)
											.append(" ")
											.append(attributeString)
											.append(">")
											.toString()
											);
		if(contents.length() > 0){
			if (contents.charAt(0) == '<'){
				temp.append("\n");
				// Inserts contents into temp stringbuffer
				int tempLength = temp.length();
				temp.append(contents);
				// The following indents the xml if the indentChildren variable
				// ... is set to true!
				if(indentChildren){
					// Each inserted tab shifts the later text by one, so tempLength grows with
					// every insert to keep tempLength + tagPos on the same '<'. Only one tab goes
					// before each opening tag, whatever its depth.
					int tagPos = contents.indexOf('<', 0);
					do{
						// Only indent openings tags, not closing ones.
						if( contents.charAt(tagPos+1) != '/' ){
							temp.insert(tempLength + tagPos, '\t');
							++tempLength;
						}
						tagPos = contents.indexOf('<', tagPos + 1);
					} while(tagPos > -1);
				}
			}
			else{
				temp.append(contents);
			}
		}
		temp.append(
				new StringBuffer()
						.append("</")
						.append(tag)
						.append(">\n")
						.toString());
		return temp.toString();
	}
	
	
	public static StringBuffer xmlTag(String tag, StringBuffer contents){
		return xmlTag(tag, contents, false);
	}
	
	
	public static StringBuffer xmlTag(String tag, StringBuffer contents, boolean indentChildren){
		StringBuffer temp = new StringBuffer(
									new StringBuffer()
											.append("<")
											.append(tag)
											.append(">")
											.toString()
											);
		if(contents.length() > 0){
			if (contents.charAt(0) == '<'){
				temp.append("\n");
				// Inserts contents into temp stringbuffer
				int tempLength = temp.length();
				temp.append(contents);
				// The following indents the xml if the indentChildren variable
				// ... is set to true!
				if(indentChildren){
					// Example with tag "a" and contents "<b>x</b>": temp is "<a>\n" and tempLength
					// is 4. The '<' at 0 opens a tag, so a tab goes in at 4 and tempLength becomes
					// 5. The '<' at 4 closes a tag and is skipped, giving "<a>\n\t<b>x</b></a>\n".
					int tagPos = contents.toString().indexOf('<', 0);
					do{
						// Only indent openings tags, not closing ones.
						if( contents.charAt(tagPos+1) != '/' ){
							temp.insert(tempLength + tagPos, '\t');
							++tempLength;
						}
						tagPos = contents.toString().indexOf('<', tagPos + 1);
					} while(tagPos > -1);
				}
			}
			else{
				temp.append(contents);
			}
		}
		temp.append(
				new StringBuffer()
						.append("</")
						.append(tag)
						.append(">\n")
						.toString());
		return temp;
	}
	
	
	/**
	*	Lists all Node names in a Document
	*/
	public static String listAllNodes(Document xmlDoc){
		NodeList nodeList = xmlDoc.getChildNodes();
		return (listAllNodes(nodeList, 0));
	}
	
	
	/**
	*	Lists all Node names in a NodeList
	*/
	public static String listAllNodes(NodeList nodeList, int indentLevel){
		StringBuffer nodeNames = new StringBuffer();
		for(int count = 0; count < nodeList.getLength(); count++){
			if(nodeList.item(count).getNodeType() == Node.ELEMENT_NODE){
				nodeNames.append("\n");
				for(int indentCount = 0; indentCount < indentLevel; indentCount++){
					nodeNames.append("	");
				}
				nodeNames.append(nodeList.item(count).getNodeName());
				String temp;
				// An element with a non-blank child node value is shown as "name - value" and its
				// children are not visited. Otherwise its children are listed one tab deeper, and
				// non-element nodes are skipped at every level.
				if((temp = getElementValue(nodeList.item(count).getChildNodes())) != null){
					nodeNames.append(" - ").append(temp);
				}
				else{
					nodeNames.append(
								listAllNodes(nodeList.item(count).getChildNodes(), indentLevel + 1)
									);
				}
			}
		}
		return nodeNames.toString();
	}
	
	
	/**
	 * Get Value of an XML-Element
	 */
	public static String getElementValue(	Element element,
											String elementTagName){
		
		// This takes the first matching descendant in document order, and gives null when none
		// matches.
		final Node elementNode = element.getElementsByTagName(elementTagName).item(0);
		if(elementNode == null)
			return null;
		final NodeList nodeList = elementNode.getChildNodes();
		return getElementValue( nodeList );
	}
	
	public static String getElementValue(Element element){
		final NodeList nodeList = element.getChildNodes();
		return getElementValue(nodeList);
	}
	
	
	/**
	 * Get Value of an XMl-Attribute
	 */
	public static String getAttributeValue(	Element element,
											String attribName){

		return element.getAttribute(attribName);
	}
	
	/**
	 * Element children have a null node value in DOM and are passed over. For "<a> <b/> hi </a>",
	 * the blank text is skipped and "hi" is returned; null comes back when nothing is left.
	 */
	public static String getElementValue(NodeList nodeList){
		String value;
		for( int i = 0; i < nodeList.getLength(); i++ ){
			value = nodeList.item(i).getNodeValue();
			if(value != null){
				value = value.trim();
				if((!value.equals("")) && (!value.equals("\r")))
					return value;
			}
		}
		return null;
	}
	
	

	public static char[] stringToChars(String str) {
			char[] tempArray = new char[str.length()];
			str.getChars(0, str.length(), tempArray, 0);
			return tempArray;
	}

}
