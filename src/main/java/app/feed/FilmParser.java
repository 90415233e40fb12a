/*
 * Builds five day groups of Film objects from a SAX parse of a program listing. startDocument
 * creates the result list and one list per day. startElement records the open element and starts a
 * new Film at each "link". characters buffers text inside "filmname" and "filmid", and endElement
 * fills the Film, files it by day when its "link" closes, and wraps the day lists in FilmGroup
 * entries when "links" closes. getGroups returns null until a parse has started.
 */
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
	private List day1Films = null;
	private List day2Films = null;
	private List day3Films = null;
	private List day4Films = null;
	private List day5Films = null;

	/**
	 * Created by startElement on "link" and filled by endElement, so "filmname" and "filmid" are
	 * expected inside a "link".
	 */
	private Film currentFilm = null;	
	private String currentElement = null;
	private String str1 = null;
	/**
	 * Shared buffer for the current element's text, emptied at every closing tag.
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
		// One element's text can arrive in several calls, so it is appended here and only read at
		// the closing tag.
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
		text = null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equals("filmname")) {
			// filmname holds three '|' separated parts; the second starts with the time before '-'
			String filmName = text.toString();
			// Example: "A|B-C|D" gives date "A", time range "B-C" and title "D"; splitting the
			// range on '-' keeps "B" as the start time.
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
			// The current year text is put in front of the stored date before the day offset is
			// computed; offsets 1 to 5 pick day1 to day5, and a film with any other offset is
			// added to no list.
			if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 1) {
				day1Films.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 2) {
				day2Films.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 3) {
				day3Films.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 4) {
				day4Films.add(currentFilm);
			} else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 5) {
				day5Films.add(currentFilm);
			}
		}
		if (name.equals("links")) {
			FilmGroup day1Group = new FilmGroup();
			// Each list is reversed in place, so films appear opposite to document order; the five
			// groups are always added in day order, empty ones included.
			Collections.reverse(day1Films);
			day1Group.setFilms(day1Films);
			groups.add(day1Group);
			FilmGroup day2Group = new FilmGroup();
			Collections.reverse(day2Films);
			day2Group.setFilms(day2Films);
			groups.add(day2Group);
			FilmGroup day3Group = new FilmGroup();
			Collections.reverse(day3Films);
			day3Group.setFilms(day3Films);
			groups.add(day3Group);
			FilmGroup day4Group = new FilmGroup();
			Collections.reverse(day4Films);
			day4Group.setFilms(day4Films);
			groups.add(day4Group);
			FilmGroup day5Group = new FilmGroup();
			Collections.reverse(day5Films);
			day5Group.setFilms(day5Films);
			groups.add(day5Group);
		}
		// Clearing the element name stops characters from buffering whitespace between tags.
		currentElement = null;
		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Initialize
		super.startDocument();
		// Create the list objects for holding the groups
		groups = new ArrayList();
		day1Films = new ArrayList();
		day2Films = new ArrayList();
		day3Films = new ArrayList();
		day4Films = new ArrayList();
		day5Films = new ArrayList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String name, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, name, atts);
		currentElement = name;
		if (name.equals("link")) {
			currentFilm = new Film();
		}
	}
}
