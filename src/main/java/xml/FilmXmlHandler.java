/*
 * Parses a SAX stream of film entries and sorts each one into seven lists by how many days before
 * today its date falls. startElement records the element name and opens a new Film on each link;
 * characters buffers text for filmname and filmid; endElement copies that text into the current
 * Film, files it when link closes, and when links closes wraps the seven lists into FilmGroup
 * objects in order, today first. startDocument must run before any element so the lists exist, and
 * getDayGroups holds results only after links has closed.
 */
package xml;

import model.Film;
import model.FilmGroup;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import util.DateUtils;

public class FilmXmlHandler extends DefaultHandler {
    private List day1Films = null;
    private List day2Films = null;
    private List day3Films = null;
    private List day4Films = null;
    private List day5Films = null;
    private List day6Films = null;
    private List day7Films = null;
    /**
     * Holds seven FilmGroup objects once links closes: index 0 for today through index 6 for six
     * days ago.
     */
    private List dayGroups = null;
    private String currentElement = null;
    private String lastText = null;
    private Film currentFilm;
    private int count = 0;

    /**
     * Accumulates element text across chunks, since SAX may deliver one text node in several
     * characters calls.
     */
    private StringBuilder textBuffer = new StringBuilder();
    private String source;


    public List getDayGroups() {
        return dayGroups;
    }

    public FilmXmlHandler(String source) {
        this.source = source;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text is buffered only while the last opened element is filmname or filmid; other element
        // text is ignored.
        if (currentElement != null) {
            if (currentElement.equals("filmname")) {
                textBuffer.append(ch, start, length);
            }
            if (currentElement.equals("filmid")) {
                textBuffer.append(ch, start, length);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // 解析结束
        textBuffer.setLength(0);
        // The buffer is nulled and startDocument does not recreate it, so one instance handles one
        // document.
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // 结束解析某个标签
        if (localName.equals("filmname")) {
            // filmname text holds name, date range and orientation separated by '|'; fewer than
            // three parts throws ArrayIndexOutOfBoundsException. Only the part before the first
            // '-' of the range is stored as start date.
            String[] parts = textBuffer.toString().split("\\|");
            String filmName = parts[0];//电影名
            String dateRange = parts[1];//电影有效日期
            String orientation = parts[2];//电影横竖屏
            String[] dates = dateRange.split("\\-");
            currentFilm.setName(filmName);//电影名
            currentFilm.setStartDate(dates[0]);//电影有效开始日期
            currentFilm.setOrientation(orientation);//电影横竖屏
        } else if (localName.equals("filmid")) {
            // Works only after a link has opened, since currentFilm is created there.
            currentFilm.setId(textBuffer.toString());//电影id
        }
        if (qName.equals("link")) {
            //分成7组展示到不同Tab页
            if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 1) {//第1天
                day1Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 2) { //第2天
                day2Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 3) {//第3天
                day3Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 4) {//第4天
                day4Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 5) {//第5天
                day5Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 6) {//第6天
                day6Films.add(currentFilm);
            } else if (DateUtils.dayOffsetFromDateString(DateUtils.currentYearText() + currentFilm.getDate()) == 7) {//第7天
                day7Films.add(currentFilm);
            }
        }
        if (qName.equals("links")) {
            // Groups are appended in day order, seven per closing links element, so a second links
            // element would add seven more.
            FilmGroup day1Group = new FilmGroup();
            day1Group.setFilms(day1Films);
            dayGroups.add(day1Group);
            FilmGroup day2Group = new FilmGroup();
            day2Group.setFilms(day2Films);
            dayGroups.add(day2Group);
            FilmGroup day3Group = new FilmGroup();
            day3Group.setFilms(day3Films);
            dayGroups.add(day3Group);
            FilmGroup day4Group = new FilmGroup();
            day4Group.setFilms(day4Films);
            dayGroups.add(day4Group);
            FilmGroup day5Group = new FilmGroup();
            day5Group.setFilms(day5Films);
            dayGroups.add(day5Group);
            FilmGroup day6Group = new FilmGroup();
            day6Group.setFilms(day6Films);
            dayGroups.add(day6Group);
            FilmGroup day7Group = new FilmGroup();
            day7Group.setFilms(day7Films);
            dayGroups.add(day7Group);
        }
        // Reset after every end tag so text from the next element starts clean.
        currentElement = null;
        textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // 开始解析
        dayGroups = new ArrayList();
        day1Films = new ArrayList();
        day2Films = new ArrayList();
        day3Films = new ArrayList();
        day4Films = new ArrayList();
        day5Films = new ArrayList();
        day6Films = new ArrayList();
        day7Films = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // 记录当前元素
        currentElement = qName;
        if (qName.equals("link")) {
            currentFilm = new Film();
        }
    }
}
