/*
 * Builds a list of BackHomeItem sources from a SAX parse of a source configuration document, one
 * item per "file" element. startElement starts an item and records the open element, characters
 * buffers text for "enname", "name", "html" and "sort", and endElement copies that text into the
 * item. The display name comes from "enname" when the app's language string resource is "english"
 * and from "name" otherwise. A closing "file" numbers, finishes and appends the item, so
 * getSources holds items in document order.
 */
package app.feed;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import model.BackHomeItem;
import app.res2.StringRes;

/**
 * 视频源配置xml解析
 * 
 */
public class SourceParser extends DefaultHandler {
	private String url = null;
	private List sources = null;
	private BackHomeItem currentSource = null;
	private String currentElement = null;
	private StringBuilder text = new StringBuilder();
	private String str1 = null;
	/**
	 * Counts completed files; each item's index is this count, so indexes start at 1.
	 */
	private int fileCount = 0;
	private int num = 0;

	public SourceParser(String url) {
		this.url = url;
	}

	public List getSources() {
		return sources;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A sub-class to process a parsed element data
		if (currentElement != null) {
			if (currentElement.equals("enname")) {
				text.append(ch, start, length);
			} else if (currentElement.equals("name")) {
				text.append(ch, start, length);
			} else if (currentElement.equals("html")) {
				text.append(ch, start, length);
			} else if (currentElement.equals("sort")) {
				text.append(ch, start, length);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// A sub-class to process an end-of-document notification
		super.endDocument();
		text.setLength(0);
		text = null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// A sub-class to process an end-of-element notification
		super.endElement(uri, localName, name);
		// Looked up from resources at every closing tag, so the language choice applies to each
		// element.
		String language = TVApplication.getInstance().getResources().getString(StringRes.language);
		// Example: a file with both "enname" and "name" takes its name from "enname" in an english
		// build and from "name" in any other.
		if (language.equals("english")) {
			if (localName.equals("enname")) {
				currentSource.setName(text.toString());
			}
		} else if (localName.equals("name")) {
			currentSource.setName(text.toString());
		}
		
		if (localName.equals("html")) {
			currentSource.setHtml(text.toString());
		} else if (localName.equals("sort")) {
			currentSource.setSort(text.toString());
		}
		if (name.equals("file")) {
			fileCount++;
			currentSource.setIndex(fileCount);
			// finish runs before the item is added, so every item in the list has been finished.
			currentSource.finish();
			sources.add(currentSource);
		}
		// Reset so text between tags is not buffered.
		currentElement = null;
		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Initialize
		super.startDocument();
		// Create the list object for holding source objects
		sources = new ArrayList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String name, Attributes atts) throws SAXException {
		// A sub-class to process a start-of-element notification
		super.startElement(namespaceURI, localName, name, atts);
		currentElement = name;
		if (name.equals("file")) {
			currentSource = new BackHomeItem();
		}
	}
}
