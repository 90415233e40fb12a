package app.feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import model.Film;
import model.FilmGroup;
import util.DateUtils;

/**
 * 点播节目解析
 * 
 */
public class FilmParser extends DefaultHandler {
	private String url = null;
	private List groups = null;

	//对应5个分组集
	private List group1 = null;
	private List group2 = null;
	private List group3 = null;
	private List group4 = null;
	private List group5 = null;

	private Film currentFilm = null;	
	private String currentElement = null;
	private String str1 = null;
	/**
	 * Collects only filmname and filmid text, possibly over several chunks, and is cleared after
	 * each end tag.
	 */
	private StringBuilder text = new StringBuilder();
	private int num = 0;

	public FilmParser(String url) {
		this.url = url;
	}

	public List getGroups() {
		return groups;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentElement != null) {
			if (currentElement.equals("filmname")) {
				text.append(ch, start, length);
			} else if (currentElement.equals("filmid")) {
				text.append(ch, start, length);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		text.setLength(0);
		// The buffer is not recreated in startDocument, so this handler cannot parse a second
		// document.
		text = null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equals("filmname")) {
			// filmname holds three '|' separated parts; the second starts with the time before '-'
			String filmName = text.toString();
			// At least three parts are required, or indexing throws. For example, "A|B-C|D" gives
			// date "A", time "B" and name "D".
			String[] parts = filmName.split("\\|");
			String date = parts[0];
			String timeRange = parts[1];
			String title = parts[2];
			String[] times = timeRange.split("\\-");
			currentFilm.setDate(date);
			currentFilm.setTime(times[0]);
			currentFilm.setName(title);
		} else if (localName.equals("filmid")) {
			currentFilm.setFilmId(text.toString());
		}
		if (name.equals("link")) {
			// The offset is computed from the current year plus the film's date, once per branch.
			// Films whose offset is outside 1 to 5 are dropped.
			if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 1) {
				group1.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 2) {
				group2.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 3) {
				group3.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 4) {
				group4.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 5) {
				group5.add(currentFilm);
			}
		}
		// Closing links always adds exactly five groups, ordered offset 1 to 5, even when some are
		// empty. Each bucket is reversed in place before being wrapped.
		if (name.equals("links")) {
			FilmGroup f1 = new FilmGroup();
			Collections.reverse(group1);
			f1.setFilms(group1);
			groups.add(f1);
			FilmGroup f2 = new FilmGroup();
			Collections.reverse(group2);
			f2.setFilms(group2);
			groups.add(f2);
			FilmGroup f3 = new FilmGroup();
			Collections.reverse(group3);
			f3.setFilms(group3);
			groups.add(f3);
			FilmGroup f4 = new FilmGroup();
			Collections.reverse(group4);
			f4.setFilms(group4);
			groups.add(f4);
			FilmGroup f5 = new FilmGroup();
			Collections.reverse(group5);
			f5.setFilms(group5);
			groups.add(f5);
		}
		currentElement = null;
		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Initialize
		super.startDocument();
		// Create the list objects for holding the groups
		groups = new ArrayList();
		group1 = new ArrayList();
		group2 = new ArrayList();
		group3 = new ArrayList();
		group4 = new ArrayList();
		group5 = new ArrayList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String name, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, name, atts);
		currentElement = name;
		// Each link starts a fresh film, and filmname and filmid fill it until link closes.
		if (name.equals("link")) {
			currentFilm = new Film();
		}
	}
}
