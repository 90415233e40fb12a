/*
 * Parses an XML input stream into a ParsedResult, using a SAX handler chosen by the request type.
 * setSource must be called before parse, because parse reads the stored requestType and
 * inputStream. Every parse method closes the stream when it finishes, so each setSource call
 * serves exactly one parse. External entity resolution is switched off on the factory when the
 * platform parser supports it.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import com.pelsatro.goddess.publics.TVApplication;

import app.feed.FilmParser;
import app.feed.SourceParser;

import model.ConfigData;

import handler.ConfigHandler;

import xml.FilmXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public abstract class BaseXmlServer {
    /**
     * Each instance keeps one factory and creates a new SAXParser for every parse call.
     */
    private SAXParserFactory parserFactory = SAXParserFactory.newInstance();

    {
        // Do not resolve external entities from the parsed feeds
        try {
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // the platform parser may not support these features
        }
    }

    private String requestType;
    private InputStream inputStream;

    public BaseXmlServer setSource(InputStream inputStream, String requestType) {
        this.requestType = requestType;
        this.inputStream = inputStream;
        return this;
    }

    /**
     * xml of back home
     */
    public ParsedResult parseBackHomeList() throws IOException, ParserConfigurationException, SAXException {
        SourceParser sourceParser = new SourceParser(requestType);
        SAXParser parser = parserFactory.newSAXParser();
        try {
            parser.parse(inputStream, sourceParser);
        } finally {
            // The stream is closed even when parsing throws, so a stream handed to setSource
            // cannot be reused.
            inputStream.close();
        }
        List sources = sourceParser.getSources();
        return new ParsedResult(sources);
    }

    /**
     * get config data
     */
    public ParsedResult parseConfig() throws IOException, ParserConfigurationException, SAXException {
        ConfigHandler configHandler = new ConfigHandler(requestType);
        SAXParser parser = parserFactory.newSAXParser();
        try {
            parser.parse(inputStream, configHandler);
        } finally {
            inputStream.close();
        }
        ConfigData configData = configHandler.getConfigData();
        return new ParsedResult(configData);
    }

    /**
     * xml of for show
     */
    public ParsedResult parseForShowList() throws IOException, ParserConfigurationException, SAXException {
        // Only these two package names use FilmXmlHandler, which groups entries by day; every
        // other package uses FilmParser's groups.
        if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())
                || "com.cjtv.app".equals(TVApplication.getInstance().getPackageName())
        ) {
            FilmXmlHandler filmXmlHandler = new FilmXmlHandler(requestType);
            SAXParser parser = parserFactory.newSAXParser();
            try {
                parser.parse(inputStream, filmXmlHandler);
            } finally {
                inputStream.close();
            }
           List dayGroups = filmXmlHandler.getDayGroups();
            return new ParsedResult(dayGroups);
        }
        FilmParser filmParser = new FilmParser(requestType);
        SAXParser parser = parserFactory.newSAXParser();
        try {
            parser.parse(inputStream, filmParser);
        } finally {
            inputStream.close();
        }
        List films = filmParser.getGroups();
        return new ParsedResult(films);
    }

    /**
     * The request type is compared exactly and is case-sensitive. Any other value, including null,
     * returns null without reading or closing the stream.
     */
    public ParsedResult parse() throws IOException, ParserConfigurationException, SAXException {

        if ("backhome".equals(requestType)) return parseBackHomeList();
        if ("forshow".equals(requestType)) return parseForShowList();
        if ("config".equals(requestType)) return parseConfig();
        return null;
    }

    /**
     * Holds the untyped value from a parse (a List or a ConfigData). Callers cast it to the type
     * that matches the request. The private constructor means only BaseXmlServer creates
     * instances.
     */
    public static class ParsedResult {
        private Object value;

        private ParsedResult(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
