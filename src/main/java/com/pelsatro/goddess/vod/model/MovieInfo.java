package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v210/Video/getVideoInfo: the film's attributes (details, episode links, score, date).
 */
public class MovieInfo implements Serializable {
    private String code;
    private String dataCode;
    private List<MovieAttr> movieAttrList;

    public List<MovieAttr> getMovieAttrList() {
        return movieAttrList;
    }

    /** One attribute set of the film: details, episode links, score (x10) and release date. */
    public static class MovieAttr implements Serializable {
        private Details details;
        private List<SingleSet> links;
        private int score;
        private String datetime;

        public Details getDetails() {
            return details;
        }

        public List<SingleSet> getLinks() {
            return links;
        }

        public int getScore() {
            return score;
        }

        public String getDatetime() {
            return datetime;
        }
    }

    /** Names, writers, stars, synopsis, areas and columns of the film. */
    public static class Details implements Serializable {
        private List<MediaName> mediaNames;
        private List<Writer> writers;
        private List<Star> stars;
        private List<Intro> intros;
        private List<Area> areas;
        private List<Column> columns;

        public List<MediaName> getMediaNames() {
            return mediaNames;
        }

        public List<Writer> getWriters() {
            return writers;
        }

        public List<Star> getStars() {
            return stars;
        }

        public List<Intro> getIntros() {
            return intros;
        }

        public List<Area> getAreas() {
            return areas;
        }

        public List<Column> getColumns() {
            return columns;
        }
    }

    /** MediaName entry of the details: its text. */
    public static class MediaName implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
    /** Writer entry of the details: its text. */
    public static class Writer implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
    /** Star entry of the details: its text. */
    public static class Star implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
    /** Intro entry of the details: its text. */
    public static class Intro implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
    /** Area entry of the details: its text. */
    public static class Area implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
    /** Column entry of the details: its text. */
    public static class Column implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
}
